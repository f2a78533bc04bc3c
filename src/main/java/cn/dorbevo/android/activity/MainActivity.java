/*
 * Hosts the app's four main tabs and starts up the permission and update flow. initViews reads an
 * optional "showIndex" extra, builds the four fragments in tab order, hands them to
 * TabMainRadioAdapter and checks the matching radio button. initEvents requests storage and
 * location permissions. PermissionUtil sends the result to the success or fail method that carries
 * the same request code. Success creates UpdateManager, which reports back through appUpdateCb:
 * its callbacks show the update dialogs, drive a progress dialog while the APK downloads, and
 * install the APK or offer a retry. The back key must be pressed twice within two seconds before
 * the app exits.
 */
package cn.dorbevo.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.TabMainRadioAdapter;
import cn.dorbevo.android.fragment.MainCartFragment;
import cn.dorbevo.android.fragment.MainHomeFragment;
import cn.dorbevo.android.fragment.MainPersonalFragment;
import cn.dorbevo.android.fragment.MarketFragment;
import cn.dorbevo.android.utils.CommonProgressDialog;
import com.tallevo.android.core.dialog.CustomDialog;
import cn.dorbevo.android.utils.DialogHelper;
import cn.dorbevo.android.utils.PermissionFail;
import cn.dorbevo.android.utils.PermissionSuccess;
import cn.dorbevo.android.utils.PermissionUtil;
import cn.dorbevo.android.utils.UpdateManager;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/*主页面*/
public class MainActivity extends BaseActivity<AppApplication> {
    private RadioGroup radioGroup;
    private TabMainRadioAdapter adapter;
    /**
     * The list order fixes each fragment's tab position, and that position has to match the radio
     * button with the same child index in the group.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    //标识号，想进入哪个页面，更改值，范围为0~3
    public int showIndex=0;
    private Bundle bundle;
    private boolean exit=false;
    /**
     * Time of the last back press that showed the hint. Because it starts at 0, the very first
     * back press always shows the hint instead of exiting.
     */
    private long exitTime=0;
    /**
     * Stays null until the permissions are granted, because grantPermissionSuccess is the only
     * place it is created.
     */
    private UpdateManager updateManager;
    /**
     * Created only when the user accepts an update, so the download callbacks check it for null
     * before using it.
     */
    private CommonProgressDialog updateProgressDialog;
    /**
     * Links the needPermission call to the annotated success and fail handlers below, which
     * declare the same code.
     */
    private final int REQUEST_PERMISSIONS = 3;
    private static final String PACKAGE_URL_SCHEME = "package:";
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * APP更新回调对象
     */
    UpdateManager.UpdateCallback appUpdateCb
            = new UpdateManager.UpdateCallback() {
        @Override
        public void checkUpdateCompleted(Boolean hasUpdate, Boolean isMustUpdate, CharSequence updateInfo) {
            // 需要升级
            if (hasUpdate) {
                // 强制更新
                if (isMustUpdate) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                    builder.setTitle(getText(R.string.dialog_update_title_text).toString());
                    builder.setMessage(
                            getText(R.string.dialog_update_newversion_text).toString() +
                                    updateInfo +
                                    getText(R.string.dialog_update_mustUpdate_text).toString()
                    );

                    String str = getText(R.string.dialog_update_btnupdate_text).toString();
                    // Accepting closes the prompt and opens a non-cancelable horizontal progress
                    // dialog running from 0 to 100. It is opened before downloadApk so that
                    // progress callbacks have a dialog to update.
                    builder.setPositiveButton(
                            str,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // 设置进度条
                                    updateProgressDialog = new CommonProgressDialog(MainActivity.this);
                                    updateProgressDialog.setMessage(getText(R.string.dialog_downloading_text));
                                    updateProgressDialog.setIndeterminate(false);
                                    updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    updateProgressDialog.setCanceledOnTouchOutside(false);
                                    updateProgressDialog.setCancelable(false);
                                    updateProgressDialog.setMax(100);
                                    updateProgressDialog.setProgress(0);
                                    updateProgressDialog.show();

                                    // 开始下载
                                    updateManager.downloadApk();
                                }
                            }
                    );

                    str = getText(R.string.dialog_update_btnnext_text).toString();
                    // For a forced update, declining ends the whole process, so the app cannot be
                    // used without the update.
                    builder.setNegativeButton(
                            str,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            }
                    );

                    builder.create().show();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                    builder.setMessage(
                            getText(R.string.dialog_update_newversion_text).toString() +
                                    updateInfo +
                                    getText(R.string.dialog_update_isUpdate_text).toString()
                    );
                    builder.setTitle(R.string.dialog_update_title_text);

                    String str;

