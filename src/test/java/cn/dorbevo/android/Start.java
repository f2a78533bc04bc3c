package cn.dorbevo.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorbevo.android.activity.MainActivity;

/**
 * The app's start (README): the shop server stand-in, then the app from its launcher screen on
 * Robolectric; each screen shown is printed with its visible texts. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Host host = Host.launch(true);
        host.await(MainActivity.class);
        // Three more seconds of real time let late screens and toasts print before the last screen
        // is shown.
        host.waitFor(() -> false, 3000);
        host.show();
    }
}
