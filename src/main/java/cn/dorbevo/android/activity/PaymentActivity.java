/*
 * Checkout screen: reads the pending checkout, an AccountList stored in shared preferences under
 * vendorsjiesuan, lists its vendors and products, resolves a delivery address, fetches postage and
 * submits the order. The address can come from the launching Intent, from the address picker
 * through onActivityResult, or from the server's default address. Each of these paths calls
 * getPostage with the stored goods string and the address city. The postage response feeds
 * calcSumPrice, which fills in the totals only when the server total matches the local subtotal
 * plus postage. submintOrder posts the stored carts string with the address id and memo, and uses
 * the application-wide ISSUBMITORDER flag to refuse repeat submission.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.AccountAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.AccountList;
import cn.dorbevo.android.entity.Address;
import cn.dorbevo.android.entity.ShoppingCartBean;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.MyExpandableListView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends BaseActivity<AppApplication> {
    private Button pay_btn;
    private LinearLayout pay_addr_lay;
    private LinearLayout pay_invo_lay;
    private ImageButton payment_back;

    private MyExpandableListView account_exListView;

    /**
     * Replaced in initData by the stored vendor list, then pruned of vendors that have no
     * products.
     */
    private List<ShoppingCartBean> vendors = new ArrayList<>();

    /**
     * Products per vendor, keyed by vendor id; initData matches the keys against getVid.
     */
    private Map<String, List<ShoppingCartBean.Product>> children = new HashMap<>();

    private String carts;
    /**
     * Chosen delivery address. It stays null until one is loaded, and submintOrder will not post
     * while it is null.
     */
    private Address address;
    private AccountAdapter accountAdapter;
    private TextView pay_invo_price;
    private TextView address_name;
    private TextView address_phone;
    private TextView addressstext;
    /**
     * Its text is sent as memo when the order is submitted.
     */
    private EditText user_Message;//留个卖家的信息
    private Bundle bundleOrder;

    private TextView pay_all;
    private TextView pay_invo_total;
    private TextView pay_invo_post;
    private GoogleApiClient client;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment);
        pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_addr_lay = (LinearLayout) findViewById(R.id.pay_addr_lay);
        pay_invo_lay = (LinearLayout) findViewById(R.id.pay_invo_lay);
        payment_back = (ImageButton) findViewById(R.id.payment_back);
        account_exListView = (MyExpandableListView) findViewById(R.id.account_exListView);
        pay_invo_price = (TextView) findViewById(R.id.pay_invo_price);
        address_name = (TextView) findViewById(R.id.address_name);
        address_phone = (TextView) findViewById(R.id.address_phone);
        addressstext = (TextView) findViewById(R.id.address);
        pay_all = (TextView) findViewById(R.id.pay_all);
        pay_invo_total = (TextView) findViewById(R.id.pay_invo_total);
        user_Message = (EditText) findViewById(R.id.user_Message);
        pay_invo_post = (TextView) findViewById(R.id.pay_invo_post);

        account_exListView.setFocusable(false);

    }

    @Override
    protected void initEvents() {
        PayClick pc = new PayClick();
        pay_btn.setOnClickListener(pc);
        pay_addr_lay.setOnClickListener(pc);
        pay_invo_lay.setOnClickListener(pc);
        payment_back.setOnClickListener(pc);
        // An address passed in the Intent takes priority; the server default is requested only
        // when that extra is absent. initData runs afterwards and does not depend on the address.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("address") != null) {
            address = (Address) bundle.getSerializable("address");
            address_name.setText(address.getName());
            address_phone.setText(address.getMobile());
            // This path and onActivityResult show the detailed part followed by the address field;
            // the default-address path shows only getAddress.
            addressstext.setText(address.getDetailedaddress() + address.getAddress());
            getPostage(((AccountList) SharedPreferencesUtil.getObjectData(this, "AccountList", "vendorsjiesuan")).getGoods(), address.getCity());
        } else {
            getFisetAddres();
        }
        initData();
    }

    //跳转其他页面返回值的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //得到新Activity 关闭后返回的数据
        if (requestCode == 0) {
            // Request code 0 is the one PayClick uses to start AddressActivity. Only result code 0
            // with data is accepted, and the new address is read from the bundle2 extra.
            if (resultCode == 0 && data != null) {
                Bundle bundle = data.getBundleExtra("bundle2");
                address = (Address) bundle.getSerializable("address");

                address_name.setText(address.getName());
                address_phone.setText(address.getMobile());
                addressstext.setText(address.getDetailedaddress() + address.getAddress());
                AccountList accountList = (AccountList) SharedPreferencesUtil.getObjectData(this, "AccountList", "vendorsjiesuan");
                getPostage(accountList.getGoods(), address.getCity());
            }
        } else {
            // Any other request code clears the address views and shows the prompt to choose an
            // address.
            address_name.setText("");
            address_phone.setText("");
            addressstext.setText("请选择收货地址");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the stored checkout, drops empty vendor groups, binds the adapter and shows the stored
     * subtotal.
     */
    public void initData() {

        AccountList accountList = (AccountList) SharedPreferencesUtil.getObjectData(this, "AccountList", "vendorsjiesuan");
        carts = accountList.getCatrs();
        children = accountList.getCommoditiesjiesuan();
        vendors = accountList.getVendors();
        try {
            //根据children集合循环判断该集合里的数据，若集合为空，删除该集合及对应的供应商

            Iterator<String> iterator = children.keySet().iterator();
            // iterator.remove deletes the key while iterating without a
            // ConcurrentModificationException. Vendors are removed by index with i--, so the
            // element that shifts into slot i is also checked. Example: vendors [A, B] with
            // children {A: []} leaves vendors [B] and drops key A.
            while (iterator.hasNext()) {
                String keys = iterator.next();
                if (children.get(keys).size() == 0) {
                    for (int i = 0; i < vendors.size(); i++) {
                        if (keys.equals(vendors.get(i).getVid())) {

                            vendors.remove(i);
                            i--;
                        }
                    }
                    iterator.remove();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        accountAdapter = new AccountAdapter(vendors, children, this);
        account_exListView.setAdapter(accountAdapter);
        // Every group is expanded so all products are visible without tapping.
        for (int i = 0; i < accountAdapter.getGroupCount(); i++) {
            account_exListView.expandGroup(i);
        }

        // getCountMoney is a display string; calcSumPrice removes its first character before
        // parsing it.
        pay_invo_price.setText(accountList.getCountMoney());


    }

    /**
     * 获取默认地址
     */
    public void getFisetAddres() {
        // Requests the user's default address by mid. On code 1 it parses data.def as an Address
        // and, when one results, requests postage and shows it. Any other code clears the address
        // views.
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", "" + BaseAuth.getUser(this).getId());

        VolleyUtils.getInstance(this).doPostStringRequest("http://api.shop.example/?a=ReceiverDefault", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object.getString("code").equals("1")) {
                    JSONObject objects = (JSONObject) object.get("data");


                    address = JSON.parseObject(objects.getString("def"), Address.class);

                    // If parsing gives null, the views keep their current text and submission
                    // stays blocked until an address is picked.
                    if (address != null) {
                        //邮费
                        AccountList accountList = (AccountList) SharedPreferencesUtil.getObjectData(PaymentActivity.this, "AccountList", "vendorsjiesuan");
                        getPostage(accountList.getGoods(), address.getCity());
                        address_name.setText(address.getName());
                        address_phone.setText(address.getMobile());
                        addressstext.setText(address.getAddress());
                    }

                } else {
                    address_name.setText("");
                    address_phone.setText("");
                    addressstext.setText("请选择收货地址");


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.network_error);
            }
        });

    }

    /**
     * 提交订单
     */
    public void submintOrder() {


        // Needs an address. It sends mid, mrid (the address id), memo and prods (the stored carts
        // string).
        int mid = BaseAuth.getUser(this).getId();
        AccountList accountList = (AccountList) SharedPreferencesUtil.getObjectData(this, "AccountList", "vendorsjiesuan");
        if (address != null) {
            String mrid = address.getId();
            String memolist = user_Message.getText().toString();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mid", "" + mid);
            map.put("mrid", mrid);
            map.put("memo", memolist);
            map.put("prods", accountList.getCatrs());
            // The flag is set before the request, so further taps on pay_btn are refused while it
            // is pending. Only failure resets it to false, so after a success it stays true and
            // later taps show the already-submitted toast.
            AppApplication.ISSUBMITORDER = true;
            VolleyUtils.getInstance(this).doPostStringRequest("http://api.shop.example/?a=Submit", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject object = JSON.parseObject(response);
                    // data is read before code is checked. On success its orderid, name and amount
                    // are passed to SelectPayActivity.
                    JSONObject jsonObject = (JSONObject) object.get("data");
                    if (object.getString("code").equals("1")) {
                        showToast("订单提交成功！");
                        //跳转选择支付方式页面
                        Bundle bundle = new Bundle();
                        bundle.putString("id", jsonObject.getString("orderid"));
                        bundle.putString("name", jsonObject.getString("name"));
                        bundle.putString("amount", jsonObject.getString("amount"));
                        startActivity(SelectPayActivity.class, bundle);
                    } else {
                        AppApplication.ISSUBMITORDER = false;
                        showToast(object.getString("msg"));
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppApplication.ISSUBMITORDER = false;
                    showToast(R.string.network_error);
                }
            });
        } else {
            showToast("请选择收货地址!");
        }

    }

    /**
     * 获的邮费
     *
     * @param goods 商品信息
     * @param city  城市
     */
    public void getPostage(String goods, String city) {
        // Posts the city and goods list. On code 1 it shows posttotal as the postage and passes
        // posttotal and total to calcSumPrice. The error listener does nothing, so postage and
        // totals keep their previous text on failure.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city", city);
        map.put("list", goods);
        VolleyUtils.getInstance(this).doPostStringRequest("http://api.shop.example/?a=GetPostage", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLoading();
                JSONObject jsonObject = JSON.parseObject(response);
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    pay_invo_post.setText("￥" + data.getString("posttotal"));
                    calcSumPrice(data.getString("posttotal"), data.getString("total"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }
                dismissLoading();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });


    }

    /**
     * 计算商品的总支付价格
     */
    public boolean calcSumPrice(String post, String sumPrice) {
        // Compares the server total with the local subtotal plus postage after formatting both
        // with #.## (at most two decimals, half-even rounding by default). Example: a stored
        // ￥12.50 gives 12.5 and post 6 gives 18.5; a server total of 18.50 also formats to 18.5,
        // so both total views show ￥18.50. On a mismatch the views are not changed and false is
        // returned.
        AccountList accountList = (AccountList) SharedPreferencesUtil.getObjectData(PaymentActivity.this, "AccountList", "vendorsjiesuan");
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // substring(1) drops a one-character prefix, such as the ￥ sign, before parsing.
        double sumMoney = Double.parseDouble(accountList.getCountMoney().substring(1));
        // post is parsed as a float, so it carries float precision into the sum before the
        // rounding comparison.
        float posts = Float.parseFloat(post);
        double sumPrices = Double.parseDouble(sumPrice);
        double expectedTotal = sumMoney + posts;
        boolean result;
        if (Double.parseDouble(decimalFormat.format(sumPrices)) == Double.parseDouble(decimalFormat.format(expectedTotal))) {

            pay_invo_total.setText("￥" + sumPrice);
            pay_all.setText("￥" + sumPrice);
            result = true;
        } else {
            result = false;
        }
        return result;


    }

    /**
     * One listener for the back, address, invoice and pay views, dispatched by view id.
     */
    private class PayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.payment_back:
                    finish();
                    break;
                case R.id.pay_addr_lay:

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();

                    intent.setClass(PaymentActivity.this, AddressActivity.class);
                    intent.putExtra("bundle", bundle);
                    // Request code 0 is the value onActivityResult checks before it takes the
                    // picked address.
                    startActivityForResult(intent, 0);
                    break;
                case R.id.pay_invo_lay:
                    startActivity(InvoiceActivity.class);
                    break;
                case R.id.pay_btn:

                    // The order is submitted only while the application-wide flag records no
                    // earlier submission.
                    if (!AppApplication.ISSUBMITORDER) {
                        submintOrder();//提交订单
                    } else {
                        showToast("订单已经提交，请到我的订单查看或者重新下单！");
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
