/*
 * Shows an invoice menu where two rows open InvoiceOrdinaryActivity or InvoiceSpecialActivity and
 * a back button closes the screen. One InvoClick instance handles all three views, dispatching on
 * the view id.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

/**
 * 发票信息
 */
public class InvoiceActivity extends BaseActivity<AppApplication> {
    private RelativeLayout invo_ordinary;
    private RelativeLayout invo_special;
    private ImageButton imgback;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice);
        invo_ordinary = (RelativeLayout) findViewById(R.id.invo_ordinary);
        invo_special = (RelativeLayout) findViewById(R.id.invo_special);
        imgback = (ImageButton) findViewById(R.id.invo_back);
    }

    @Override
    protected void initEvents() {
        InvoClick ic = new InvoClick();
        invo_ordinary.setOnClickListener(ic);
        invo_special.setOnClickListener(ic);
        imgback.setOnClickListener(ic);
    }

    private class InvoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.invo_ordinary:
                    // This startActivity takes a Class, so it is BaseActivity's overload rather
                    // than the Intent-based platform method.
                    startActivity(InvoiceOrdinaryActivity.class);
                    break;
                case R.id.invo_special:
                    startActivity(InvoiceSpecialActivity.class);
                    break;
                case R.id.invo_back:
                    // Closes only this menu; the invoice screens it opened are separate activities
                    // with their own lifecycle.
                    InvoiceActivity.this.finish();
                    break;
            }

        }
    }
}
