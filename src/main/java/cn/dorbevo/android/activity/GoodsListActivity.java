/*
 * Shows the activity_goods_list layout and nothing more; initEvents registers no listeners.
 */
package cn.dorbevo.android.activity;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

/**
 * 商品列表界面
 */
public class GoodsListActivity extends BaseActivity<AppApplication> {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_goods_list);
    }

    @Override
    protected void initEvents() {

    }
}
