// Stand-in for the Alipay payment screen: it shows the order it is given ("id", "name",
// "amount") and, when the pay button is pressed, answers that the order is not paid, since
// there is no payment service to pay through.
package cn.dorbevo.android.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        // The screen is built here: the order id, its name and amount, and the pay button, with
        // framework ids so that they can be found.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView order_id = new TextView(this);
        order_id.setId(android.R.id.text1);
        order_id.setText("订单号：" + bundle.getString("id"));
        layout.addView(order_id);
        TextView order_name = new TextView(this);
        order_name.setId(android.R.id.text2);
        order_name.setText(bundle.getString("name"));
        layout.addView(order_name);
        TextView order_amount = new TextView(this);
        order_amount.setId(android.R.id.summary);
        order_amount.setText("金额：￥" + bundle.getString("amount"));
        layout.addView(order_amount);
        Button pay_btn = new Button(this);
        pay_btn.setId(android.R.id.button1);
        pay_btn.setText("确认支付");
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        layout.addView(pay_btn);
        setContentView(layout);
    }

    /**
     * Answers unpaid with a toast and RESULT_CANCELED, then closes.
     */
    private void pay() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
