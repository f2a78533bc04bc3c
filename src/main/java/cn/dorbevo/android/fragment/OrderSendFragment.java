/*
 * Shows the fragment_order_send layout and adds no behaviour of its own. initViews and initEvents
 * are empty, so nothing is bound and no listener is set.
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

/**
 * 待发货页面
 */
public class OrderSendFragment extends BaseFragment<AppApplication> {

	@SuppressLint("ValidFragment")
	public OrderSendFragment(AppApplication application,
							BaseActivity<AppApplication> activity, Context context) {
		super(application, activity, context);
	}

	/**
	 * No-argument form for system re-creation; unlike the constructor above, it hands nothing to
	 * the base class.
	 */
	public OrderSendFragment() {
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

		// The inflated layout goes into the inherited view field before the superclass call, whose
		// result is returned.
		view = inflater.inflate(R.layout.fragment_order_send, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
