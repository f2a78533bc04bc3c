/*
 * Shows the search_abc_fragment layout with no behaviour of its own. initViews and initEvents are
 * empty. onCreateView stores the inflated layout in the inherited view field and returns what
 * BaseFragment's onCreateView returns.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

/*
 *搜索综合Fragment
 */

public class SearchAbcFragment extends BaseFragment<AppApplication> {

    @SuppressLint("ValidFragment")
    public SearchAbcFragment(AppApplication application,
                             BaseActivity<AppApplication> activity, Context context) {
        super(application, activity, context);
    }

    /**
     * No-argument form for system re-creation; the other constructor is the one that passes
     * application, activity and context on.
     */
    public SearchAbcFragment() {
        super();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false keeps the layout out of container; the view field must be set before the
        // superclass call.
        view = inflater.inflate(R.layout.search_abc_fragment, container,
                false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
