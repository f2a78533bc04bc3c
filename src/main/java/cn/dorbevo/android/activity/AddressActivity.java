/*
 * Lists the signed-in user's saved receiving addresses from the shop API and lets the user pull to
 * refresh, delete an entry, open the add-address screen, or pick one to hand back. getALLAddres
 * runs from initViews, on every resume and on each pull, and each successful reply replaces the
 * list and builds a new adapter with its two callbacks. Picking a row sets result code 0 with the
 * Address stored under "address" in a Bundle put as extra "bundle2". Back sets result code 1 with
 * the same layout, built from the address field.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.AddressAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.Address;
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

public class AddressActivity extends BaseActivity<AppApplication> {

    private ImageButton addr_back;
    private Button addr_btn;
    private PullToRefreshListView adress_listview;
    private List<Address> addresses;
    private AddressAdapter addressAdapter;
    private Address address;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address);
        addresses = new ArrayList<>();
        addr_back = (ImageButton) findViewById(R.id.addr_back);
        addr_btn = (Button) findViewById(R.id.addr_btn);
        adress_listview = (PullToRefreshListView) findViewById(R.id.adress_listview);
        getALLAddres();
    }

    @Override
    protected void initEvents() {
        // One listener instance serves both buttons and tells them apart by view id.
        AddrClickListener ac = new AddrClickListener();
        addr_back.setOnClickListener(ac);
        addr_btn.setOnClickListener(ac);
        adress_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getALLAddres();
                // The refresh spinner is closed after a fixed 500 ms, not when the request
                // returns, so it can close before the new list arrives.
                adress_listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adress_listview.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    private class AddrClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addr_back:
                    onBackPressed();
                    break;
                case R.id.addr_btn:
                    startActivity(AddressNewActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up an address just added in AddressNewActivity when this
        // screen comes back to the front.
        getALLAddres();
    }

    //获取到所有地址
    public void getALLAddres() {
        HashMap<String, String> map = new HashMap<>();
        // mid carries the current user's id as a string; the list endpoint needs no other field.
        map.put("mid", "" + BaseAuth.getUser(this).getId());
        VolleyUtils.getInstance(application).doPostStringRequest
                ("http://api.shop.example/?a=ReceiverList", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        // Only code "1" counts as success; any other code leaves the current list
                        // as it is and shows the server's msg.
                        if (object.getString("code").equals("1")) {
                            JSONObject data = (JSONObject) object.get("data");
                            // addresses is replaced by the list parsed from data.address, so the
                            // delete callback below removes from this newest list.
                            addresses = JSON.parseArray(data.getString("address"), Address.class);
                            // A fresh adapter is built on every successful load instead of
                            // updating the old one, so both callbacks are registered again each
                            // time.
                            addressAdapter = new AddressAdapter(application, AddressActivity.this, addresses);
                            adress_listview.setAdapter(addressAdapter);
                            addressAdapter.setOnitemclicklist(new AddressAdapter.OnitemClick() {
                                @Override
                                public void setonitemClick(Address address) {
                                    //接口回调刷新页面数据
                                    Intent intent = new Intent();
                                    intent.setClass(AddressActivity.this, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("address", address);
                                    intent.putExtra("bundle2", bundle);
                                    // Result code 0 marks a picked address, while onBackPressed
                                    // uses 1, so the caller can tell a pick from a plain return.
                                    AddressActivity.this.setResult(0, intent); //resultCode为回传的标记
                                    AddressActivity.this.finish();//返回调用页面
                                }
                            });
                            addressAdapter.setdelAddressLericeer(new AddressAdapter.AddressDelLericeer() {
                                @Override
                                public void delete(String id, int index) {
                                    // The row is removed locally before the server replies, so
                                    // index must be the row's position in this same addresses
                                    // list.
                                    addresses.remove(index);
                                    deleteAdress(id);
                                    addressAdapter.notifyDataSetChanged();

                                }
                            });
                        } else {
                            showToast(object.getString("msg"));
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(R.string.network_error);
                    }
                });
    }

    //删除地址
    public void deleteAdress(String id) {
        User user = BaseAuth.getUser(AddressActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", "" + user.getId());
        map.put("id", id);
        // The loading overlay stays up until one of the two listeners below dismisses it.
        showLoading();
        VolleyUtils.getInstance(AddressActivity.this).doPostStringRequest
                ("http://api.shop.example/?a=ReceiversDelete", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        // On code "1" the local removal is kept and only the message is shown; on
                        // any other code, and on a network error, the list is reloaded so the
                        // server's real state replaces the optimistic removal.
                        if("1".equals(object.getString("code"))){
                            showToast(object.getString("msg"));
                        }else {
                            showToast(object.getString("msg"));
                            getALLAddres();
                        }
                        dismissLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                        getALLAddres();
                    }
                });
    }

    //手机点击实体按钮返回方法
    @Override
    public void onBackPressed() {
        //接口回调刷新页面数据
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        intent.putExtra("bundle2", bundle);
        // The result must be set before finish so that it reaches the calling activity.
        this.setResult(1, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the list reference lets the parsed addresses be collected once the activity is
        // gone.
        if (addresses != null) {
            addresses = null;
        }
    }

}
