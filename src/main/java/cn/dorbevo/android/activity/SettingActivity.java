/*
 * Settings screen offering a shipping-address entry, logout and cache clearing. initViews binds
 * the rows, and initEvents registers the activity itself as the click listener, with onClick
 * dispatching by view id. The address and logout actions both look up the current user through
 * BaseAuth. With a user found, the address row opens AddressActivity and logout asks for
 * confirmation before clearing the "userinfo" preferences and returning to MainActivity. Without a
 * user, the address row opens the login screen and logout only shows a toast. Cache clearing sits
 * behind its own confirmation dialog, and exit and restartApplication also clear "userinfo" before
 * moving to another screen.
 */
package cn.dorbevo.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.DataCleanManager;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.dialog.CustomDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<AppApplication> implements View.OnClickListener {

    public ImageButton setting_back;
    public RelativeLayout config_address;
    public RelativeLayout config_logout;
    public RelativeLayout config_invoice;
    private Button config_logoutBtn;
    /**
     * Holds the last user fetched by isLogin or logout; each call overwrites it, and null means no
     * user was found.
     */
    User user;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);

        this.config_address = (RelativeLayout) findViewById(R.id.config_address);
        this.config_invoice = (RelativeLayout) findViewById(R.id.config_invoice);
        this.setting_back = (ImageButton) findViewById(R.id.setting_back);
        this.config_logout = (RelativeLayout) findViewById(R.id.config_logout);
        this.config_logoutBtn = (Button) findViewById(R.id.config_logoutBtn);
    }

    @Override
    protected void initEvents() {
        this.config_address.setOnClickListener(this);
        this.config_logout.setOnClickListener(this);
        this.setting_back.setOnClickListener(this);
        this.config_logoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back, address and logout-button ids have cases here, so any other view sharing
        // this listener falls through with no action.
        switch (v.getId()) {

            case R.id.setting_back:
                this.finish();
                break;
            case R.id.config_address:
                isLogin();
                break;
            case R.id.config_logoutBtn:
                logout();
                break;
        }
    }

    public void doCleanCache(View v) {
        // Only the positive button clears caches, and it dismisses the dialog first so the dialog
        // is gone even if clearing throws.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要清除缓存吗？，包括图片，数据等。");

        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any exception from clearing is printed and the success toast is skipped, so the
                // user sees no message on failure.
                try {
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    showToast("清除成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    public void exit() {
        // Drops the stored login info before opening MainActivity and closing this screen.
        SharedPreferencesUtil.clearData(this, "userinfo");
        forwardActivity(MainActivity.class);
        finish();
    }


    // 重启应用
    private void restartApplication() {
        SharedPreferencesUtil.clearData(this, "userinfo");
        // Relaunches the app's launcher activity; FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above it when it is already in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 判断是否登录 已登录-> 收货地址  未登录 => 登录
     */
    public void isLogin() {
        //判断是否已登录
        user = BaseAuth.getUser(application);
        // A null user is sent to LogingActivity instead of the address list.
        if (user != null) {
            startActivity(AddressActivity.class);
        } else {
            startActivity(LogingActivity.class);
        }
    }

    /**
     * 注销
     */
    public void logout() {
        user = BaseAuth.getUser(application);
        // Confirmation is offered only when a user is found; otherwise a short toast reports that
        // the user is not logged in.
        if (user != null) {

            final CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您确定要注销吗？");

            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //清理登录信息
                    SharedPreferencesUtil.clearData(application, "userinfo");
                    forwardActivity(MainActivity.class);
                }
            });

            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            //创建对话框
            final CustomDialog dialog = builder.create();
            //=== 弹出对话框 ====
            dialog.show();
        } else {
            Toast.makeText(SettingActivity.this, "您未登录！", Toast.LENGTH_SHORT).show();
        }
    }

}
