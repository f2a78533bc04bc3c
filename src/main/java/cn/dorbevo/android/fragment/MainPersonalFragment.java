package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.AboutActivity;
import cn.dorbevo.android.activity.CollectionActivity;
import cn.dorbevo.android.activity.FeddbackActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.OrderActivity;
import cn.dorbevo.android.activity.SettingActivity;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.CommonProgressDialog;
import com.tallevo.android.core.dialog.CustomDialog;
import cn.dorbevo.android.utils.DialogHelper;
import cn.dorbevo.android.utils.UpdateManager;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.view.rounded.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 首页 - 个人中心
 */
public class MainPersonalFragment extends BaseFragment
{

	private RoundedImageView personal_topbar_avatar;
	private TextView personal_topbar_name;

	private LinearLayout personal_login;

	private TextView personal_order_pay;
	private TextView personal_order_onpay;
	private TextView personal_order_send;
	private TextView personal_order_onget;

	private LinearLayout personal_item_wallet;
	private LinearLayout personal_item_message;
	private RelativeLayout personal_item_coll;
	private RelativeLayout personal_item_about;
	private RelativeLayout personal_item_setting;
	private RelativeLayout personal_oreder_all;
	private RelativeLayout personal_item_kui;
	private RelativeLayout personal_item_upd;

	private TextView msg_number;
	private TextView msg;
	private TextView version_number;


	private UpdateManager updateManager;
	private CommonProgressDialog updateProgressDialog;
	private int size;

	Bundle bundle = new Bundle();
	

