/*
 * Shows the address-editing layout only; initEvents registers no listeners, so the screen has no
 * behaviour of its own.
 */
package cn.dorbevo.android.activity;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

/**
 * 地址编辑
 */

public class AddressEditActivity  extends BaseActivity<AppApplication> {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_edit);
    }

    @Override
    protected void initEvents() {

    }
}