                    str = getText(R.string.dialog_update_btnupdate_text).toString();
                    builder.setPositiveButton(
                            str,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // 设置进度条
                                    updateProgressDialog = new CommonProgressDialog(MainActivity.this);
                                    updateProgressDialog.setMessage(getText(R.string.dialog_downloading_text));
                                    updateProgressDialog.setIndeterminate(false);
                                    updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    updateProgressDialog.setCanceledOnTouchOutside(false);
                                    updateProgressDialog.setCancelable(false);
                                    updateProgressDialog.setMax(100);
                                    updateProgressDialog.setProgress(0);
                                    updateProgressDialog.show();

                                    // 开始下载
                                    updateManager.downloadApk();
                                }
                            }
                    );

                    str = getText(R.string.dialog_update_btnnext_text).toString();
                    // For an optional update, declining only closes the prompt and the app carries
                    // on.
                    builder.setNegativeButton(
                            str,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    builder.create().show();
                }
            }
        }

        @Override
        public void downloadProgressChanged(int progress, int length) {
            // Progress is shown as a value out of 100. Updates that arrive while no dialog exists
            // or is showing are dropped.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.setMax(100);
                updateProgressDialog.setProgress(progress);
            }
        }

        @Override
        public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
            // The progress dialog is closed before either installing or asking about a retry, so
            // it never stays on top of the next step.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }

            if (sucess) {
                // 下载成功，开始安装
                updateManager.installApk();
            } else {
                // 下载失败，询问重试
                DialogHelper.Confirm(MainActivity.this,
                        R.string.dialog_error_text,
                        R.string.dialog_downfailed_text,
                        R.string.dialog_downfailed_reload_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 重新显示进度条，再次下载
                                updateProgressDialog.setProgress(0);
                                updateProgressDialog.show();
                                updateManager.downloadApk();
                            }
                        },
                        R.string.dialog_downfailed_btnexit_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing exit after a failed download ends the process.
                                System.exit(0);
                            }
                        },
                        false,
                        false);
            }
        }

        @Override
        public void downloadCanceled() {
        }
    };
    @Override
    protected void initViews(){
        setContentView(R.layout.activity_main);

        // 根据启动参数决定显示哪个页面
        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras, and then showIndex keeps its
        // default of 0. With extras but no "showIndex" key, getInt gives 0. An out-of-range value
        // such as 5 or -1 is reset to 0.
        bundle = intent.getExtras();
        if(bundle!=null){
            showIndex = bundle.getInt("showIndex");
            if(showIndex>3 || showIndex<0){
                showIndex = 0;
            }
        }

        radioGroup= (RadioGroup) findViewById(R.id.tabs);
        // 实例化四个Fragment
        fragments.add(new MainHomeFragment(application,this,MainActivity.this));
        fragments.add(new MarketFragment(application,this,MainActivity.this));
        fragments.add(new MainCartFragment(application,this,MainActivity.this));
        fragments.add(new MainPersonalFragment(application,this,MainActivity.this));
        // The adapter is given the fragment list, the R.id.content container and the radio group,
        // and it is created before any button is checked.
        adapter = new TabMainRadioAdapter(this, fragments, R.id.content, radioGroup);

        ((RadioButton) radioGroup.getChildAt(showIndex)).setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1 names the tab index, within 0~3; no tab is switched here.
        if(requestCode==1 && resultCode>=0 && resultCode<=3){
            showIndex=resultCode;
        }
    }

    //监听后退键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;
        // Only the ACTION_DOWN event of the back key is handled here. For example, a press at
        // t=10000 ms shows the hint and stores 10000. A second press at 11500 ms gives a gap of
        // 1500, which is not over 2000, so the exit path runs. The key is consumed either way.
        if(keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN){
            // 判断后退，并且不让当前Activity退出
                // 如果是两次点击，退出程序
            if((System.currentTimeMillis()-exitTime)>2000){
                showToast("再按一次退出程序");
                exitTime=System.currentTimeMillis();
            }else{
                // 发送退出广播
                Intent intent = new Intent();
                // Sends the "com.dorbevo.exit" action before finishing this activity.
                intent.setAction("com.dorbevo.exit");
                sendBroadcast(intent);
                finish();
            }
            retValue = true;
        }else{
            // Every other key and key action goes to the default handling.
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    @Override
    protected void initEvents() {
        // Starting the permission request here is the only route to the update check, which begins
        // only after the grant.
        PermissionUtil.needPermission(MainActivity.this, REQUEST_PERMISSIONS, PERMISSIONS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initViews, this keeps the previous showIndex when the new intent has no extras,
        // for example a value set earlier by onActivityResult. Extras that lack the key give 0.
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            showIndex = bundle.getInt("showIndex");
        }
        ((RadioButton) radioGroup.getChildAt(showIndex)).setChecked(true);
    }
    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens the system details page for this app, addressed by a "package:" URI built from the
        // package name, so the user can grant the permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @PermissionSuccess(requestCode = REQUEST_PERMISSIONS)
    private void grantPermissionSuccess(){
        // The update check runs only after all the requested permissions are granted.
        updateManager = new UpdateManager(application, appUpdateCb);
        updateManager.checkUpdate();
    }
    @PermissionFail(requestCode = REQUEST_PERMISSIONS)
    private void grantPersmissionFail()
    {
        // Offers two choices after a refusal: quit, which finishes this activity, or settings,
        // which opens the app's details page.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                startAppSettings();
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Passes the result to PermissionUtil, which calls the success or fail method that matches
        // requestCode.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
