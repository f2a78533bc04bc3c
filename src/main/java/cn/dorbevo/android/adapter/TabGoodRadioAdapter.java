/*
 * Passes the activity, the fragment list, a layout resource id and the RadioGroup unchanged to
 * BaseTabRadioAdapter; the only thing added is that the activity must be a GoodActivity.
 */
package cn.dorbevo.android.adapter;

import android.widget.RadioGroup;

import cn.dorbevo.android.activity.GoodActivity;

import com.tallevo.android.core.adapter.BaseTabRadioAdapter;
import com.tallevo.android.core.base.BaseFragment;

import java.util.List;

public class TabGoodRadioAdapter extends BaseTabRadioAdapter {
    public TabGoodRadioAdapter(GoodActivity fragmentActivity,
                               List<? extends BaseFragment> fragments, int fragmentLayoutResId, RadioGroup radioGroup) {
        super(fragmentActivity, fragments, fragmentLayoutResId, radioGroup);
    }
}
