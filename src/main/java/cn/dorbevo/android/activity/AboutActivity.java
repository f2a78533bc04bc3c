/*
 * Shows the about screen and wires two taps: the back button closes the activity and the agreement
 * text opens AppointActivity.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

public class AboutActivity extends BaseActivity<AppApplication> {
    private ImageButton go_backs;
    private TextView xieyi;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
        xieyi=(TextView)findViewById(R.id.xieyi);
        go_backs=(ImageButton)findViewById(R.id.about_back);
    }

    @Override
    protected void initEvents() {
        // Both helpers ignore their View argument and set the listener on the fields filled in
        // initViews, so initViews must run first or these calls hit null fields.
        goBacks(go_backs);
        goAgreement(xieyi);
    }
    //返回键的点击事件
    public void goBacks(View v) {
        go_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns the user to whatever screen started this one.
                finish();
            }
        });
    }
    //协议的点击事件
    public void goAgreement(View v) {
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppointActivity.class);
            }
        });
    }
}
