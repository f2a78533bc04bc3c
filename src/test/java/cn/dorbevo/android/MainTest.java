/*
 * Checks MainActivity's tab switching, its showIndex extra, the two-press back exit, and that some
 * screens open without finishing at once. Some tests launch through Host from the launcher; others
 * build MainActivity directly, which skips the splash screen and Host's stack.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dorbevo.android.activity.AddressEditActivity;
import cn.dorbevo.android.activity.GoodsListActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.RongMainActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * setup runs the full start so the tab fragments exist before they are inspected.
     */
    private static MainActivity open(int showIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("showIndex", showIndex);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the index of the one visible fragment, or -1 if none is visible; a second visible
     * fragment fails the test.
     */
    private static int shownTab(MainActivity main) {
        int shown = -1;
        for (int i = 0; i < main.fragments.size(); i++) {
            if (main.fragments.get(i).isVisible()) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragment() {
        Host host = Host.launch();
        MainActivity main = host.await(MainActivity.class);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs);
        // This order ends on tab 0, so each click changes the shown tab.
        for (int i : new int[]{1, 2, 3, 0}) {
            ((RadioButton) tabs.getChildAt(i)).performClick();
            host.step();
            assertEquals(i, shownTab(main));
        }
    }

    @Test
    public void showIndexPicksTheTabAndAnOutOfRangeOneFallsBackToTheFirst() {
        assertEquals(2, shownTab(open(2)));
        // Index 7 is past the last tab, so the first tab is shown.
        assertEquals(0, shownTab(open(7)));
    }

    @Test
    public void screensWithNoLogicYetOpen() {
        Host host = Host.launch();
        host.await(MainActivity.class);
        for (Class<? extends Activity> screen : Arrays.asList(GoodsListActivity.class, AddressEditActivity.class, RongMainActivity.class)) {
            // Each screen is pushed on Host's stack and must not finish itself while being set up.
            assertFalse(host.open(new Intent(host.top(), screen)).isFinishing());
        }
    }

    @Test
    public void backTwiceClosesMain() {
        MainActivity main = open(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and keeps the activity open; a second press
        // right after finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
