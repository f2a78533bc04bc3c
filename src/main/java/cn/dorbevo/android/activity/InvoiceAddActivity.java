/*
 * Lets the user choose between a personal and a company invoice entry form and then leave the
 * screen. initViews inflates the layout and looks up each widget. initEvents attaches one shared
 * click handler to the two type buttons, the back button and the confirm button. The handler
 * switches on the clicked view's id. Picking a type hides the other type's form panel and shows
 * its own.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

public class InvoiceAddActivity extends BaseActivity<AppApplication>{

    private LinearLayout invo_company,invo_personal;
    private RadioButton invo_cbx_personal,invo_cbx_company;
    private ImageButton invo_add_back;
    private Button invo_add_ok;
    /**
     * The personal name field sits in the personal panel; the company name and number fields sit
     * in the company panel.
     */
    private EditText invo_personal_name,invo_company_name,invo_company_number;// 个人姓名,公司名称,公司id
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice_add);

        invo_company = (LinearLayout) findViewById(R.id.invo_company);
        invo_personal = (LinearLayout) findViewById(R.id.invo_personal);

        invo_cbx_personal = (RadioButton) findViewById(R.id.invo_cbx_personal);
        invo_cbx_company = (RadioButton) findViewById(R.id.invo_cbx_company);

        invo_add_back = (ImageButton) findViewById(R.id.invo_add_back);
        invo_add_ok = (Button) findViewById(R.id.invo_add_ok);

        invo_personal_name = (EditText) findViewById(R.id.invo_personal_name);
        invo_company_name = (EditText) findViewById(R.id.invo_company_name);
        invo_company_number = (EditText) findViewById(R.id.invo_company_number);

    }

    @Override
    protected void initEvents() {
        // A single listener instance serves all four buttons, so every click reaches onClick and
        // is routed by the view id.
        InvoAddClick ic = new InvoAddClick();
        invo_cbx_company.setOnClickListener(ic);
        invo_cbx_personal.setOnClickListener(ic);
        invo_add_back.setOnClickListener(ic);
        invo_add_ok.setOnClickListener(ic);
    }

    private class InvoAddClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.invo_add_back:
                    finish();
                    break;
                // Choosing personal clears the company button's selected state, hides the company
                // panel and shows the personal one, so only one panel is ever shown after a
                // choice.
                case R.id.invo_cbx_personal:
                    invo_cbx_company.setSelected(false);
                    invo_company.setVisibility(View.GONE);

                    invo_personal.setVisibility(View.VISIBLE);
                    break;
                // The company case mirrors the personal case with the two panels swapped.
                case R.id.invo_cbx_company:
                    invo_cbx_personal.setSelected(false);
                    invo_personal.setVisibility(View.GONE);

                    invo_company.setVisibility(View.VISIBLE);
                    break;
                // Confirm closes the screen the same way the back button does.
                case R.id.invo_add_ok:
                    finish();
                    break;
            }
        }
    }
}
