/*
 * Robolectric tests of the order screens, reached from the personal tab's order shortcuts after
 * logging in. Each test starts a fresh Host and reaches OrderActivity through orders(). It then
 * works on the ListView that list() takes out of the pull-to-refresh view. One test follows an
 * unpaid order through the pay-method screen to the Alipay screen. The other pages the full order
 * list with finger drags, reloads it and switches to a state tab. Each drag() spends a few host
 * steps first, so the previous pull has finished before the next gesture starts.
 */
package cn.dorbevo.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallevo.android.core.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.OrderActivity;
import cn.dorbevo.android.activity.SelectPayActivity;
import cn.dorbevo.android.alipay.PayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyingMoreTest {
    /** Logs in, opens the personal tab and taps one of its order shortcuts. */
    private static OrderActivity orders(Host host, int shortcut) {
        // The main screen must be up before logging in and tapping its tabs. Child index 3 of the
        // tab group is the personal tab.
        MainActivity main = host.await(MainActivity.class);
        host.login("13800138000", "123456");
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(3)).performClick();
        // One step lets the tab switch take effect, so the shortcut view is on screen before it is
        // clicked.
        host.step();
        main.findViewById(shortcut).performClick();
        return host.await(OrderActivity.class);
    }

    private static ListView list(OrderActivity orders) {
        // The ListView is taken as child index 1 of the pull-to-refresh view. The tests read and
        // scroll rows through this list, not through the wrapper.
        return (ListView) ((PullToRefreshListView) orders.findViewById(R.id.order_goods_listview)).getChildAt(1);
    }

    @Test
    public void unpaidOrderGoesThroughSelectPayToAlipay() {
        Host host = Host.launch();
        OrderActivity orders = orders(host, R.id.personal_order_onpay);
        ListView list = list(orders);
        // Two child views within 10 s means the unpaid tab has loaded. The first row's pay button
        // then starts the payment flow.
        assertTrue(host.waitFor(() -> list.getChildCount() == 2, 10000));
        assertTrue(((RadioButton) orders.findViewById(R.id.order_tab_pay)).isChecked());
        list.getChildAt(0).findViewById(R.id.order_list_pay_btn).performClick();
        SelectPayActivity select = host.await(SelectPayActivity.class);
        assertTrue(host.texts(), host.texts().contains("100006 | 商品名称 | 铜芯电线 | 支付金额 | ￥178.00"));
        View ok = select.findViewById(R.id.pay_ok_btn);
        ok.performClick();
        // Confirming with no method picked, and then with WeChat, only shows a toast. Only Alipay
        // leads on, carrying the order id in the extra named id.
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.wxpay_lay).performClick();
        ok.performClick();
        assertEquals("微信支付敬请期待!", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.alipay_lay).performClick();
        ok.performClick();
        assertEquals("100006", host.await(PayActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void ordersPageUpToTheLastRefreshAndFilterByState() {
        Host host = Host.launch();
        OrderActivity orders = orders(host, R.id.personal_order_all);
        ListView list = list(orders);
        View pull = orders.findViewById(R.id.order_goods_listview);
        // The first page holds 5 orders. Selecting the last row and dragging up from near the
        // bottom loads the next page, which brings the count to 7.
        assertTrue(host.waitFor(() -> list.getCount() == 5, 10000));
        list.setSelection(4);
        drag(host, pull, pull.getHeight() - 20, 20);
        assertTrue(host.waitFor(() -> list.getCount() == 7, 10000));
        host.step();
        assertTrue("" + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0); // the next page comes below
        list.setSelection(6);
        drag(host, pull, pull.getHeight() - 20, 20);
        // A drag from row 6 finds no further page and only shows a toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        list.setSelection(0);
        // Dragging downward from the top with the first row selected refreshes the list, which
        // drops it back to the first 5 orders.
        drag(host, pull, 20, pull.getHeight() - 20);
        assertTrue(host.waitFor(() -> list.getCount() == 5, 10000));
        orders.findViewById(R.id.order_tab_onget).performClick();
        // a finger scrolls the list before the tab's orders come
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, pull.getHeight() - 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 20, 0));
        assertTrue(host.waitFor(() -> list.getCount() == 1, 10000));
        assertTrue(host.texts(), host.texts().contains("100003 | 已收货"));
    }

    /** Lets the last pull's label close (500 ms) and the list lay out, then drags as a finger. */
    private static void drag(Host host, View view, float fromY, float toY) {
        // Six steps are spent before the gesture, as the note above says, so a label that is still
        // closing does not swallow it.
        for (int i = 0; i < 6; i++) {
            host.step();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five MOVE events are spaced evenly, each 20 ms apart, with UP at 120 ms. From 480 to
            // 20 they land at 388, 296, 204, 112 and 20.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
