/*
 * Empty activity: it sets no layout and registers no listeners.
 */
package cn.dorbevo.android.activity;

import cn.dorbevo.android.AppApplication;

import com.tallevo.android.core.base.BaseActivity;

public class RongMainActivity extends BaseActivity<AppApplication> {

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}
}
