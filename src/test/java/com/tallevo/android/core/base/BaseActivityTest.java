package com.tallevo.android.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.tallevo.android.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.App.class)
public class BaseActivityTest {

    public static class App extends BaseApplication {
    }

    public static class Screen extends BaseActivity<App> {
        @Override
        protected void initViews() {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initEvents() {
        }
    }

    @Test
    public void showsToastAndLoadingAndStartsScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.showToast(R.string.network_error);
        assertEquals(screen.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.startActivity(Screen.class);
        assertEquals(Screen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
