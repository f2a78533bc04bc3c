/*
 * Robolectric tests that drive the personal tab, the settings screen, the update check, the
 * permission prompt and the about and feedback screens through taps. They then check toasts,
 * dialog text and which screen is on top. Each test launches its own Host and advances it with
 * step, await or waitFor after every action that starts a screen or background work. The helpers
 * return to the main screen after each screen they open, so one test can tap many entries in turn;
 * ShopServer.version sets what the update check finds.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.dorbevo.android.activity.AboutActivity;
import cn.dorbevo.android.activity.AddressActivity;
import cn.dorbevo.android.activity.AppointActivity;
import cn.dorbevo.android.activity.CollectionActivity;
import cn.dorbevo.android.activity.FeddbackActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.OrderActivity;
import cn.dorbevo.android.activity.SettingActivity;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {
    /**
     * This is the positive button id from the core module's R, used to confirm the app's own
     * dialogs.
     */
    private static final int OK = com.tallevo.android.core.R.id.positiveButton;

    /** Main on its personal tab. */
    private static MainActivity personal(Host host) {
        MainActivity main = host.await(MainActivity.class);
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(3)).performClick();
        host.step();
        return main;
    }

    /** Taps the view; the screen it opened, which is then closed again. */
    private static Activity opened(Host host, View view) {
        view.performClick();
        host.step();
        // The top activity is read before finish, so the caller can still check the screen's type
        // after it closes and main is back on top.
        Activity top = host.top();
        top.finish();
        host.step();
        return top;
    }

    private static void tapDialog(Host host, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        host.step();
    }

    @Test
    public void personalTabShowsTheUserAndOpensItsScreens() {
        Host host = Host.launch();
        MainActivity main = personal(host);
        // The signed-out prompt and the version line are checked before logging in.
        assertTrue(host.texts(), host.texts().contains("点击头像登录 |") && host.texts().contains("当前版本1.0"));
        assertTrue(opened(host, main.findViewById(R.id.personal_topbar_avatar)) instanceof LogingActivity);
        host.login("13800138000", "123456");
        assertTrue(host.texts(), host.texts().contains("演示用户"));
        // Once logged in, the avatar no longer opens the login screen; it only shows a toast.
        main.findViewById(R.id.personal_topbar_avatar).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您已登录!"));
        main.findViewById(R.id.personal_item_wallet).performClick();
        assertEquals("余额已关闭!", ShadowToast.getTextOfLatestToast());
        int[] orders = {R.id.personal_order_all, R.id.personal_order_onpay, R.id.personal_order_pay,
                R.id.personal_order_send, R.id.personal_order_onget};
        // Each order entry must open OrderActivity with the tab of the same index checked, so the
        // order of the id array must match the order of the tabs.
        for (int tab = 0; tab < orders.length; tab++) {
            Activity order = opened(host, main.findViewById(orders[tab]));
            RadioGroup tabs = (RadioGroup) order.findViewById(R.id.order_tabs);
            assertTrue(order instanceof OrderActivity && ((RadioButton) tabs.getChildAt(tab)).isChecked());
        }
        assertTrue(opened(host, main.findViewById(R.id.personal_item_coll)) instanceof CollectionActivity);
        assertTrue(opened(host, main.findViewById(R.id.personal_item_setting)) instanceof SettingActivity);
        assertTrue(opened(host, main.findViewById(R.id.personal_item_kui)) instanceof FeddbackActivity);
        assertTrue(opened(host, main.findViewById(R.id.personal_item_about)) instanceof AboutActivity);
    }

    @Test
    public void settingsOpenAddressesClearTheCacheAndLogOut() {
        Host host = Host.launch();
        personal(host).findViewById(R.id.personal_item_setting).performClick();
        SettingActivity setting = host.await(SettingActivity.class);
        setting.findViewById(R.id.config_logoutBtn).performClick();
        assertEquals("您未登录！", ShadowToast.getTextOfLatestToast());
        // Addresses need a login: signed out, the entry leads to the login screen; signed in, it
        // leads to the address list.
        assertTrue(opened(host, setting.findViewById(R.id.config_address)) instanceof LogingActivity);
        host.login("13800138000", "123456");
        assertTrue(opened(host, setting.findViewById(R.id.config_address)) instanceof AddressActivity);
        View invoice = setting.findViewById(R.id.config_invoice);
        ViewGroup items = (ViewGroup) invoice.getParent();
        // The clear-cache row is reached as the row right after the invoice row in the same
        // parent.
        items.getChildAt(items.indexOfChild(invoice) + 1).performClick();
        assertTrue(host.texts().contains("确认要清除缓存吗"));
        tapDialog(host, OK);
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        // Clearing must drop the cached category and goods entry.
        assertNull(AppApplication.aCache.getAsString("categoryAndGoodsEntity"));
        setting.findViewById(R.id.config_logoutBtn).performClick();
        assertTrue(host.texts().contains("您确定要注销吗？"));
        tapDialog(host, OK);
        personal(host);
        assertTrue(host.texts(), host.texts().contains("点击头像登录 |"));
    }

    @Test
    public void loggingOutAfterTheCartTabEndsOnHomeSignedOut() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        host.login("13800138000", "123456");
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(2)).performClick();
        host.step();
        personal(host).findViewById(R.id.personal_item_setting).performClick();
        host.await(SettingActivity.class).findViewById(R.id.config_logoutBtn).performClick();
        tapDialog(host, OK);
        // A condition that never holds makes the wait run for its full second, which lets the
        // logout's follow-up work finish before the check.
        host.waitFor(() -> false, 1000);
        // Fragment 0 being visible means home is showing again.
        assertTrue(host.texts(), host.top() == main && main.fragments.get(0).isVisible());
    }

    /** Waits for an intent the app hands to another app (Host.step would take it). */
    private static Intent handedOn() throws InterruptedException {
        // Polls at most 400 times at 25 ms each, about 10 s, idling the main looper each round;
        // peek leaves the intent queued, so started() can read it again.
        for (int i = 0; i < 400 && started() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return started();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** A version file naming version 2 (1.1). */
    private static String version(String must, String apk) {
        return "<update><version>2</version><name>1.1</name><url>http://static.shop.example/downloads/"
                + apk + "</url><mustupdate>" + must + "</mustupdate><info>新功能</info></update>";
    }

    @Test
    public void updateCheckFromThePersonalTabDownloadsAndInstalls() throws Exception {
        Host host = Host.launch();
        MainActivity main = personal(host);
        main.findViewById(R.id.personal_item_upd).performClick();
        assertTrue(host.waitFor(() -> "目前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The first check runs against the server's default version; setting the version here
        // makes the second check find version 2 as a forced update.
        ShopServer.version = version("1", "shop.apk");
        main.findViewById(R.id.personal_item_upd).performClick();
        assertTrue(host.waitFor(() -> host.texts().contains("发现新版本：1.1 新功能，此版本需要更新后才能继续使用。"), 10000));
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The download must finish before the install intent appears: the file it points to must
        // be non-empty, the progress must have reached 100 and its dialog must be closed.
        Intent install = handedOn();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedDownloadFromTheStartOffersRetry() {
        Host host = Host.launch();
        // Set before main is awaited so the check made on start finds this version; the retry
        // prompt below shows that downloading none.apk fails.
        ShopServer.version = version("0", "none.apk");
        host.await(MainActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("新功能，是否现在更新？"), 10000));
        tapDialog(host, OK);
        assertTrue(host.waitFor(() -> host.texts().contains("新版本下载失败，是否重新下载？"), 10000));
        Dialog failed = ShadowDialog.getLatestDialog();
        ((AlertDialog) failed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != failed && host.texts().contains("下载失败"), 10000));
    }

    @Test
    public void refusedPermissionsLeadToTheHelpDialog() {
        Host host = Host.launch();
        // Turned off before main is awaited, so the permission request on start is refused.
        host.grant = false;
        MainActivity main = host.await(MainActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("当前应用缺少必要权限"), 5000));
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        // OK must start an intent whose data names the app's own package.
        assertEquals("package:cn.dorbevo.android", started().getDataString());
        ShadowDialog.getLatestDialog().findViewById(com.tallevo.android.core.R.id.negativeButton).performClick();
        // Declining closes the app by finishing main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsTheAgreementAndFeedbackThanks() {
        Host host = Host.launch();
        MainActivity main = personal(host);
        main.findViewById(R.id.personal_item_kui).performClick();
        // Submitting feedback with nothing typed still shows the thanks toast.
        host.await(FeddbackActivity.class).findViewById(R.id.fed_submit).performClick();
        assertEquals("感谢您的反馈，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
        host.top().finish();
        host.step();
        main.findViewById(R.id.personal_item_about).performClick();
        host.await(AboutActivity.class).findViewById(R.id.xieyi).performClick();
        AppointActivity appoint = host.await(AppointActivity.class);
        assertTrue(host.texts().contains("注册即表示您同意本协议。"));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) appoint.findViewById(R.id.sw);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag that shares one down time: down at y 10, then moves to 200 and 600, far
        // enough to start a SwipeRefreshLayout refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertEquals("正在刷新", ShadowToast.getTextOfLatestToast());
        // The refresh must end on its own, with the success toast shown and the spinner stopped.
        assertTrue(host.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing(), 10000));
    }
}
