/*
 * Shows a market's details as two tabs under a back button. initViews reads the launch intent's
 * extras and builds a goods fragment and an info fragment, in that order, with the same extras
 * bundle. It then hands both fragments, the container id and the tab group to MarketRadioAdapter.
 * initEvents makes the back button close the screen through the base class's doFinish.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.MarketRadioAdapter;
import cn.dorbevo.android.fragment.MarketGoodFragment;
import cn.dorbevo.android.fragment.MarketInfoFragment;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketInfoActivity extends BaseActivity<AppApplication> {
    private ImageButton market_info_back;
    private MarketRadioAdapter adapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_market_info);
        market_info_back = (ImageButton) findViewById(R.id.market_info_back);
        // getExtras returns null when the activity is launched without extras, and in that case
        // both fragments receive null.
        Bundle bundle = this.getIntent().getExtras();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.market_info_tabs);
        // The list order gives the fragments their tab positions: goods at index 0 and info at
        // index 1.
        fragments.add(new MarketGoodFragment(application, this, this, bundle));
        fragments.add(new MarketInfoFragment(application, this, this, bundle));
        adapter = new MarketRadioAdapter(this, fragments, R.id.market_info_container, tabs);
    }

    @Override
    protected void initEvents() {
        market_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen through the base class's doFinish rather than calling finish
                // directly.
                doFinish();
            }
        });
    }
}
