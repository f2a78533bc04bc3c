/*
 * Runs a three-step sign-up: phone entry, SMS code check and password entry, each a LinearLayout
 * that is shown by hiding the one before it. sendSms starts a 60-second countdown on the resend
 * button and posts the number; a response with code 1 stores its data field in renum and moves to
 * the code step. checkSmsCode compares the typed code with renum on the device and then opens the
 * password step. register sends the collected fields through doTaskAsync, and onTaskComplete opens
 * the login screen when the result code is 1.
 */
package cn.dorbevo.android.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.base.C;
import cn.dorbevo.android.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.entity.BaseResult;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity<AppApplication> {

	private LinearLayout phone_lay;
	private LinearLayout code_lay;
	private LinearLayout pwd_lay;

	private Button phone_lay_btn;
	private Button code_lay_btn;
	private Button pwd_lay_btn;

	private ImageButton reg_back;

	/************************* first lay view ****************************/
	private EditText phone_lay_phone;
	/**
	 * Its checked state is sent to the server as the isagreement flag when registering.
	 */
	private CheckBox phone_lay_cbx;

	/**
	 * Holds "0" when the agreement box is ticked and "1" when it is not; register sets it just
	 * before the request.
	 */
	private String cbx_state;

	/************************* second lay view ****************************/
	private TextView code_lay_phone;
	private EditText code_lay_code;
	private Button restart_code;

	/************************* third lay view ****************************/
	private EditText pwd_lay_pwd;
	private EditText pwd_lay_rpwd;

	private String phone;
	private String pas;
	private String rpas;
	private String message;
	/**
	 * Set from the response's code field inside the branch that requires code 1, so it holds "1";
	 * checkSmsCode declares a local of the same name that hides this field.
	 */
	private String smsCode;
	/**
	 * The data field of the last successful SMS response, which checkSmsCode compares with the
	 * typed code; while it is still null, equals returns false and the check fails.
	 */
	private String renum;

	private SmsTimer mTimer;

	private TextView xieyi;

	@Override
	protected void initViews() {

		setContentView(R.layout.activity_register);

		phone_lay = (LinearLayout) findViewById(R.id.phone_lay);
		code_lay = (LinearLayout) findViewById(R.id.code_lay);
		pwd_lay = (LinearLayout) findViewById(R.id.pwd_lay);

		phone_lay_btn = (Button) findViewById(R.id.phone_lay_btn);
		code_lay_btn = (Button) findViewById(R.id.code_lay_btn);
		pwd_lay_btn = (Button) findViewById(R.id.pwd_lay_btn);

		reg_back = (ImageButton) findViewById(R.id.reg_back);

		phone_lay_phone = (EditText) findViewById(R.id.phone_lay_phone);
		phone_lay_cbx = (CheckBox) findViewById(R.id.phone_lay_cbx);
		xieyi = (TextView) findViewById(R.id.xieyi);

		code_lay_phone = (TextView) findViewById(R.id.code_lay_phone);
		code_lay_code = (EditText) findViewById(R.id.code_lay_code);
		restart_code = (Button) findViewById(R.id.restart_code);

		pwd_lay_pwd = (EditText) findViewById(R.id.pwd_lay_pwd);
		pwd_lay_rpwd = (EditText) findViewById(R.id.pwd_lay_rpwd);

		// Counts down 60000 ms in 1000 ms ticks, so onTick fires about once a second until
		// onFinish restores the button.
		mTimer = new SmsTimer(60000, 1000);
	}

	@Override
	protected void initEvents() {

		// One listener instance serves all six clickable views and tells them apart by view id in
		// RegClick.onClick.
		RegClick rc = new RegClick();

		phone_lay_btn.setOnClickListener(rc);
		code_lay_btn.setOnClickListener(rc);
		reg_back.setOnClickListener(rc);
		pwd_lay_btn.setOnClickListener(rc);
		xieyi.setOnClickListener(rc);
		restart_code.setOnClickListener(rc);

	}

	/**
	 * Reads the phone number and SMS code straight from their fields rather than from the stored
	 * copies, and sends nothing when the two passwords differ.
	 */
	private void register() {
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("user", phone_lay_phone.getText().toString().trim());
		urlParams.put("smsauth", code_lay_code.getText().toString().trim());
		pas = pwd_lay_pwd.getText().toString().trim();
		rpas = pwd_lay_rpwd.getText().toString().trim();

		// RegClick has already checked each password with Utils.isPassword; this step only
		// requires the two entries to match after trimming.
		if (pas.equals(rpas)) {
			urlParams.put("pass", pas);
			urlParams.put("repass", rpas);
			// A ticked box maps to "0" and an unticked one to "1", so the request goes out either
			// way with the flag set.
			if (phone_lay_cbx.isChecked()) {
				cbx_state = "0";
			} else {
				cbx_state = "1";
			}
			urlParams.put("isagreement", cbx_state);
			// A failure from doTaskAsync is printed and swallowed, so the user sees no message in
			// that case.
			try {
				doTaskAsync(C.task.register, C.api.register,
						urlParams);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			showToast("两次密码不一致!");

		}

	}

	/**
	 * Used both for the first send from the phone step and for every resend tap on the code step.
	 */
	private void sendSms() {

		// The countdown starts before the request, so the resend button stays disabled while the
		// request is pending; the error path below re-enables it.
		mTimer.start();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone_lay_phone.getText().toString().trim());

		VolleyUtils.getInstance(application).doPostStringRequest(
				C.api.sendsms, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						JSONObject jsonObject = JSON.parseObject(response);
						// Expects an integer code field: 1 advances to the code step, 0 shows the
						// server's msg, and any other value changes nothing on screen.
						if ((Integer) jsonObject.get("code") == 1) {

							smsCode = jsonObject.getString("code");
							renum = (String) jsonObject.get("data");
							// The countdown keeps running after this switch, so the resend button
							// on the code step shows the remaining seconds.
							phone_lay.setVisibility(View.GONE);
							code_lay.setVisibility(View.VISIBLE);

						} else if ((Integer) jsonObject.get("code") == 0) {
							message = jsonObject.get("msg").toString();
							showToast(jsonObject.get("msg").toString());
						}

					}
				}, new com.tallevo.android.core.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Stopping and resetting the timer re-enables the resend button so the
						// user can try again at once.
						mTimer.cancel();
						mTimer.reset();
						showToast("服务器未响应!");
					}
				});

	}

	/**
	 * Drives the resend button's label and clickability; reset is called from onFinish, from the
	 * request error path and from the sendsms task result.
	 */
	private class SmsTimer extends CountDownTimer {

		public SmsTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Re-applied on every tick, so the button stays disabled for the whole countdown.
			restart_code.setClickable(false);
			restart_code.setBackgroundResource(R.color.code_bg);
			restart_code.setTextColor(getResources().getColorStateList(
					R.color.huise_font));
			// Integer division truncates, so 59400 ms left shows as 59.
			restart_code.setText(millisUntilFinished / 1000 + "秒后重新发送");

		}

		@Override
		public void onFinish() {

			reset();

		}

		/**
		 * Restores the button text, background and colour and makes it clickable again.
		 */
		public void reset() {

			restart_code.setText("重新发送验证码");
			restart_code.setBackgroundResource(R.drawable.box_btn);
			restart_code.setTextColor(getResources().getColorStateList(
					R.color.white));
			restart_code.setClickable(true);

		}

	}

	private class RegClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// Dispatches on the id of the clicked view; ids that are not listed fall through to
			// the default and do nothing.
			switch (view.getId()) {
			case R.id.xieyi:

				startActivity(AboutActivity.class);

				break;
			case R.id.reg_back:

				finish();

				break;
			case R.id.phone_lay_btn:

				// An invalid number shows a toast and returns from onClick, so no SMS is
				// requested.
				if (Utils.isMobile(phone_lay_phone.getText().toString().trim()) == false) {

					showToast("手机号不正确");

					return;

				} else {

					// Copies the trimmed number into the code step's label before sending, so that
					// step shows which number the code went to.
					code_lay_phone.setText(phone_lay_phone.getText().toString()
							.trim());

					sendSms();

				}

				break;
			case R.id.restart_code:

				// Skips the number check and resends to whatever is currently in the phone field.
				sendSms();

				break;
			case R.id.code_lay_btn:

				checkSmsCode();

				break;
			case R.id.pwd_lay_btn:

				boolean valid = Utils.isPassword(pwd_lay_pwd.getText().toString()
						.trim())
						&& Utils.isPassword(pwd_lay_rpwd.getText().toString()
								.trim());
				// Both entries must pass Utils.isPassword; otherwise the toast names the first
				// entry that fails, checking the first entry before the repeat.
				if (valid) {
					register();
				} else if (!Utils.isPassword(pwd_lay_pwd.getText().toString()
						.trim())) {
					showToast("密码太简单!6~16位");
				} else if (!Utils.isPassword(pwd_lay_rpwd.getText().toString()
						.trim())) {
					showToast("密码不一致!");
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 检查验证码输入是否正确
	 */
	public void checkSmsCode() {
		String smsCode = code_lay_code.getText().toString().trim();

		// When the typed code matches, the code step is hidden and the password step is shown; on
		// a mismatch the user stays on the code step.
		if (smsCode.equals(renum)) {

			code_lay.setVisibility(View.GONE);
			pwd_lay.setVisibility(View.VISIBLE);

		} else {
			showToast("验证码不正确!");
		}

	}

	@Override
	protected void onTaskComplete(int taskId, BaseResult message)
			throws Exception {
		// The base handler runs before this activity looks at the task id.
		super.onTaskComplete(taskId, message);
		switch (taskId) {

		case C.task.register:

			// Any code other than 1 shows the server's message and stays on the password step.
			if (1 != message.getCode()) {
				showToast(message.getMsg());
				return;
			}

			try {
				forwardActivity(LogingActivity.class);
			} catch (Exception e) {
				e.printStackTrace();

				showToast(e.getMessage());
				return;
			}

			break;

		case C.task.sendsms:

			if (1 != message.getCode()) {
				showToast(message.getMsg());
			}

			// Runs whatever the result code is, so the resend button is re-enabled once this task
			// finishes.
			mTimer.cancel();
			mTimer.reset();

			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from updating the button after the activity is destroyed.
		mTimer.cancel();
	}
}
