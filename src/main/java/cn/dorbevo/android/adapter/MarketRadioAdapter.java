package cn.dorbevo.android.adapter;

import android.widget.RadioGroup;

import cn.dorbevo.android.activity.MarketInfoActivity;

import com.tallevo.android.core.adapter.BaseTabRadioAdapter;
import com.tallevo.android.core.base.BaseFragment;

import java.util.List;

/**
 * Tab and radio adapter for the market detail screen (goods and info tabs); it only fixes the
 * host activity type to MarketInfoActivity.
 */
public class MarketRadioAdapter extends BaseTabRadioAdapter {
    /**
     * The parameter type means only MarketInfoActivity can build this adapter. All tab switching
     * is in BaseTabRadioAdapter.
     */
    public MarketRadioAdapter(MarketInfoActivity fragmentActivity,
                              List<? extends BaseFragment> fragments, int fragmentLayoutResId, RadioGroup radioGroup) {
        super(fragmentActivity, fragments, fragmentLayoutResId, radioGroup);
    }
}
