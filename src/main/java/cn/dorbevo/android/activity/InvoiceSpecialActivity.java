/*
 * Shows the special-invoice screen, with a back button, a confirm button and a panel. initViews
 * finds the three views. initEvents gives both buttons one listener. Back closes the screen, and
 * confirm reveals the panel.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

public class InvoiceSpecialActivity extends BaseActivity<AppApplication>{

    private ImageButton spe_back;
    private Button spe_ok_btn;
    /**
     * This panel's starting visibility comes from the layout file. In this class only the confirm
     * click changes it.
     */
    private LinearLayout spe_lay;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invoice_special);

        spe_back = (ImageButton) findViewById(R.id.spe_back);
        spe_ok_btn = (Button) findViewById(R.id.spe_ok_btn);
        spe_lay = (LinearLayout) findViewById(R.id.spe_lay);
    }

    @Override
    protected void initEvents() {
        SpeClick sc = new SpeClick();
        spe_back.setOnClickListener(sc);
        spe_ok_btn.setOnClickListener(sc);
    }

    private class SpeClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.spe_back:
                    finish();
                    break;
                case R.id.spe_ok_btn:
                    // Confirm only makes the panel visible and never hides it again, so pressing
                    // it more than once changes nothing further.
                    spe_lay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
