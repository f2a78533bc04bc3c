/*
 * Shows the ordinary-invoice screen, which offers only two actions. initViews inflates the layout
 * and finds the back and new buttons. initEvents gives both buttons one shared listener. Back
 * closes the screen, and new opens InvoiceAddActivity through the base class's
 * startActivity(Class) helper.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

public class InvoiceOrdinaryActivity extends BaseActivity<AppApplication> {

    ImageButton ord_back;
    Button ord_new_btn;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice_ordinary);

        ord_new_btn = (Button) findViewById(R.id.ord_new_btn);
        ord_back = (ImageButton) findViewById(R.id.ord_back);
    }

    @Override
    protected void initEvents() {

        OrdAddClick od = new OrdAddClick();
        ord_new_btn.setOnClickListener(od);
        ord_back.setOnClickListener(od);
    }

    private class OrdAddClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The two cases are told apart only by the clicked view's id. A view with any other id
            // falls through and does nothing.
            switch (v.getId()){
                case R.id.ord_back:
                    finish();
                    break;
                case R.id.ord_new_btn:
                    startActivity(InvoiceAddActivity.class);
                    break;
            }
        }
    }
}
