/*
 * Login screen: checks that both fields are filled, sends them as the user and pass request
 * parameters, and on a success code stores the returned User in the userinfo preferences and
 * closes. One click listener drives the login button and the register, forget-password and back
 * links. The loading indicator is shown before the request and cleared in both the completion and
 * the error callbacks.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.base.C;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.entity.BaseResult;

import java.util.HashMap;

/**
 * 登录
 */
public class LogingActivity extends BaseActivity<AppApplication> {
    /*用户名、密码*/
    private EditText loging_user, loging_pass;
    /*登录按钮*/
    private Button loging_btn;
    /*注册、忘记密码*/
    private TextView loging_register, loging_forget;
    /*返回*/
    private ImageButton loging_back;

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, which look up views in it.
        setContentView(R.layout.activity_loging);
        loging_user = (EditText) findViewById(R.id.loging_user);
        loging_pass = (EditText) findViewById(R.id.loging_pass);
        loging_btn = (Button) findViewById(R.id.loging_btn);
        loging_register = (TextView) findViewById(R.id.loging_register);
        loging_forget = (TextView) findViewById(R.id.loging_forget);
        loging_back = (ImageButton) findViewById(R.id.loging_back);
    }

    @Override
    protected void initEvents() {
        // One listener serves all four views and tells them apart by view id.
        LoginClick lc = new LoginClick();
        loging_btn.setOnClickListener(lc);
        loging_register.setOnClickListener(lc);
        loging_forget.setOnClickListener(lc);
        loging_back.setOnClickListener(lc);
    }

    /**
     * 登录
     */
    private void login() {
        // Trimming drops leading and trailing spaces, so a field of only spaces, e.g. "   ",
        // becomes "" and is refused below like an empty one.
        String user = loging_user.getText().toString().trim();
        String pass = loging_pass.getText().toString().trim();
        if ("".equals(user)) {
            showToast("请输入用户名");
            return;
        }
        if ("".equals(pass)) {
            showToast("请输入密码");
            return;
        }
        // the same names as the register form
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("user", user);
        urlParams.put("pass", pass);
        // The answer is handled in onTaskComplete under the same task id, C.task.login.
        showLoading();
        doTaskAsync(C.task.login, C.api.login, urlParams);
    }

    @Override
    protected void onTaskComplete(int taskId, BaseResult message) {
        switch (taskId) {
            case C.task.login:
                // Dismissed first so the indicator goes away on both the failure and the success
                // path.
                dismissLoading();
                // Only code 1 counts as success; any other code shows the server's msg and leaves
                // the screen open for another try.
                if (1 != message.getCode()) {
                    showToast(message.getMsg());
                    return;
                }
                try {
                    // data {"user":{...}} is parsed into the User entity
                    User user = (User) message.getResult("User");
                    // Saved before finish so the stored user is in place when this screen closes;
                    // if reading or saving the result throws, its message is shown and the screen
                    // stays open.
                    SharedPreferencesUtil.saveObjectData(this, "userinfo", "user", user);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onTaskError(Exception ex) {
        dismissLoading();
        showToast(ex.getMessage());
    }

    private class LoginClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loging_btn:
                    login();
                    break;
                case R.id.loging_register:
                    startActivity(RegisterActivity.class);
                    break;
                case R.id.loging_forget:
                    startActivity(ForgetActivity.class);
                    break;
                case R.id.loging_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
