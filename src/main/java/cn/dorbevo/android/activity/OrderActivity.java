/*
 * Shows the signed-in user's orders with one tab per order state, pull-down refresh and pull-up
 * paging. Each tab loader (selectAllOrder, Pay, onPay, send, onGet) stores its tab code in type
 * and calls getOrder. getOrder builds the query map and passes it to initOrderData. The response
 * appends parsed orders to the orders list behind the adapter and stores the page total in
 * pageCount. The fields page, type and pageCount are shared by the tab listener and the refresh
 * listener, so refresh and paging repeat the request of whichever tab loaded last.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.OrderAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.Order;
import cn.dorbevo.android.entity.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshListView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderActivity extends BaseActivity<AppApplication> {
    private ImageButton order_back;
    private PullToRefreshListView order_goods_listview;
    private OrderAdapter orderAdapter;
    private List<Order> orders;
    private RadioGroup tabs;
    Button order_list_pay_btn;
    RelativeLayout order_list_pay_btn_layout;
    RadioButton order_tab_all;
    RadioButton order_tab_pay;
    RadioButton order_tab_onpay;
    RadioButton order_tab_send;
    RadioButton order_tab_onget;
    /**
     * Set from the response's count field and compared with page in the pull-up handler to decide
     * whether another page exists.
     */
    private int pageCount = 0;//定义一个数来记录总共多少页
    /**
     * Code 0 to 4 of the tab whose data is shown: 0 is all orders, and 1 to 4 equal the ostateid
     * sent. Each loader writes it, so refresh and paging reload the same tab.
     */
    private int type = 0;//设置标识，
    /**
     * 1-based page number sent as pn. It is incremented on pull-up, reset to 1 on refresh and tab
     * change, and stepped back by one when a request fails.
     */
    private int page = 1;//定义一个页数用来计数
    /**
     * Read from the launching Intent's extras. It indexes both the radio children of tabs and the
     * chain of loaders below.
     */
    public int showIndex = 0; //c从首页跳转到全部订单  其他页跳转到其他订单

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order);
        order_goods_listview = (PullToRefreshListView) findViewById(R.id.order_goods_listview);
        tabs = (RadioGroup) findViewById(R.id.order_tabs);
        //返回
        order_back = (ImageButton) findViewById(R.id.order_back);
        // The adapter holds this same list instance, so later loads change it in place and call
        // notifyDataSetChanged instead of replacing it.
        orders = new ArrayList<>();
        orderAdapter = new OrderAdapter(application, OrderActivity.this, orders);
        order_goods_listview.setAdapter(orderAdapter);
        // BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture, which
        // loads the next page; onRefreshListener2 handles both.
        order_goods_listview.setMode(PullToRefreshBase.Mode.BOTH);
        order_list_pay_btn = (Button) findViewById(R.id.order_list_pay_btn);
        order_list_pay_btn_layout = (RelativeLayout) findViewById(R.id.order_list_pay_btn_layout);
        order_tab_all = (RadioButton) findViewById(R.id.order_tab_all);
        order_tab_pay = (RadioButton) findViewById(R.id.order_tab_pay);
        order_tab_onpay = (RadioButton) findViewById(R.id.order_tab_onpay);
        order_tab_send = (RadioButton) findViewById(R.id.order_tab_send);
        order_tab_onget = (RadioButton) findViewById(R.id.order_tab_onget);


