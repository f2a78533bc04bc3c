/*
 * Runs a three-step password reset by swapping which of three layouts is visible: phone number,
 * SMS code, then new password. On the phone step, the next button checks the number with
 * Utils.isMobile and calls forget(). When forget() succeeds it stores the server's reset key in
 * resetKey and chains into sendSms(). sendSms() starts the 60-second SmsTimer and, on code "1",
 * stores the server-returned code in checkNum and shows the code layout. checkNums compares typed
 * input against checkNum locally, and okForget posts resetKey with the phone and both passwords;
 * the timer is cancelled in onDestroy.
 */
package cn.dorbevo.android.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.HashMap;
import java.util.UUID;

/**
 * 找回密码
 */
public class ForgetActivity extends BaseActivity<AppApplication> {
    //初始化布局
    private LinearLayout code_new_lay, pwd_new_lay, phone_new_lay;
    /**
     * Shows the phone number from the first step; it is set only after that number passes
     * Utils.isMobile.
     */
    private TextView code_lay_phone;
    //计时器
    private SmsTimer mTimer;
    //重新验证
    private Button restart_code_btn;
    /*验证码、密码*/
    private EditText code_new_code, pwd_new_edt, rpwd_new_edt;
    /*手机号*/
    private EditText phone_new_edt;
    /*下一步按钮*/
    private Button phone_new_btn, code_new_btn, pwd_new_btn;
    /*返回功能*/
    private ImageButton forget_back;
    //服务器返回的验证码
    private String checkNum;
    //重置码
    private String resetKey;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget);
        /**布局**/
        //手机号
        code_lay_phone = (TextView) findViewById(R.id.code_lay_phone);
        //验证码
        code_new_code = (EditText) findViewById(R.id.code_new_code);
        //密码
        pwd_new_edt = (EditText) findViewById(R.id.pwd_new_edt);
        //重复密码
        rpwd_new_edt = (EditText) findViewById(R.id.rpwd_new_edt);
        //手机号布局
        phone_new_lay = (LinearLayout) findViewById(R.id.phone_new_lay);
        phone_new_edt = (EditText) findViewById(R.id.phone_new_edt);
        phone_new_btn = (Button) findViewById(R.id.phone_new_btn);
        //验证码布局
        code_new_lay = (LinearLayout) findViewById(R.id.code_new_lay);
        code_new_btn = (Button) findViewById(R.id.code_new_btn);
        pwd_new_lay = (LinearLayout) findViewById(R.id.pwd_new_lay);
        pwd_new_btn = (Button) findViewById(R.id.pwd_new_btn);
        //返回按钮
        forget_back = (ImageButton) findViewById(R.id.forget_back);
        //重新验证
        restart_code_btn = (Button) findViewById(R.id.restart_code_btn);

        // Counts down 60 seconds with a tick about every second; the same instance is restarted by
        // every sendSms call.
        mTimer = new SmsTimer(60 * 1000, 1000);
    }

    @Override
    protected void initEvents() {
        //点击事件
        fgClick fc = new fgClick();
        //下一步
        phone_new_btn.setOnClickListener(fc);
        code_new_btn.setOnClickListener(fc);
        pwd_new_btn.setOnClickListener(fc);
        forget_back.setOnClickListener(fc);
        restart_code_btn.setOnClickListener(fc);
    }

    /**
     * 验证码
     */
    public void checkNums(String input) {
        // checkNum stays null until sendSms receives code "1", so any input fails before then; the
        // match is exact and the input is not trimmed.
        if (!input.equals(checkNum)) {
            showToast("验证码不正确!");
        } else {
            // Passing the code check is the step that moves the user on to the password layout,
            // where pwd_new_btn sits.
            code_new_lay.setVisibility(View.GONE);
            pwd_new_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 忘记密码接口
     */
    private void forget() {
        // A fresh random UUID is sent as "code" on each call and is not kept anywhere.
        String key = UUID.randomUUID().toString();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("mobile", phone_new_edt.getText().toString().trim());
        urlParams.put("code", key);
        VolleyUtils.getInstance(this).doPostStringRequest("https://api.shop.example/?a=ForgetPasswordByMobile", urlParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // In this reply "0" means failure and every other code counts as success, unlike
                // sendSms, which acts only on "1" and "0".
                if (jsonObject.getString("code").equals("0")) {
                    showToast(jsonObject.getString("msg"));
                } else {
                    // The "data" field becomes the key that okForget later sends; the SMS is
                    // requested only after the server accepts the number here.
                    resetKey = jsonObject.getString("data");
                    sendSms();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("服务器未响应!");
            }
        });
    }

    /**
     * 找回短信
     */
    private void sendSms() {
        // The timer starts before the request is sent, so the resend button stays locked for the
        // full 60 seconds even if the request fails.
        mTimer.start();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("mobile", phone_new_edt.getText().toString().trim());
        VolleyUtils.getInstance(application).doPostStringRequest("https://api.shop.example/?a=SmsJoin", urlParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Codes other than "1" and "0" leave the screen unchanged and show nothing.
                if (jsonObject.getString("code").equals("1")) {
                    phone_new_lay.setVisibility(View.GONE);
                    code_new_lay.setVisibility(View.VISIBLE);
                    // Each resend overwrites checkNum, so only the most recently delivered code
                    // passes checkNums.
                    checkNum = jsonObject.getString("data");
                } else if (jsonObject.getString("code").equals("0")) {
                    showToast(jsonObject.getString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("服务器未响应!");
            }
        });
    }

    /**
     * 提交新密码
     */
    public void okForget(String key, String phone, String pwd, String reqpwd) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("pass", pwd);
        map.put("repass", reqpwd);
        map.put("key", key);
        VolleyUtils.getInstance(this).doPostStringRequest("https://api.shop.example/?a=onForgetPasswordByMobile", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Writing the constant first means a reply without a "code" field is treated as
                // failure instead of calling equals on null.
                if ("1".equals(jsonObject.getString("code"))) {
                    showToast(jsonObject.getString("msg"));
                    // On success the server's message is shown before doFinish is called; on
                    // failure the user stays on the password step.
                    doFinish();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("服务器未响应!");
            }
        });
    }

    //点击事件
    private class fgClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // All five buttons share this one listener, which dispatches on the view id.
            switch (v.getId()) {
                case R.id.phone_new_btn:
                    // The trimmed number is both checked and displayed, but the password step
                    // later reads the same field without trimming.
                    if (Utils.isMobile(phone_new_edt.getText().toString().trim())) {
                        code_lay_phone.setText(phone_new_edt.getText().toString().trim());
                        forget();
                    } else {
                        showToast("手机号不正确");
                    }
                    break;
                case R.id.restart_code_btn:
                    // Resending skips forget(), so resetKey keeps the value from the first
                    // request; while the timer ticks, onTick keeps this button unclickable.
                    sendSms();
                    break;
                case R.id.code_new_btn:
                    checkNums(code_new_code.getText().toString());
                    break;
                //修改密码
                case R.id.pwd_new_btn:
                    // Passwords are compared as typed and not trimmed; two empty fields are equal
                    // and pass this check.
                    String repwd = rpwd_new_edt.getText().toString();
                    String pwd = pwd_new_edt.getText().toString();
                    String phone = phone_new_edt.getText().toString();
                    if (!pwd.equals(repwd)) {
                        showToast("两次密码不一致!");
                    } else {
                        // resetKey is whatever forget() stored; it is null if that request never
                        // succeeded.
                        okForget(resetKey, phone, pwd, repwd);
                    }
                    break;
                case R.id.forget_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from touching the button after the activity is
        // gone.
        mTimer.cancel();
    }

    /**
     * 计时器处理
     */
    private class SmsTimer extends CountDownTimer {

        public SmsTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the disabled look, so the button stays locked for the whole
            // countdown.
            restart_code_btn.setClickable(false);
            restart_code_btn.setBackgroundResource(R.color.code_bg);
            restart_code_btn.setTextColor(getResources().getColorStateList(R.color.huise_font));
            // Integer division truncates, e.g. 59500 ms left shows "59秒后重新发送".
            restart_code_btn.setText((millisUntilFinished / 1000) + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            reset();
        }

        /**
         * Makes the button clickable again and restores the resend text and link colour; it runs
         * when the countdown ends.
         */
        public void reset() {
            restart_code_btn.setText("重新发送验证码");
            restart_code_btn.setTextColor(getResources().getColorStateList(R.color.link));
            restart_code_btn.setClickable(true);
        }
    }

}
