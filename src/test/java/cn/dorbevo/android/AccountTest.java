/*
 * Robolectric tests of signing in, registering and resetting a password through the real screens,
 * plus the mobile and password rules in Utils. openLogin launches a Host and walks to the login
 * screen; submit, shown and login all use the host it stores, so each screen test calls openLogin
 * first. Each step moves on by waiting for a toast, a view becoming visible or the top screen
 * changing, each for up to ten seconds.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.dorbevo.android.activity.ForgetActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.RegisterActivity;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Host host;

    /** Main -> personal tab -> avatar -> the login screen. */
    private LogingActivity openLogin() {
        host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(3).performClick();
        host.step();
        main.findViewById(R.id.personal_topbar_avatar).performClick();
        return host.await(LogingActivity.class);
    }

    /** Types each text into its field, taps the button, and waits for the toast if one is given. */
    private void submit(Activity a, int button, String toast, Object... fields) {
        // fields holds pairs of id and text, so (R.id.loging_user, user, R.id.loging_pass, pass)
        // fills two fields; fields not named keep the text they already had.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Resetting before the tap stops a toast left from an earlier step from satisfying the
        // wait.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        if (toast != null) {
            assertTrue(toast, host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
    }

    private boolean shown(Activity a, int id) {
        return host.waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE, 10000);
    }

    private void login(String user, String pass) {
        LogingActivity login = host.await(LogingActivity.class);
        submit(login, R.id.loging_btn, null, R.id.loging_user, user, R.id.loging_pass, pass);
        // Success is judged only by the login screen leaving the top.
        assertTrue(host.waitFor(() -> host.top() != login, 10000));
    }

    @Test
    public void loginKeepsTheUserAndThePersonalTabShowsTheName() {
        LogingActivity login = openLogin();
        submit(login, R.id.loging_btn, "请输入用户名");
        // Fields keep their text between submits: this call sets only the user, and the next adds
        // only the password, so the wrong-password case keeps this user.
        submit(login, R.id.loging_btn, "请输入密码", R.id.loging_user, "13800138000");
        submit(login, R.id.loging_btn, "用户名或密码错误", R.id.loging_pass, "654321");
        // A failed login must not store a user.
        assertNull(BaseAuth.getUser(login));
        login("13800138000", "123456");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("13800138000", BaseAuth.getUser(login).getUsername());
        assertTrue(host.texts(), host.texts().contains("演示用户"));
    }

    @Test
    public void registerChecksMobileCodeAndPasswordsThenTheNewUserLogsIn() {
        openLogin().findViewById(R.id.loging_register).performClick();
        RegisterActivity reg = host.await(RegisterActivity.class);
        submit(reg, R.id.phone_lay_btn, "手机号不正确", R.id.phone_lay_phone, "1390013900");
        submit(reg, R.id.phone_lay_btn, null, R.id.phone_lay_phone, "13900139000");
        assertTrue(shown(reg, R.id.code_lay));
        submit(reg, R.id.code_lay_btn, "验证码不正确!", R.id.code_lay_code, "x");
        // The code the screen expects is read from its renum field by reflection.
        submit(reg, R.id.code_lay_btn, null, R.id.code_lay_code, ReflectionHelpers.getField(reg, "renum"));
        assertTrue(shown(reg, R.id.pwd_lay));
        submit(reg, R.id.pwd_lay_btn, "密码太简单!6~16位", R.id.pwd_lay_pwd, "123", R.id.pwd_lay_rpwd, "123");
        submit(reg, R.id.pwd_lay_btn, "两次密码不一致!", R.id.pwd_lay_pwd, "abc123", R.id.pwd_lay_rpwd, "abc124");
        // Only the repeat field is retyped; the password field still holds the text typed in the
        // failed attempt, so the two now match.
        submit(reg, R.id.pwd_lay_btn, null, R.id.pwd_lay_rpwd, "abc123");
        login("13900139000", "abc123");
        assertEquals("13900139000", BaseAuth.getUser(reg).getUsername());
    }

    @Test
    public void registerRefusesAMobileAlreadyRegistered() {
        openLogin().findViewById(R.id.loging_register).performClick();
        RegisterActivity reg = host.await(RegisterActivity.class);
        // A mobile that is already registered passes the phone and code steps and is refused only
        // when the password step submits.
        submit(reg, R.id.phone_lay_btn, null, R.id.phone_lay_phone, "13800138000");
        assertTrue(shown(reg, R.id.code_lay));
        submit(reg, R.id.code_lay_btn, null, R.id.code_lay_code, ReflectionHelpers.getField(reg, "renum"));
        submit(reg, R.id.pwd_lay_btn, "该手机号已注册", R.id.pwd_lay_pwd, "abc123", R.id.pwd_lay_rpwd, "abc123");
        // The refusal keeps the register screen on top.
        assertTrue(host.top() == reg);
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        LogingActivity login = openLogin();
        login.findViewById(R.id.loging_forget).performClick();
        ForgetActivity fg = host.await(ForgetActivity.class);
        // Reset works the other way round: an unregistered mobile is refused at the first step.
        submit(fg, R.id.phone_new_btn, "该手机号未注册", R.id.phone_new_edt, "13900139000");
        submit(fg, R.id.phone_new_btn, null, R.id.phone_new_edt, "13800138000");
        assertTrue(shown(fg, R.id.code_new_lay));
        submit(fg, R.id.code_new_btn, "验证码不正确!", R.id.code_new_code, "x");
        submit(fg, R.id.code_new_btn, null, R.id.code_new_code, ReflectionHelpers.getField(fg, "checkNum"));
        assertTrue(shown(fg, R.id.pwd_new_lay));
        submit(fg, R.id.pwd_new_btn, "两次密码不一致!", R.id.pwd_new_edt, "654321", R.id.rpwd_new_edt, "654320");
        submit(fg, R.id.pwd_new_btn, "密码修改成功", R.id.rpwd_new_edt, "654321");
        // After the reset, the same login instance is back on top rather than a new one.
        assertTrue(host.await(LogingActivity.class) == login);
        // The old password must now fail, and only the new one signs in.
        submit(login, R.id.loging_btn, "用户名或密码错误", R.id.loging_user, "13800138000", R.id.loging_pass, "123456");
        login("13800138000", "654321");
        assertEquals("13800138000", BaseAuth.getUser(login).getUsername());
    }

    @Test
    public void mobileAndPasswordRules() {
        // These asserts pin the bounds: a mobile needs exactly 11 digits, so 10, 12 or a letter
        // fail, as do numbers starting 12 or 2; passwords of 6 and 16 characters pass while 5 and
        // 17 fail, and null fails both checks.
        assertTrue(Utils.isMobile("13800138000") && Utils.isMobile("19912345678"));
        assertFalse(Utils.isMobile("12800138000") || Utils.isMobile("23800138000") || Utils.isMobile(null));
        assertFalse(Utils.isMobile("1380013800") || Utils.isMobile("138001380001") || Utils.isMobile("1380013800a"));
        assertTrue(Utils.isPassword("123456") && Utils.isPassword("1234567890123456"));
        assertFalse(Utils.isPassword("12345") || Utils.isPassword("12345678901234567") || Utils.isPassword(null));
    }
}