//接收参数，设置不同的状态进入不同的订单
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            showIndex = bundle.getInt("showIndex");
            // Values outside 0..4 are reset to 0 because getChildAt below returns null for them
            // and setChecked would then fail.
            if (showIndex > 4 || showIndex < 0) {
                showIndex = 0;
            }
        }
        ((RadioButton) tabs.getChildAt(showIndex)).setChecked(true);
        if (showIndex == 0) {
            selectAllOrder(1);
        }
        if (showIndex == 1) {
            Pay(page);
        }
        if (showIndex == 2) {
            onPay(page);
        }
        if (showIndex == 3) {
            send(page);
        }
        if (showIndex == 4) {
            onGet(page);
        }

    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clearing the list before the request means the reloaded page 1 replaces the existing
            // rows instead of duplicating them.
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            //刷新时从第一页重新加载
            page = 1;
            if (type == 0) {
                selectAllOrder(page);
            } else if (type == 1) {
                Pay(page);
            } else if (type == 2) {
                onPay(page);
            } else if (type == 3) {
                send(page);
            } else if (type == 4) {
                onGet(page);
            }
            // The refresh header is dismissed after a fixed 500 ms, whether or not the request has
            // returned.
            order_goods_listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    order_goods_listview.onRefreshComplete();
                }
            }, 500);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // page is incremented before the check. Example: on page 2 with pageCount 3, a pull
            // loads page 3; the next pull makes page 4, which exceeds pageCount and only shows the
            // toast.
            page++;
            if (page <= pageCount) {
                if (type == 0) {
                    selectAllOrder(page);
                } else if (type == 1) {
                    Pay(page);
                } else if (type == 2) {
                    onPay(page);
                } else if (type == 3) {
                    send(page);
                } else if (type == 4) {
                    onGet(page);
                }
            } else {
                showToast("没有更多数据了");
            }

            order_goods_listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    order_goods_listview.onRefreshComplete();
                }
            }, 500);

        }
    };

    @Override
    protected void initEvents() {
        // One OrderClick instance serves all five tabs and dispatches on the view id.
        OrderClick oc = new OrderClick();
        goBacks(order_back);
        order_goods_listview.setOnRefreshListener(onRefreshListener2);

        order_tab_all.setOnClickListener(oc);
        order_tab_pay.setOnClickListener(oc);
        order_tab_onpay.setOnClickListener(oc);
        order_tab_send.setOnClickListener(oc);
        order_tab_onget.setOnClickListener(oc);

    }

    /**
     * Switching tabs clears the list and loads page 1 of the chosen state. notifyDataSetChanged
     * runs right after the request is sent, so the old rows disappear before the response arrives.
     */
    private class OrderClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //切换标签时从第一页开始加载
            page = 1;
            switch (v.getId()) {
                case R.id.order_tab_all:
                    orders.clear();
                    selectAllOrder(page);
                    break;
                case R.id.order_tab_pay:
                    orders.clear();
                    Pay(page);
                    break;
                case R.id.order_tab_onpay:
                    orders.clear();
                    onPay(page);
                    break;
                case R.id.order_tab_send:
                    orders.clear();
                    send(page);
                    break;
                case R.id.order_tab_onget:
                    orders.clear();
                    onGet(page);
                    break;
                default:
                    break;
            }
            orderAdapter.notifyDataSetChanged();
        }

    }

    //返回
    public void goBacks(View v) {
        // Closes the screen when order_back is tapped.
        order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 初始数据
    public void initOrderData(HashMap<String, String> map) {
        // Sends the map to the order list endpoint. On code 1 it sets pageCount from count,
        // appends the data array parsed as Order, and refreshes the adapter; on any other code it
        // shows the server's msg. Both listeners dismiss the loading indicator.
        showLoading();
        VolleyUtils.getInstance(application).doStringRequest("http://api.shop.example/?a=OrderList", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("code").equals("1")) {
                    pageCount = jsonObject.getInteger("count");
                    List<Order> order = JSON.parseArray(jsonObject.getString("data"), Order.class);
                    // The new page is appended rather than replacing the list, which lets pull-up
                    // pages accumulate. Callers clear the list when they start from page 1.
                    orders.addAll(order);
                    orderAdapter.notifyDataSetChanged();
                    //进行点击付款回调
                    if (orders.size() > 0) {
                        // The pay listener is registered on the adapter again after every
                        // non-empty load.
                        SelectPay();
                    } else {
                        showToast("没有更多数据了");
                    }
                } else {
                    showToast(jsonObject.getString("msg"));
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("服务器未响应!稍后重试");
                // Rolling page back makes the next pull-up request the same page again. Example: a
                // failed load of page 3 leaves page at 2.
                page--;//下次上拉重新加载这一页
                dismissLoading();
            }
        });
    }

    /**
     * Filtered variant that sends ostateid, pn and mid. When no user is logged in, it opens the
     * login screen and sends no request.
     */
    public void getOrder(String ostateid, int pages) {
        HashMap<String, String> map = new HashMap<>();
        User user = BaseAuth.getUser(application);
        if (user == null) {
            forwardActivity(LogingActivity.class);
        } else {
            map.put("ostateid", ostateid);
            map.put("pn", "" + pages);
            //用户id
            map.put("mid", "" + BaseAuth.getUser(this).getId());
            initOrderData(map);
        }

    }

    /**
     * Unfiltered variant used by the all-orders tab. It works like the filtered one but sends no
     * ostateid.
     */
    public void getOrder(int pages) {
        HashMap<String, String> map = new HashMap<>();
        User user = BaseAuth.getUser(application);
        if (user == null) {
            forwardActivity(LogingActivity.class);
        } else {
            map.put("pn", "" + pages);
            //用户id
            map.put("mid", "" + BaseAuth.getUser(this).getId());
            initOrderData(map);
        }

    }

    //全部订单
    public void selectAllOrder(int pages) {
        // Each loader sets type before it requests, so later refresh and paging reuse this tab.
        type = 0;
        getOrder(pages);
    }

    //待付款订单
    public void Pay(int pages) {
        type = 1;
        getOrder("1", pages);
    }

    //已付款订单
    public void onPay(int pages) {
        type = 2;
        getOrder("2", pages);
    }

    //待收货订单
    public void send(int pages) {
        type = 3;
        getOrder("3", pages);
    }

    //已收货订单
    public void onGet(int pages) {
        type = 4;
        getOrder("4", pages);
    }

    //点击付款事件的回调
    private void SelectPay() {
        // The listener opens SelectPayActivity with the id, amount and name the adapter reports
        // for the tapped row.
        orderAdapter.setonClickPayLeriner(new OrderAdapter.PayLeriner() {
            @Override
            public void setOnPay(int position, String id, String amount, String name) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("amount", amount);
                bundle.putString("name", name);
                startActivity(SelectPayActivity.class, bundle);
            }
        });
    }
}
