package cn.dorbevo.android.adapter;

import android.widget.RadioGroup;

import cn.dorbevo.android.activity.MainActivity;

import com.tallevo.android.core.adapter.BaseTabRadioAdapter;
import com.tallevo.android.core.base.BaseFragment;

import java.util.List;

/**
 * Tab and radio adapter for the main screen's four tabs; it only fixes the host activity type to
 * MainActivity.
 */
public class TabMainRadioAdapter extends BaseTabRadioAdapter {
    /**
     * The parameter type means only MainActivity can build this adapter. All tab switching is in
     * BaseTabRadioAdapter.
     */
    public TabMainRadioAdapter(MainActivity fragmentActivity,
                               List<? extends BaseFragment> fragments, int fragmentLayoutResId, RadioGroup radioGroup) {
        super(fragmentActivity, fragments, fragmentLayoutResId, radioGroup);
    }
}
