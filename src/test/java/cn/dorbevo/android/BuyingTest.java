/*
 * Robolectric tests of the cart, address, payment and invoice screens, backed by the shop server
 * that call() queries directly. cart() logs in, puts goods into the server-side cart and opens the
 * cart tab. row() and pay() then drive the cart's expandable list, whose visible child views mix
 * vendor rows and goods rows. Most tests check the screen and then ask the server, through call(),
 * whether the change really landed. addresses() opens the address list and lets its second load
 * finish before the test clicks anything.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import cn.dorbevo.android.activity.AddressActivity;
import cn.dorbevo.android.activity.AddressNewActivity;
import cn.dorbevo.android.activity.InvoiceActivity;
import cn.dorbevo.android.activity.InvoiceAddActivity;
import cn.dorbevo.android.activity.InvoiceOrdinaryActivity;
import cn.dorbevo.android.activity.InvoiceSpecialActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.PaymentActivity;
import cn.dorbevo.android.activity.SelectPayActivity;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.City;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyingTest {
    /** Calls the shop server for the logged-in user, as the app does. */
    static String call(String action) throws Exception {
        // The member id comes from the logged-in user, so call() only works after a login. The
        // action may carry further query parameters joined with &.
        String url = "http://api.shop.example/?mid=" + BaseAuth.getUser(RuntimeEnvironment.getApplication()).getId() + "&a=" + action;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole response a single token. An empty body would make
            // next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Main with the cart tab shown, logged in, with the given "specId&n=count" lines bought. */
    static MainActivity cart(Host host, String... lines) throws Exception {
        MainActivity main = host.await(MainActivity.class);
        host.login("13800138000", "123456");
        for (String line : lines) {
            // Each line is appended after the id, so "1001&n=2" buys two of spec 1001.
            call("Buy&id=" + line);
        }
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        return main;
    }

    static View row(MainActivity main, int i, int id) {
        // getChildAt counts visible child views, so index i runs over vendor rows and goods rows
        // together, not over groups.
        return ((ExpandableListView) main.findViewById(R.id.exListView)).getChildAt(i).findViewById(id);
    }

    @Test
    public void signedOutCartAsksToLogInAndAnEmptyCartShowsItsEmptyState() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // With no user signed in, this step lets the cart tab tap bring up the login screen.
        host.step();
        assertTrue(host.top() instanceof LogingActivity);
        while (host.top() instanceof LogingActivity) { // asked on create and resume; Host opens both
            Activity login = host.top();
            ((EditText) login.findViewById(R.id.loging_user)).setText("13800138000");
            ((EditText) login.findViewById(R.id.loging_pass)).setText("123456");
            login.findViewById(R.id.loging_btn).performClick();
            // Waits up to 20 s for this login screen to leave. If a second login screen is then on
            // top, the loop fills that one in too.
            host.waitFor(() -> host.top() != login, 20000);
        }
        // A background on cart_back is taken as the sign that the empty cart is shown. With
        // nothing in the cart, the go-buy button stays hidden.
        assertTrue(host.waitFor(() -> main.findViewById(R.id.cart_back).getBackground() != null, 10000));
        assertFalse(main.findViewById(R.id.go_buy).isShown());
    }

    @Test
    public void checksCountsAndTotalsFollowTheTaps() throws Exception {
        Host host = Host.launch();
        MainActivity main = cart(host, "1001&n=2", "1003&n=1", "1002&n=1");
        assertTrue(host.waitFor(() -> host.texts().contains("鑫达五金"), 10000));
        TextView total = (TextView) main.findViewById(R.id.cart_price_all);
        CheckBox all = (CheckBox) main.findViewById(R.id.cb_check_all);
        row(main, 0, R.id.cart_group_check).performClick(); // rows: vendor 1, 1001, 1003, vendor 2, 1002
        host.step();
        // Checking vendor 1 checks 1001 x2 and 1003 x1: 2 x 12.50 + 15.9 = 40.9.
        assertEquals("￥40.9", total.getText().toString());
        assertFalse(all.isChecked());
        row(main, 3, R.id.cart_group_check).performClick();
        host.step();
        // With both vendors checked, every goods row is checked, so select-all turns on by itself.
        assertTrue(all.isChecked());
        row(main, 2, R.id.cart_child_check).performClick();
        host.step();
        assertFalse(all.isChecked());
        // Unchecking 1003 leaves 1001 and 1002 checked, hence two goods to pay.
        assertEquals("去支付(2)", ((TextView) main.findViewById(R.id.cart_pay)).getText().toString());
        row(main, 1, R.id.cart_child_add).performClick();
        row(main, 4, R.id.cart_child_reduce).performClick();
        host.step();
        // 1001 goes to 3 and 1002 stays at 1 after the reduce tap, while 1003 is still unchecked:
        // 3 x 12.50 + 13.8 = 51.3.
        assertEquals("￥51.3", total.getText().toString());
        all.performClick();
        host.step();
        // Select-all adds 1003 back: 51.3 + 15.9 = 67.2.
        assertEquals("￥67.2", total.getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesOnTheServerAndPayTakesTheCheckedGoods() throws Exception {
        Host host = Host.launch();
        MainActivity main = cart(host, "1001&n=2", "1002&n=1", "1005&n=1");
        assertTrue(host.waitFor(() -> host.texts().contains("远航机电"), 10000));
        main.findViewById(R.id.cart_pay).performClick();
        // Paying with nothing checked only shows a toast.
        assertEquals("请选择要支付的商品", toast());
        row(main, 3, R.id.cart_child_check).performClick(); // rows: vendor 1, 1001, vendor 2, 1002, ...
        main.findViewById(R.id.cart_delete).performClick();
        assertTrue(host.texts().contains("您确定要将这些商品从购物车中移除吗？"));
        // The confirm dialog's positive button id comes from the core library's R, not the app's.
        ShadowDialog.getLatestDialog().findViewById(com.tallevo.android.core.R.id.positiveButton).performClick();
        assertTrue(host.waitFor(() -> !host.texts().contains("鑫达五金"), 10000));
        // The server cart no longer holds 1002, so the delete was sent to the server, not only
        // drawn on screen.
        assertFalse(call("Cart").contains("1002"));
        row(main, 0, R.id.cart_group_check).performClick();
        main.findViewById(R.id.cart_pay).performClick();
        host.await(PaymentActivity.class);
        // Only the first vendor's goods reach payment, and the third vendor's name is absent.
        assertTrue(host.texts().contains("华东工业品商行") && host.texts().contains("双头呆扳手"));
        assertFalse(host.texts().contains("远航机电"));
    }

    @Test
    public void leavingMainWhileTheCartLoadsEndsWithoutACrash() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        host.login("13800138000", "123456");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        synchronized (ShopServer.class) { // a slow server: the cart is answered after Main is gone
            ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
            // Main is expected to be destroyed after these two back presses. The step lets the
            // destroy run while the cart request is still open.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            host.step();
        }
        assertTrue(main.isDestroyed());
        // The false condition just waits the full second, its result ignored, so the late replies
        // reach the destroyed screen within the test.
        host.waitFor(() -> false, 1000); // the cart's replies come in
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Activity addresses(Host host) {
        host.await(MainActivity.class);
        host.login("13800138000", "123456");
        // The address list is opened directly by intent rather than through the personal tab.
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        host.waitFor(() -> host.texts().contains("张三"), 10000);
        host.waitFor(() -> false, 1000); // it loads twice (create, resume): let the second in
        return list;
    }

    @Test
    public void anAddressIsDeletedFromTheListAndOnTheServer() throws Exception {
        Host host = Host.launch();
        addresses(host).findViewById(R.id.addr_list_delete).performClick();
        // The toast is polled because the delete answer comes asynchronously. The row must then be
        // gone both on screen and on the server.
        assertTrue(host.waitFor(() -> "删除成功".equals(toast()), 10000));
        assertFalse(host.texts().contains("张三"));
        assertFalse(call("ReceiverList").contains("张三"));
    }

    @Test
    public void aNewAddressRefusesEachEmptyFieldThenSavesTheRegionPickedAsDefault() throws Exception {
        Host host = Host.launch();
        addresses(host).findViewById(R.id.addr_btn).performClick();
        AddressNewActivity add = host.await(AddressNewActivity.class);
        View save = add.findViewById(R.id.addr_new_btn);
        save.performClick();
        assertEquals("请输入收货人!", toast());
        ((EditText) add.findViewById(R.id.addr_new_name)).setText("李四");
        save.performClick();
        assertEquals("请输入电话号码!", toast());
        ((EditText) add.findViewById(R.id.addr_new_number)).setText("13900000000");
        save.performClick();
        assertEquals("请选择地区!", toast());
        ListView cities = (ListView) add.findViewById(R.id.lv_city);
        // The region tap is repeated on each poll until the list has rows, so a tap made before
        // the regions arrive is not lost.
        host.waitFor(() -> { add.findViewById(R.id.addr_rel_diqu).performClick(); return cities.getCount() > 0; }, 5000);
        for (String name : new String[]{"广东省", "广州市", "越秀区"}) {
            for (int i = 0; i < cities.getCount(); i++) {
                // Province, city and district are picked in turn, each name looked up among the
                // list's current items.
                if (name.equals(((City) cities.getItemAtPosition(i)).getName())) {
                    cities.performItemClick(null, i, i);
                    break;
                }
            }
        }
        save.performClick();
        // Picking the region is not enough: the detail address is the last field checked before
        // saving.
        assertEquals("请输入详细地址", toast());
        ((EditText) add.findViewById(R.id.addr_new_addr)).setText("越秀路2号");
        ((CheckBox) add.findViewById(R.id.addr_def_btn)).setChecked(true);
        save.performClick();
        // Saving returns to the list, where the row shows the region names joined by spaces,
        // followed by the street.
        assertTrue(host.waitFor(() -> host.top() instanceof AddressActivity && host.texts().contains("广东省 广州市 越秀区越秀路2号"), 10000));
        // The default flag must reach the server, checked through its default-receiver answer.
        assertTrue(call("ReceiverDefault").contains("李四"));
    }

    /** Payment for the cart's first vendor, all its goods checked. */
    static PaymentActivity pay(Host host, MainActivity main) {
        // go_buy being shown is taken as the sign that the cart has loaded.
        host.waitFor(() -> main.findViewById(R.id.go_buy).isShown(), 10000);
        row(main, 0, R.id.cart_group_check).performClick();
        main.findViewById(R.id.cart_pay).performClick();
        return host.await(PaymentActivity.class);
    }

    @Test
    public void paymentShowsPostageForTheDefaultAddressRecomputesForAnotherAndSubmitsOnce() throws Exception {
        Host host = Host.launch();
        PaymentActivity pay = pay(host, cart(host, "1001&n=2"));
        // A second receiver is added on the server while payment is open. It shows up only once
        // the address list loads.
        call("ReceiversAdd&name=Li&mobile=139&procityarea=Beijing&address=No.1&city=110100");
        // The default receiver comes with a total of 35.00.
        assertTrue(host.waitFor(() -> host.texts().contains("张三") && host.texts().contains("￥35.00"), 10000));
        assertTrue(host.texts().contains("华东工业品商行 | 双头呆扳手 | 8-10mm 单支 | ￥ | 12.50 | x | 2"));
        pay.findViewById(R.id.pay_addr_lay).performClick();
        host.await(AddressActivity.class);
        assertTrue(host.waitFor(() -> host.texts().contains("No.1"), 10000));
        // Child 1 of the address list view is its ListView, and that ListView's child 1 is the
        // second address, the one just added.
        ViewGroup rows = (ViewGroup) ((ViewGroup) host.top().findViewById(R.id.adress_listview)).getChildAt(1);
        rows.getChildAt(1).performClick();
        host.await(PaymentActivity.class);
        // Picking the other address gives a new total of 45.00.
        assertTrue(host.waitFor(() -> host.texts().contains("Li") && host.texts().contains("￥45.00"), 10000));
        pay.findViewById(R.id.pay_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick(); // again before the answer: still one order
        host.await(SelectPayActivity.class);
        assertTrue(host.texts(), host.texts().contains("￥45.00"));
        // Splitting on the amount gives 2 parts when it occurs once, so the double tap created
        // exactly one order.
        assertEquals(2, call("OrderList&ostateid=1").split("\"amount\":\"45.00\"").length);
        assertFalse(call("Cart").contains("1001"));
        // A later tap on the same payment screen does not submit again; it only shows a toast.
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("订单已经提交，请到我的订单查看或者重新下单！", toast());
    }

    @Test
    public void withoutAnAddressPaymentIsRefusedAndTheInvoiceScreensOpenAndClose() throws Exception {
        Host host = Host.launch();
        MainActivity main = cart(host, "1001&n=1");
        // Deleting receiver 1 leaves the user with no address before payment opens.
        call("ReceiversDelete&id=1");
        PaymentActivity pay = pay(host, main);
        assertTrue(host.waitFor(() -> host.texts().contains("请选择收货地址"), 10000));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择收货地址!", toast());
        pay.findViewById(R.id.pay_invo_lay).performClick();
        host.await(InvoiceActivity.class).findViewById(R.id.invo_ordinary).performClick();
        host.await(InvoiceOrdinaryActivity.class).findViewById(R.id.ord_new_btn).performClick();
        InvoiceAddActivity add = host.await(InvoiceAddActivity.class);
        add.findViewById(R.id.invo_cbx_company).performClick();
        // The company and personal boxes switch which of the two forms is shown.
        assertTrue(add.findViewById(R.id.invo_company).isShown() && !add.findViewById(R.id.invo_personal).isShown());
        add.findViewById(R.id.invo_cbx_personal).performClick();
        assertTrue(!add.findViewById(R.id.invo_company).isShown() && add.findViewById(R.id.invo_personal).isShown());
        add.findViewById(R.id.invo_add_ok).performClick();
        host.await(InvoiceOrdinaryActivity.class).findViewById(R.id.ord_back).performClick();
        host.await(InvoiceActivity.class).findViewById(R.id.invo_special).performClick();
        InvoiceSpecialActivity special = host.await(InvoiceSpecialActivity.class);
        special.findViewById(R.id.spe_ok_btn).performClick();
        // Confirming an empty special invoice keeps its form on screen.
        assertTrue(special.findViewById(R.id.spe_lay).isShown());
        special.findViewById(R.id.spe_back).performClick();
        host.await(InvoiceActivity.class).findViewById(R.id.invo_back).performClick();
        // Backing out of the invoice screens returns to the same payment instance.
        assertEquals(pay, host.await(PaymentActivity.class));
    }
}
