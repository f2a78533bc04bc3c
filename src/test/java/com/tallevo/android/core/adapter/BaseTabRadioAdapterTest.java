package com.tallevo.android.core.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallevo.android.core.base.BaseActivityTest;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.App.class)
public class BaseTabRadioAdapterTest {

    public static class Tab extends BaseFragment<BaseActivityTest.App> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = new TextView(getActivity());
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initEvents() {
        }
    }

    /** Two tab buttons over one container, as the app's tab screens have them. */
    public static class Screen extends BaseActivity<BaseActivityTest.App> {
        RadioGroup tabs;
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        @Override
        protected void initViews() {
            LinearLayout root = new LinearLayout(this);
            tabs = new RadioGroup(this);
            for (int i = 0; i < 2; i++) {
                RadioButton button = new RadioButton(this);
                button.setId(View.generateViewId());
                tabs.addView(button);
                fragments.add(new Tab());
            }
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(tabs);
            root.addView(container);
            setContentView(root);
            new BaseTabRadioAdapter(this, fragments, container.getId(), tabs);
        }

        @Override
        protected void initEvents() {
        }
    }

    @Test
    public void checkedButtonShowsItsFragment() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.fragments.get(0).isVisible());

        ((RadioButton) screen.tabs.getChildAt(1)).setChecked(true);
        assertTrue(screen.fragments.get(1).isVisible());
        assertFalse(screen.fragments.get(0).isVisible());
    }
}
