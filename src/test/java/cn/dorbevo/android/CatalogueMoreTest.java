/*
 * Robolectric tests of the goods list, category, goods detail, favourites and market screens.
 * pull() scrolls a list to one end and drags it with a finger, to refresh or to load the next
 * page. names() waits for a row count and reads the goods names from the adapter. server() asks
 * the shop server directly, so tests can seed data and check what the app stored. popup() and
 * toast() wait for the asynchronous UI that follows a tap. Each test starts from Host.launch() and
 * the main screen, then opens its own screen by intent or by tab.
 */
package cn.dorbevo.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallevo.android.core.view.wheel.FlowTagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import cn.dorbevo.android.activity.ClassifyActivity;
import cn.dorbevo.android.activity.CollectionActivity;
import cn.dorbevo.android.activity.GoodActivity;
import cn.dorbevo.android.activity.GoodsActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.MarketInfoActivity;
import cn.dorbevo.android.entity.Goods;
import cn.dorbevo.android.entity.SpecGoodListEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueMoreTest {
    private static final String USER = "13800138000", PASS = "123456";

    /** The list inside a pull-to-refresh view. */
    private static ListView list(View pull) {
        // The ListView is child index 1 of the pull-to-refresh view.
        return (ListView) ((ViewGroup) pull).getChildAt(1);
    }

    /** Drags the pull-to-refresh view as a finger does, from the list's end (up) or its start. */
    private static void pull(Host host, View view, boolean up) {
        ListView list = list(view);
        // When up is true, the last row is selected and the drag runs from near the bottom to the
        // top, asking for the next page. Otherwise the first row is selected and the drag runs
        // downward, which refreshes.
        list.setSelection(up ? list.getCount() - 1 : 0);
        for (int i = 0; i < 6; i++) {
            host.step(); // a refresh before is complete
        }
        // On a 500 px view an upward drag runs from 490 to 10, with moves landing at 394, 298,
        // 202, 106 and 10.
        float from = up ? view.getHeight() - 10 : 10, to = up ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Goods names of the rows, once the list has that many. */
    private static String names(Host host, ListView list, int rows) {
        // The count comes from the adapter, not the child views, so off-screen rows count too. The
        // wait's result is ignored, so a wrong count shows up in the returned names.
        host.waitFor(() -> list.getAdapter().getCount() == rows, 20000);
        StringBuilder names = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows are either Goods or spec entries, depending on the screen, and each name comes
            // from its own field. Any other row type would fail the cast.
            names.append(row instanceof Goods ? ((Goods) row).getGoods_name()
                    : ((SpecGoodListEntity) row).getModel().getGoods().getName()).append(' ');
        }
        // Names are joined by single spaces and the trailing space is trimmed, which is the form
        // the assertions compare.
        return names.toString().trim();
    }

    /** What the shop server now answers for a query. */
    private static String server(String query) {
        try (InputStream in = new URL("http://api.shop.example/?" + query).openStream()) {
            // readAllBytes reads the whole body. Any failure becomes an unchecked exception, so
            // callers, lambdas included, need no throws clause.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of the pop-up window shown last, once one is shown. */
    private static View popup(Host host) {
        // Waits up to 20 s for any pop-up window. A pop-up shown by an earlier step would also
        // satisfy the wait.
        host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 20000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean toast(Host host, String text) {
        // Returns true once the latest toast has this text, or false after 20 s.
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void goodsListFiltersSortsAndPages() {
        Host host = Host.launch();
        host.await(MainActivity.class);
        GoodsActivity apex = host.open(intent(GoodsActivity.class).putExtra("brand_id", 1).putExtra("title_name", "Apex"));
        View pull = apex.findViewById(R.id.act_category_goods_listview);
        assertEquals("双头呆扳手 十字螺丝刀 ABS安全帽 防割手套", names(host, list(pull), 4));
        apex.findViewById(R.id.act_category_goods_price).performClick();
        // Each price tap flips the sort, so the next order is the exact reverse of this one.
        assertEquals("防割手套 ABS安全帽 双头呆扳手 十字螺丝刀", names(host, list(pull), 4));
        apex.findViewById(R.id.act_category_goods_price).performClick();
        assertEquals("十字螺丝刀 双头呆扳手 ABS安全帽 防割手套", names(host, list(pull), 4));
        apex.finish();
        // The step lets the finished screen go before the next one is opened.
        host.step();
        // no category and no brand: all goods, two pages
        GoodsActivity all = host.open(intent(GoodsActivity.class).putExtra("title_name", "全部商品"));
        pull = all.findViewById(R.id.act_category_goods_listview);
        names(host, list(pull), 10);
        // The first page holds 10 goods. One upward pull loads the second page, giving 20 rows
        // that end with the two cables.
        pull(host, pull, true);
        assertTrue(names(host, list(pull), 20).endsWith("铜芯电线 护套电缆"));
        pull(host, pull, true);
        // A third pull finds no page left and only shows a toast.
        assertTrue(toast(host, "当前已是最后一页"));
        // a sort empties the list at once, so a finger scrolling it meanwhile meets no stale row
        all.findViewById(R.id.act_category_goods_price).performClick();
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, pull.getHeight() - 10, 0));
        // After the sort, the first page again has 10 rows, led by the gear pump.
        assertTrue(names(host, list(pull), 10).startsWith("齿轮液压泵 "));
    }

    @Test
    public void classifyOfACategoryWithoutChildrenShowsEmptyLists() {
        Host host = Host.launch();
        host.await(MainActivity.class);
        ClassifyActivity classify = host.open(intent(ClassifyActivity.class).putExtra("id", "111").putExtra("name", "扳手"));
        // Waits for the last shown dialog to close, which is taken as the category's answer having
        // come.
        assertTrue(host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
        // A category with no children leaves the left list empty, while the title still shows its
        // name.
        assertEquals(0, ((ListView) classify.findViewById(R.id.class_left_list)).getCount());
        assertTrue(host.texts(), host.texts().contains("扳手"));
    }

    @Test
    public void goodsDetailShowsModelsAndPutsASpecIntoTheCart() {
        Host host = Host.launch();
        host.await(MainActivity.class);
        GoodActivity good = host.open(intent(GoodActivity.class).putExtra("id", "1"));
        host.waitFor(() -> host.texts().contains("Apex"), 20000);
        assertTrue(host.texts(), host.texts().contains("双头呆扳手 | ￥ | 12.5 | -- | 15.9 | 品牌： | Apex | 单位： | 把"));
        ((FlowTagLayout) good.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        host.step();
        assertTrue(host.texts(), host.texts().endsWith("12-14mm | 供应商报价 | 华东工业品商行 | ￥15.9 | 购买"));
        ((ListView) good.findViewById(R.id.vendor_lsit)).getChildAt(0).findViewById(R.id.good_pay).performClick();
        View buy = popup(host);
        assertEquals("15.9", text(buy, R.id.goods_bottom_price));
        for (int button : new int[]{R.id.goods_bottom_jian, R.id.goods_bottom_jia}) {
            ((TextView) buy.findViewById(R.id.goods_bottom_num)).setText(""); // a cleared count
            buy.findViewById(button).performClick();
            assertEquals("1", text(buy, R.id.goods_bottom_num));
        }
        buy.findViewById(R.id.goods_bottom_jia).performClick();
        buy.findViewById(R.id.goods_bottom_jia).performClick();
        buy.findViewById(R.id.goods_bottom_jian).performClick();
        // From 1, two plus taps and one minus give 2, and 2 x 15.9 = 31.8.
        assertEquals("31.8", text(buy, R.id.goods_bottom_allprice));
        buy.findViewById(R.id.goods_bottom_addcart).performClick();
        host.step();
        // While signed out, adding to the cart opens login. That screen is closed and the login is
        // done through Host instead.
        assertTrue(host.top() instanceof LogingActivity);
        host.top().finish();
        host.step();
        host.login(USER, PASS);
        buy.findViewById(R.id.goods_bottom_addcart).performClick();
        assertTrue(toast(host, "商品已加入购物车!"));
        String cart = server("a=Cart&mid=1");
        // The server cart for mid 1 holds spec 1003 with the count of 2 chosen in the pop-up.
        assertTrue(cart, cart.contains("\"vpaid\":\"1003\"") && cart.contains("\"count\":\"2\""));
    }

    @Test
    public void goodsDetailInfoPagesFavouriteAndCartButton() {
        Host host = Host.launch();
        host.await(MainActivity.class);
        host.login(USER, PASS);
        GoodActivity good = host.open(intent(GoodActivity.class).putExtra("id", "14"));
        host.waitFor(() -> host.texts().contains("Apex"), 20000);
        good.findViewById(R.id.good_tab_info).performClick();
        host.step();
        // Each info tab puts its own table at the end of the screen text.
        assertTrue(host.texts(), host.texts().endsWith("包装售后 | 抗冲击，透气孔设计。"));
        good.findViewById(R.id.goods_tab_parameter).performClick();
        host.step();
        assertTrue(host.texts(), host.texts().endsWith("品牌 | Apex | 类别 | 安全帽 | 重量 | 1.08 | 长度 | 24.0 | 宽度 | 5.0 | 高度 | 5.0"));
        good.findViewById(R.id.goods_tab_service).performClick();
        host.step();
        assertTrue(host.texts(), host.texts().endsWith("包装单位 | 顶"));
        good.findViewById(R.id.good_more).performClick();
        ListView more = (ListView) popup(host).findViewById(R.id.lv_popup_list);
        host.step();
        // The first entry in the more pop-up is the favourite action, which must reach the server
        // under pid 14.
        more.performItemClick(more.getChildAt(0), 0, 0);
        assertTrue(toast(host, "收藏成功"));
        assertTrue(server("a=Attention&mid=1").contains("\"pid\":\"14\",\"product\":\"ABS安全帽\""));
        good.findViewById(R.id.good_cart).performClick();
        host.step();
        // The cart button brings back MainActivity with its fragment at index 2 visible.
        assertTrue(((MainActivity) host.top()).fragments.get(2).isVisible());
        // the cart tab's answer comes before the next test
        assertTrue(host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
    }

    @Test
    public void collectionListsDeletesAndOpensFavourites() {
        Host host = Host.launch();
        for (String pid : new String[]{"1", "8", "14"}) {
            // Three favourites are seeded on the server before the screen opens.
            server("a=AttentionAdd&mid=1&pid=" + pid);
        }
        host.await(MainActivity.class).findViewById(R.id.frag_tab_home_coll).performClick();
        // The collection button asks to log in first, and closing that login screen still leaves
        // the collection screen open.
        host.await(LogingActivity.class).finish();
        CollectionActivity coll = host.await(CollectionActivity.class);
        View pull = coll.findViewById(R.id.coll_list);
        // signed out, delete all and a pull ask to log in again
        coll.findViewById(R.id.coll_delete).performClick();
        host.await(LogingActivity.class).finish();
        pull(host, pull, false);
        host.await(LogingActivity.class).finish();
        host.await(CollectionActivity.class);
        host.login(USER, PASS);
        ListView list = list(pull);
        pull(host, pull, false);
        // After login, a downward refresh shows the three seeded favourites.
        host.waitFor(() -> list.getChildCount() == 3, 20000);
        assertTrue(host.texts(), host.texts().contains("双头呆扳手 | 删除 | 中性笔 | 删除 | ABS安全帽 | 删除"));
        // Deleting the middle row removes the second seeded favourite, leaving two both on screen
        // and on the server.
        list.getChildAt(1).findViewById(R.id.coll_goods_delete).performClick();
        assertTrue(toast(host, "删除成功"));
        assertTrue(host.texts(), host.texts().contains("双头呆扳手 | 删除 | ABS安全帽 | 删除"));
        // Splitting on the pid key gives one more part than there are matches, so 3 parts minus 1
        // is 2 favourites.
        assertEquals(2, server("a=Attention&mid=1").split("\"pid\"").length - 1);
        // Row 1 is now the helmet, so opening it passes id 14.
        list.getChildAt(1).performClick();
        assertEquals("14", host.await(GoodActivity.class).getIntent().getStringExtra("id"));
        host.top().finish();
        host.await(CollectionActivity.class).findViewById(R.id.coll_delete).performClick();
        // Delete-all is checked on the server, polled until its data array is empty.
        assertTrue(host.waitFor(() -> server("a=Attention&mid=1").contains("\"data\":[]"), 20000));
        pull(host, pull, false);
        // A refresh of the empty favourites only shows a toast.
        assertTrue(toast(host, "收藏列表为空!"));
    }

    @Test
    public void marketSearchesSortsFiltersAndPages() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        host.step();
        View pull = main.findViewById(R.id.market_goods_listview);
        names(host, list(pull), 10);
        // sales: ascending, its next page in the same order; each tap flips it
        View sales = main.findViewById(R.id.market_tab_volume);
        sales.performClick();
        assertTrue(names(host, list(pull), 10).startsWith("角磨机 "));
        pull(host, pull, true);
        // The next page keeps the ascending order, adding 2 rows to reach 12.
        assertTrue(names(host, list(pull), 12).endsWith("ABS安全帽 中性笔"));
        sales.performClick();
        // Each further sales tap reloads the first page with the order flipped.
        assertTrue(names(host, list(pull), 10).startsWith("中性笔 "));
        sales.performClick();
        assertTrue(names(host, list(pull), 10).startsWith("角磨机 "));
        main.findViewById(R.id.market_tab_price).performClick();
        // The price tab sorts again from the first page.
        assertTrue(names(host, list(pull), 10).startsWith("十字螺丝刀 "));
        main.findViewById(R.id.market_tab_screen).performClick();
        ((TextView) main.findViewById(R.id.market_pr1)).setText("20");
        ((TextView) main.findViewById(R.id.market_pr2)).setText("50");
        main.findViewById(R.id.market_ok).performClick();
        // A price range of 20 to 50 keeps four goods.
        assertEquals("活动扳手 桌面计算器 二位五通电磁阀 防割手套", names(host, list(pull), 4));
        // The filtered list is pulled up, so the search below must start over at page one.
        pull(host, pull, true);
        // a search starts again at the first page
        TextView search = (TextView) main.findViewById(R.id.market_topbar_search);
        search.setText("扳手");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("双头呆扳手 活动扳手", names(host, list(pull), 2));
    }

    @Test
    public void marketRowOpensItsGoodsAndInfoTabs() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        host.step();
        ListView list = list(main.findViewById(R.id.market_goods_listview));
        names(host, list, 10);
        // A step lays out the rows before one is clicked. Row 1 is the adjustable wrench.
        host.step();
        list.performItemClick(list.getChildAt(1), 1, 1);
        MarketInfoActivity info = host.await(MarketInfoActivity.class);
        // V3 is the last vendor code in the offer list, so its presence means the detail has fully
        // loaded.
        host.waitFor(() -> host.texts().contains("V3"), 20000);
        assertTrue(host.texts(), host.texts().contains("活动扳手 | ￥26.5 | - | 28.0 | 市场价 | ￥32.00 | 品牌 | Corvan"
                + " | 型号 | 200mm | 质保期 | 150天 | 最小起订量 | 2 | 选择型号 | 200mm | 规格报价 | 200mm单支 | 28.0 | V2 | 200mm单支 | 26.5 | V3"));
        info.findViewById(R.id.market_info_tab_info).performClick();
        host.waitFor(() -> host.texts().contains("Corvan"), 20000);
        // The info tab lists brand, unit, model and description.
        assertTrue(host.texts(), host.texts().contains("品牌 | Corvan | 单位 | 把 | 型号 | 200mm | 描述 | 开口可调，手柄防滑。"));
        info.findViewById(R.id.market_tab_services).performClick();
        // The services tab ends with the delivery time and the warranty.
        assertTrue(host.texts(), host.texts().endsWith("交货期 | 5 | 质保期 | 150"));
        host.rotate(); // the screen is made again from its saved state
        assertTrue(host.waitFor(() -> host.texts().contains("开口可调，手柄防滑。"), 20000));
        // Finishing the detail returns to the market on the main screen.
        host.top().finish();
        TextView search = (TextView) main.findViewById(R.id.market_topbar_search);
        search.setText("计算器"); // its first model, 便携型, has no offer
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("桌面计算器", names(host, list, 1));
        host.step();
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.await(MarketInfoActivity.class).findViewById(R.id.market_info_tab_info).performClick();
        // For this goods the unit, model and description have no values, so their labels stand
        // next to each other.
        assertTrue(host.waitFor(() -> host.texts().contains("品牌 | 鼎工 | 单位 | 型号 | 描述"), 20000));
    }
}