	public MainPersonalFragment() {

	}
	@SuppressLint("ValidFragment")
	public MainPersonalFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context) {
		super(application, activity, context);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is stored in view before delegating; what this method returns is
		// whatever the base class's onCreateView returns.
		this.view = inflater.inflate(R.layout.fragment_main_personal, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {


		version_number = (TextView) findViewById(R.id.version_number);
		msg_number = (TextView) findViewById(R.id.msg_number);
		msg = (TextView) findViewById(R.id.msg);
		personal_item_wallet = (LinearLayout) findViewById(R.id.personal_item_wallet);
		personal_item_message = (LinearLayout) findViewById(R.id.personal_item_message);
		personal_item_coll = (RelativeLayout) findViewById(R.id.personal_item_coll);
		personal_item_about = (RelativeLayout) findViewById(R.id.personal_item_about);
		personal_item_setting = (RelativeLayout) findViewById(R.id.personal_item_setting);
		personal_oreder_all = (RelativeLayout) findViewById(R.id.personal_order_all);
		personal_item_kui = (RelativeLayout) findViewById(R.id.personal_item_kui);
		personal_order_pay = (TextView) findViewById(R.id.personal_order_pay);
		personal_order_onpay = (TextView) findViewById(R.id.personal_order_onpay);
		personal_order_send = (TextView) findViewById(R.id.personal_order_send);
		personal_order_onget = (TextView) findViewById(R.id.personal_order_onget);
		personal_topbar_name = (TextView) findViewById(R.id.personal_topbar_name);
		personal_topbar_avatar = (RoundedImageView) findViewById(R.id.personal_topbar_avatar);
		personal_item_upd = (RelativeLayout)findViewById(R.id.personal_item_upd);
		// These run after every findViewById above, because they write to version_number and read
		// no other view.
		setVersionNamer();
		countMsg();



	}

	public void setVersionNamer(){
		//获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		//getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
			String version = packInfo.versionName;
			// The version name gets a label prefix. Any failure, such as the package not being
			// found, is only printed, and the text stays as the layout set it.
			version_number.setText("当前版本" + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void initEvents() {

		PerOnClickListener clickListener=new PerOnClickListener();
		personal_item_wallet.setOnClickListener(clickListener);
		personal_item_message.setOnClickListener(clickListener);
		personal_item_coll.setOnClickListener(clickListener);
		personal_item_about.setOnClickListener(clickListener);
		personal_item_setting.setOnClickListener(clickListener);
		personal_oreder_all.setOnClickListener(clickListener);
		personal_item_kui.setOnClickListener(clickListener);
		personal_order_pay.setOnClickListener(clickListener);
		personal_order_onpay.setOnClickListener(clickListener);
		personal_order_send.setOnClickListener(clickListener);
		personal_order_onget.setOnClickListener(clickListener);
		personal_topbar_avatar.setOnClickListener(clickListener);
		personal_item_upd.setOnClickListener(clickListener);
		showUser();
	}

	@Override
	public void onResume() {

		// showUser runs on every resume, as well as once from initEvents, so the name shown
		// follows login or logout done in other screens.
		showUser();
		super.onResume();
	}

	private class PerOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.personal_topbar_avatar:
					getLogin();
					break;
				case R.id.personal_item_wallet:
					showToast("余额已关闭!");
					break;
				case R.id.personal_order_all:
					MainPersonalFragment.this.startActivity(OrderActivity.class);
					break;
				case R.id.personal_order_onpay:
					// bundle is one field shared by all four order buttons, and each case
					// overwrites showIndex before starting the activity. Each press therefore
					// sends its own value: onpay 1, pay 2, send 3, onget 4. The "all" entry passes
					// no bundle.
					bundle.putInt("showIndex",1);
					MainPersonalFragment.this.startActivity(OrderActivity.class,bundle);
					break;
				case R.id.personal_order_pay:
					bundle.putInt("showIndex",2);
					MainPersonalFragment.this.startActivity(OrderActivity.class,bundle);
					break;
				case R.id.personal_order_send:
					bundle.putInt("showIndex",3);
					MainPersonalFragment.this.startActivity(OrderActivity.class,bundle);
					break;
				case R.id.personal_order_onget:
					bundle.putInt("showIndex",4);
					MainPersonalFragment.this.startActivity(OrderActivity.class,bundle);
					break;
				case R.id.personal_item_coll:
					MainPersonalFragment.this.startActivity(CollectionActivity.class);
					break;
				case R.id.personal_item_setting:
					MainPersonalFragment.this.startActivity(SettingActivity.class);
					break;
				case R.id.personal_item_kui:
					MainPersonalFragment.this.startActivity(FeddbackActivity.class);
					break;
				case R.id.personal_item_upd:
					// A new UpdateManager is built on every press. The download, retry and install
					// calls in the callbacks below use this field, so pressing again replaces the
					// manager they act on.
					updateManager = new UpdateManager(getActivity(),appUpdateCb);
					updateManager.checkUpdate();

					break;
				case R.id.personal_item_about:
					MainPersonalFragment.this.startActivity(AboutActivity.class);

					break;
				default:
					break;
			}

		}
	}



	/**
	 * APP版本更新提示
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, Boolean isMustUpdate, CharSequence updateInfo) {
			// hasUpdate and isMustUpdate are Boolean objects unboxed here, so a null value throws
			// NullPointerException.
			if (hasUpdate) {
				// Mandatory update: the negative button ends the process with System.exit(0), so
				// declining does not return the user to the app.
				if (isMustUpdate) {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(getText(R.string.dialog_update_title_text).toString());
					builder.setMessage(getText(R.string.dialog_update_newversion_text).toString() + updateInfo +
							getText(R.string.dialog_update_mustUpdate_text).toString());
					builder.setPositiveButton(getText(R.string.dialog_update_btnupdate_text).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// 下载更新
									updateProgressDialog = new CommonProgressDialog(getContext());
									updateProgressDialog.setMessage(getText(R.string.dialog_downloading_text));
									updateProgressDialog.setIndeterminate(false);
									updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									updateProgressDialog.setCanceledOnTouchOutside(false);
									updateProgressDialog.setCancelable(false);
									updateProgressDialog.setMax(100);
									updateProgressDialog.setProgress(0);
									updateProgressDialog.show();
									updateManager.downloadApk();
								}
							});
					builder.setNegativeButton(getText(R.string.dialog_update_btnnext_text).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// 退出程序
									System.exit(0);
								}
							});
					builder.create().show();

				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setMessage(getText(R.string.dialog_update_newversion_text).toString() + updateInfo +
							getText(R.string.dialog_update_isUpdate_text).toString());
					builder.setTitle(R.string.dialog_update_title_text);
					builder.setPositiveButton(getText(R.string.dialog_update_btnupdate_text).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// 下载更新
									updateProgressDialog = new CommonProgressDialog(getContext());
									updateProgressDialog.setMessage(getText(R.string.dialog_downloading_text));
									updateProgressDialog.setIndeterminate(false);
									updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									updateProgressDialog.setCanceledOnTouchOutside(false);
									updateProgressDialog.setCancelable(false);
									updateProgressDialog.setMax(100);
									updateProgressDialog.setProgress(0);
									updateProgressDialog.show();
									updateManager.downloadApk();
								}
							});

					builder.setNegativeButton(getText(R.string.dialog_update_btnnext_text).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			} else {
				MainPersonalFragment.this.showToast("目前已是最新版本！");
			}
		}

		@Override
		public void downloadProgressChanged(int progress, int length) {
			// 更新下载进度
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setMax(100);
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			// 下载完成
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			if (sucess) {
				updateManager.installApk();
			} else {
				// On failure the user can only retry the download with the same manager or exit
				// the process; there is no way to continue without the update.
				DialogHelper.Confirm(getContext(), R.string.dialog_error_text, R.string.dialog_downfailed_text,
						R.string.dialog_downfailed_reload_text, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateManager.downloadApk(); // 重新下载
							}
						}, R.string.dialog_downfailed_btnexit_text, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 退出程序
								System.exit(0);
							}
						}, false, false);
			}
		}

		@Override
		public void downloadCanceled() {
		}
	};


	public void getLogin() {
		User user = BaseAuth.getUser(application);
		// With no stored user the login screen opens. Otherwise a centred toast shows the username
		// instead.
		if (user == null) {

			forwardActivity(LogingActivity.class);
		}else{
			Toast toast=Toast.makeText(getActivity(),user.getUsername()+"您已登录!",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}

	}


	//展示用户信息
	public void showUser() {
		User user = BaseAuth.getUser(getActivity());
		if (user != null) {
			// A null or empty display name falls back to the username. With no user, a prompt to
			// tap the avatar to log in is shown.
			if (user.getName() == null || user.getName().equals("")) {
				personal_topbar_name.setText(user.getUsername());
			} else {
				personal_topbar_name.setText(user.getName());
			}
		} else {
			personal_topbar_name.setText("点击头像登录");
		}
	}

    /*
	 *获取未读消息
     */
	public void countMsg() {
		// The unread count is only requested when RongIM returns an instance; otherwise nothing is
		// queried.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
				@Override
				public void onSuccess(Integer integer) {
					int count = integer;
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});

		}
	}

}
