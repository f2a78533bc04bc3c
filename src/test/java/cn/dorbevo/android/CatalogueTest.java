/*
 * Drives the catalogue screens end to end through Host, as a user would. Each test launches the
 * app against a freshly reset shop server, finds widgets by their visible text, taps them, and
 * waits until the expected screen and texts appear. tap and pull always end with host.step, so
 * queued looper work and any started or finished activity are handled before the next assertion.
 * Expected orders and counts are fixed strings that match the server's seeded goods, brands and
 * categories.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevo.android.activity.BrandActivity;
import cn.dorbevo.android.activity.ClassifyActivity;
import cn.dorbevo.android.activity.CollectionActivity;
import cn.dorbevo.android.activity.GoodActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.OrderActivity;
import cn.dorbevo.android.activity.SearchActivity;
import cn.dorbevo.android.entity.Brand;
import cn.dorbevo.android.entity.SpecGoodListEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Depth-first search that checks the view itself before its children, in child order. It
     * returns the first shown TextView whose whole text equals text, or null; a hidden match
     * counts as no match. The loop condition rechecks instanceof ViewGroup, so leaf views skip the
     * loop.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text under root as a user: the nearest clickable view, or the list row holding it. */
    @SuppressWarnings("rawtypes")
    private static void tap(Host host, View root, String text) {
        View view = find(root, text);
        // The failure message is the top screen's visible texts, so a miss shows what was actually
        // there.
        assertTrue(host.texts(), view != null);
        // Climbs the parents until a view has a click listener or sits directly in an AdapterView,
        // because list rows usually have no listener of their own.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // Row path: the position comes from the row view and the id from the adapter, which is
            // what a real item click delivers to the listener.
            AdapterView list = (AdapterView) view.getParent();
            int at = list.getPositionForView(view);
            list.performItemClick(view, at, list.getItemIdAtPosition(at));
        }
        // Lets Host run the click's looper work and push or pop any activity it started or
        // finished.
        host.step();
    }

    /** Pulls the list up from its end as a finger does. */
    private static void pull(Host host, View pull) {
        // Child 1 of the pull container is taken as its ListView.
        ListView list = (ListView) ((ViewGroup) pull).getChildAt(1);
        // Scrolls to the last row first so the list is at its end; otherwise an upward drag is
        // just a scroll.
        list.setSelection(list.getCount() - 1);
        host.step();
        // Drags up from 10 px above the bottom to y=10 in five moves. With a height of 800, from
        // is 790 and the moves go through 634, 478, 322, 166 and 10; the moves are timed 20 to 100
        // ms and the up at 120 ms.
        float to = 10, from = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 5; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 100, to, 0));
        host.step();
    }

    /**
     * Waits until MainActivity is on top and returns its whole window, so a tap searches every
     * part of the screen.
     */
    private static View home(Host host) {
        return host.await(MainActivity.class).getWindow().getDecorView();
    }

    /**
     * Waits first for the activity class, then for up to 10 s of real time until text is among the
     * visible texts.
     */
    private static <T extends Activity> T await(Host host, Class<T> type, String text) {
        T screen = host.await(type);
        assertTrue(host.texts(), host.waitFor(() -> host.texts().contains(text), 10000));
        return screen;
    }

    /**
     * Finishing the top is what the back key does. Host.step sees isFinishing and pops the screen;
     * the 5 s wait result is not checked.
     */
    private static void back(Host host) {
        Activity top = host.top();
        top.finish();
        host.waitFor(() -> host.top() != top, 5000);
    }

    /** The goods names a search shows, in order. */
    private static String results(Host host) {
        // Reads the adapter items rather than the rows, so items that are not laid out still
        // count. Names are joined by single spaces, and an empty list gives "".
        ListView list = (ListView) ((ViewGroup) host.top().findViewById(R.id.class_goods_listview)).getChildAt(1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((SpecGoodListEntity) list.getAdapter().getItem(i)).getModel().getGoods().getName()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * A goods entry on a home floor opens GoodActivity with that goods' id extra, and a floor's
     * category label opens ClassifyActivity.
     */
    @Test
    public void homeFloorsOpenGoodsAndClassify() {
        Host host = Host.launch();
        tap(host, home(host), "十字螺丝刀");
        assertEquals("3", await(host, GoodActivity.class, "十字螺丝刀").getIntent().getStringExtra("id"));
        back(host);
        tap(host, home(host), "办公用品");
        await(host, ClassifyActivity.class, "文具");
    }

    @Test
    public void homeMenuAndShortcutsOpenTheirScreens() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        // Opens the side menu that holds the category shortcuts.
        main.findViewById(R.id.home_topbar_catalog).performClick();
        View side = main.findViewById(R.id.home_side);
        View drawer = main.findViewById(R.id.main_home);
        // the host draws no frames: the drawer's slide is moved on as a frame would
        assertTrue(host.waitFor(() -> {
            drawer.computeScroll();
            return find(side, "照明电工") != null;
        }, 10000));
        tap(host, side, "照明电工");
        await(host, ClassifyActivity.class, "照明灯具");
        back(host);
        // Before login, the orders shortcut is sent to LogingActivity instead of OrderActivity.
        tap(host, home(host), "我的订单");
        assertTrue(host.top() instanceof LogingActivity);
        back(host);
        // After a login, each shortcut at index i must put the screen class at the same index on
        // top.
        host.login("13800138000", "123456");
        String[] labels = {"我的订单", "品牌汇", "采购单", "搜索商品、品牌"};
        Class<?>[] screens = {OrderActivity.class, BrandActivity.class, CollectionActivity.class, SearchActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tap(host, home(host), labels[i]);
            assertTrue(labels[i], screens[i].isInstance(host.top()));
            back(host);
        }
        tap(host, home(host), "供货市场");
        // This shortcut opens no screen: main stays on top and its second tab fragment becomes
        // visible.
        assertTrue(host.top() == main && main.fragments.get(1).isVisible());
    }

    /**
     * Picking a left-hand category replaces the right-hand children, and a child opens a search
     * limited to that category.
     */
    @Test
    public void classifyListsChildrenAndOpensSearch() {
        Host host = Host.launch();
        tap(host, home(host), "五金工具");
        ClassifyActivity classify = await(host, ClassifyActivity.class, "扳手");
        // texts joins entries with " | ", so this checks that the two left-list names are adjacent
        // and in this order.
        assertTrue(host.texts().contains("手动工具 | 电动工具") && host.texts().contains("螺丝刀"));
        tap(host, classify.findViewById(R.id.class_left_list), "电动工具");
        // The old right-hand child must be gone once the other left entry is chosen.
        assertTrue(host.texts(), host.texts().contains("电钻 | 角磨机") && !host.texts().contains("扳手"));
        tap(host, classify.findViewById(R.id.class_right_list), "电钻");
        await(host, SearchActivity.class, "锂电冲击钻");
        assertEquals("锂电冲击钻 充电式电钻", results(host));
    }

    @Test
    public void brandsSortByLetterJumpToALetterAndSearch() {
        Host host = Host.launch();
        tap(host, home(host), "品牌汇");
        BrandActivity brand = await(host, BrandActivity.class, "Apex");
        ListView list = (ListView) brand.findViewById(R.id.brand_lv);
        // Each row gives its sort letter and name. Names under A to K come in letter order, and
        // names starting with a digit fall under "#" at the end.
        String sorted = "";
        for (int i = 0; i < list.getCount(); i++) {
            Brand.BrandEntity b = (Brand.BrandEntity) list.getItemAtPosition(i);
            sorted += b.getSortLetters() + b.getName() + " ";
        }
        assertEquals("AApex B博锐 CCorvan D鼎工 KKestrel #8号工坊 #9号精工 ", sorted);
        View bar = brand.findViewById(R.id.brand_sidrbar);
        // Touches the side bar at 2.5/27 of its height; with a height of 540 that is y=50. The
        // jump is checked only through the list's first visible row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0));
        host.step();
        assertEquals(2, list.getFirstVisiblePosition()); // C, Corvan
        EditText search = (EditText) brand.findViewById(R.id.brand_topbar_search);
        // The search acts on the editor action, not on text changes, so the action must be sent
        // after setText.
        search.setText("博");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is refreshed asynchronously, so the test waits until only the matching brand is
        // left.
        assertTrue(host.waitFor(() -> list.getCount() == 1, 10000));
        tap(host, list, "博锐");
        await(host, SearchActivity.class, "充电式电钻");
        // Tapping a brand opens a search limited to that brand, with its goods in server order.
        assertEquals("充电式电钻 齿轮液压泵 充电工作灯", results(host));
    }

    @Test
    public void searchByNamePagesToTheEndAndOpensAResult() {
        Host host = Host.launch();
        tap(host, home(host), "搜索商品、品牌");
        SearchActivity search = host.await(SearchActivity.class);
        View pull = search.findViewById(R.id.class_goods_listview);
        // The name field is empty here.
        tap(host, pull.getRootView(), "搜索"); // no name: all goods, a page at a time
        // "".split(" ") has length 1, so this holds only once ten names are listed.
        assertTrue(host.waitFor(() -> results(host).split(" ").length == 10, 10000));
        pull(host, pull);
        // One pull adds the next ten goods after the first page.
        assertTrue(results(host), host.waitFor(() -> results(host).split(" ").length == 20, 10000));
        assertTrue(results(host).endsWith("护套电缆"));
        // The condition never holds, so this only steps for 1000 ms of real time.
        host.waitFor(() -> false, 1000); // the pull ends half a second later
        pull(host, pull);
        // A pull after the last page adds nothing and reports it with this toast.
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.brand_topbar_search)).setText("扳手");
        tap(host, pull.getRootView(), "搜索");
        // With a name, only goods matching it are listed.
        assertTrue(host.waitFor(() -> "双头呆扳手 活动扳手".equals(results(host)), 10000));
        tap(host, pull, "活动扳手");
        assertEquals("2", await(host, GoodActivity.class, "活动扳手").getIntent().getStringExtra("id"));
        back(host);
        search.findViewById(R.id.search_tab_volume).performClick(); // a keyword search is not sorted again
        host.step();
        // After the volume tab is pressed, the list is empty and the earlier keyword results are
        // gone.
        assertTrue(host.texts(), !host.texts().contains("活动扳手") && results(host).isEmpty());
    }

    @Test
    public void searchSortsEachWayAndFiltersByPriceRange() {
        Host host = Host.launch();
        tap(host, home(host), "品牌汇");
        View brands = await(host, BrandActivity.class, "Apex").findViewById(R.id.brand_lv);
        tap(host, brands, "Apex");
        // Entries 0 and 1 come from pressing the volume tab twice, and entries 2 and 3 from
        // pressing the price tab twice, so each second press reverses the order.
        String[] sorted = {"双头呆扳手 防割手套 十字螺丝刀 ABS安全帽", "ABS安全帽 十字螺丝刀 防割手套 双头呆扳手",
                "十字螺丝刀 双头呆扳手 ABS安全帽 防割手套", "防割手套 ABS安全帽 双头呆扳手 十字螺丝刀"};
        for (int i = 0; i < 4; i++) {
            // This waits for SearchActivity to show a goods name before every press, because the
            // tab row must exist first.
            await(host, SearchActivity.class, "ABS安全帽").findViewById(i < 2 ? R.id.search_tab_volume : R.id.search_tab_price).performClick();
            String want = sorted[i];
            assertTrue(results(host), host.waitFor(() -> want.equals(results(host)), 10000));
        }
        Activity search = host.top();
        search.findViewById(R.id.search_tab_screen).performClick();
        ((EditText) search.findViewById(R.id.pr2)).setText("20");
        search.findViewById(R.id.search_ok).performClick();
        assertEquals("请输入正确的价格区间！", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.pr1)).setText("10");
        search.findViewById(R.id.search_ok).performClick();
        // With both bounds, from 10 to 20, only the goods priced in that range remain.
        assertTrue(results(host), host.waitFor(() -> "双头呆扳手 ABS安全帽".equals(results(host)), 10000));
    }
}
