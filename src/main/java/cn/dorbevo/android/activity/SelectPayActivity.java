/*
 * Lets the user pick Alipay or WeChat Pay for an order whose id, name and amount arrive as intent
 * extras, then starts the Alipay flow. initViews binds the views and shows the extras, and
 * initEvents wires the confirm button and one shared listener that keeps the two checkboxes
 * mutually exclusive. On confirm with Alipay checked, the displayed order id goes through doAlipay
 * to calcPoundage, which posts it to the server. Only a response with code "1" opens PayActivity,
 * using the id, name and amount the server returns. Choosing WeChat Pay only shows a notice.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.alipay.PayActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式
 *
 */
public class SelectPayActivity extends BaseActivity<AppApplication> {

    private ImageButton slt_back;
    private CheckBox alipay_cbx, wxpay_cbx;
    private TextView pay_all_price;
    private Button pay_ok_btn;
    private RelativeLayout alipay_lay, wxpay_lay;
    private TextView order_name;
    private TextView particulars_name;
    private TextView pay_money;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_pay);
        this.slt_back = (ImageButton) findViewById(R.id.slt_back);
        this.alipay_cbx = (CheckBox) findViewById(R.id.alipay_cbx);
        this.wxpay_cbx = (CheckBox) findViewById(R.id.wxpay_cbx);
        // pay_all_price and pay_money are both bound to the pay_money view, so the two fields
        // refer to the same TextView.
        this.pay_all_price = (TextView) findViewById(R.id.pay_money);
        this.pay_ok_btn = (Button) findViewById(R.id.pay_ok_btn);
        this.alipay_lay = (RelativeLayout) findViewById(R.id.alipay_lay);
        this.wxpay_lay = (RelativeLayout) findViewById(R.id.wxpay_lay);
        this.order_name = (TextView) findViewById(R.id.order_name);
        this.particulars_name = (TextView) findViewById(R.id.particulars_name);
        this.pay_money = (TextView) findViewById(R.id.pay_money);

        // Without extras the three text views keep whatever text the layout gives them, and that
        // text is what okClick later reads back.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            this.order_name.setText(bundle.getString("id"));
            this.particulars_name.setText(bundle.getString("name"));
            // The amount is shown with a ￥ prefix, so an extra of "12.50" displays as "￥12.50",
            // and okClick copies this prefixed text into its bundle.
            this.pay_money.setText("￥" + bundle.getString("amount"));
        }

    }

    @Override
    protected void initEvents() {
        /**
         * pay_ok_btn点击事件监听
         */
        okClick(this.pay_ok_btn);

        OnClickListener oc = new OnClickListener();

        this.alipay_lay.setOnClickListener(oc);
        this.wxpay_lay.setOnClickListener(oc);
        this.alipay_cbx.setOnClickListener(oc);
        this.wxpay_cbx.setOnClickListener(oc);
        this.slt_back.setOnClickListener(oc);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click on a row or on its checkbox checks that method and unchecks the other.
            // Because both boxes are set explicitly after the checkbox's own toggle, clicking a
            // box that is already checked leaves it checked.
            switch (v.getId()) {
                case R.id.slt_back:
                    finish();
                    break;
                case R.id.alipay_lay:
                case R.id.alipay_cbx:
                    alipay_cbx.setChecked(true);
                    wxpay_cbx.setChecked(false);
                    break;
                case R.id.wxpay_lay:
                case R.id.wxpay_cbx:
                    alipay_cbx.setChecked(false);
                    wxpay_cbx.setChecked(true);
                    break;
            }
        }
    }


    public void okClick(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alipay is tested first, and if neither box is checked the user is asked to
                // choose a payment method.
                if (alipay_cbx.isChecked()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", order_name.getText().toString());
                    bundle.putString("name", particulars_name.getText().toString());
                    bundle.putString("amount", pay_money.getText().toString());
                    doAlipay(bundle);

                } else if (wxpay_cbx.isChecked()) {

                    showToast("微信支付敬请期待!");

                } else {
                    showToast("请选择支付方式!");
                }

            }
        });
    }


    /**
     * 支付宝支付
     */
    public void doAlipay(Bundle bundleAliPay) {
        // Only the order id is read from the bundle; the name and amount passed to PayActivity
        // come from the server response instead.
        calcPoundage(bundleAliPay.getString("id"));
    }


    /**
     * 手续费
     */

    public void calcPoundage(String orderid) {

        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("id", orderid);

        // The order id is posted as the form parameter "id", and the JSON reply is read for code,
        // msg and a data object.
        VolleyUtils.getInstance(application).doPostStringRequest("https://api.store.example/?a=FactoragePrice", requestParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = JSON.parseObject(response);

                // The code is compared as the string "1". On a match, data's amount, id and name
                // are forwarded to PayActivity and this screen closes; any other code shows the
                // server's msg and the user stays here.
                if ("1".equals(jsonObject.getString("code"))) {

                    JSONObject jsonObjects = (JSONObject) jsonObject.get("data");

                    Bundle bundleAlipay = new Bundle();

                    bundleAlipay.putString("amount", jsonObjects.getString("amount"));
                    bundleAlipay.putString("id", jsonObjects.getString("id"));
                    bundleAlipay.putString("name", jsonObjects.getString("name"));

                    startActivity(PayActivity.class, bundleAlipay);
                    finish();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


}
