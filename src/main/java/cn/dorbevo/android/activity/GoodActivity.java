/*
 * Shows one product in two tabbed fragments, GoodsFragment and GoodsInfoFragment, which
 * TabGoodRadioAdapter switches inside good_container under the good_tabs radio group; both
 * fragments receive the launching intent's extras. Back, cart and more are routed through onClick:
 * cart opens MainActivity with showIndex 2, and more toggles a popup list. iniData must run before
 * iniPopupWindow, because the popup's adapter reads moreList. Tapping a popup row calls
 * AddCollection. It sends the user to LogingActivity when no user is stored; otherwise it posts
 * the product and user ids and closes the popup on any reply.
 */
package cn.dorbevo.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.TabGoodRadioAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.fragment.GoodsFragment;
import cn.dorbevo.android.fragment.GoodsInfoFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodActivity extends BaseActivity<AppApplication> implements View.OnClickListener {
    //返回、购物车、更多
    private ImageButton good_back, good_cart, good_more;
    /*下拉框*/
    private PopupWindow pwMyPopWindow;

    // 弹出框列表
    private ListView lvPopupList;

    /**
     * Multiplies the measured list height in iniPopupWindow; with 1, the popup is one measured
     * list height plus 30 pixels.
     */
    private int NUM_OF_VISIBLE_LIST_ROWS = 1;

    // 弹出框的ListView数据
    List<Map<String, String>> moreList;

    /**
     * Index 0 is GoodsFragment and index 1 is GoodsInfoFragment; the list is handed to
     * TabGoodRadioAdapter.
     */
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();


    private TabGoodRadioAdapter tabAdapter;

    private TextView tv_list_item;

    /**
     * Kept so that AddCollection can read the product "id" long after initViews.
     */
    private Bundle bundle;

    @Override
    protected void initViews() {
        // Read before the fragments are built, since both fragments are constructed with it.
        bundle = getIntent().getExtras();
        setContentView(R.layout.activity_good);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.good_tabs);
        fragments.add(new GoodsFragment(application, this, GoodActivity.this, bundle));
        fragments.add(new GoodsInfoFragment(application, this, GoodActivity.this, bundle));
        tabAdapter = new TabGoodRadioAdapter(this, fragments, R.id.good_container, tabs);
        /* 获取控件id*/
        good_back = (ImageButton) findViewById(R.id.good_back);
        good_cart = (ImageButton) findViewById(R.id.good_cart);
        good_more = (ImageButton) findViewById(R.id.good_more);
        tv_list_item = (TextView) findViewById(R.id.tv_list_item);
        /*初始化数据*/
        iniData();
        /*初始化列表*/
        iniPopupWindow();
    }

    @Override
    protected void initEvents() {
        /* 设置监听 */
        good_back.setOnClickListener(this);
        good_cart.setOnClickListener(this);
        good_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.good_back:
                this.doFinish();
                break;
            //购物车
            case R.id.good_cart:
                Bundle bundles = new Bundle();
                bundles.putInt("showIndex", 2);
                // showIndex 2 tells MainActivity which of its sections to open for the cart.
                this.startActivity(MainActivity.class, bundles);
                break;
            //下拉收藏
            case R.id.good_more:
                if (pwMyPopWindow.isShowing()) {
                    pwMyPopWindow.dismiss();// 关闭
                } else {
                    pwMyPopWindow.showAsDropDown(good_more, 10, 30); // 出现在按钮下方，偏移10，30
                }
                break;
        }
    }

    /**
     * 初始化下拉框
     */
    private void iniPopupWindow() {
        /* 设置popupWindow布局 */
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the view is given straight to the PopupWindow.
        View layout = layoutInflater.inflate(R.layout.task_detail_popupwindow, null);
        lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);

        // Created without a size; width and height are set below, once the list has been measured.
        pwMyPopWindow = new PopupWindow(layout);
        pwMyPopWindow.setFocusable(true); // 获得焦点
        lvPopupList.setAdapter(new SimpleAdapter(this, moreList, R.layout.list_item_popupwindow, new String[]{"share_key"},
                new int[]{R.id.tv_list_item}));
        /* 设置弹出框的点击事件 */
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row triggers the same action; the position and id are ignored.
                AddCollection();
            }
        });
        // Zero specs are UNSPECIFIED in both directions, so the list reports its preferred size,
        // which sizes the popup.
        lvPopupList.measure(0, 0);
        pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());// 获取元素宽度
        // For example, a measured height of 100 gives (100 + 30) * 1 = 130 pixels.
        pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight() + 30) * NUM_OF_VISIBLE_LIST_ROWS);
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.polygon));
        pwMyPopWindow.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失
    }

    /*
     * 弹出框的数据
     */
    private void iniData() {
        // The single entry's "share_key" value is what SimpleAdapter binds into tv_list_item on
        // each row.
        moreList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("share_key", "收藏");
        moreList.add(map);
    }

    /**
     * 收藏
     */
    public void AddCollection() {
        User user = BaseAuth.getUser(application);
        // With no stored user, the login screen opens and no request is sent.
        if (user == null) {
            startActivity(LogingActivity.class);
        } else {
            HashMap<String, String> addmap = new HashMap<String, String>();
            addmap.put("pid", bundle.getString("id"));
            // Concatenating with an empty string turns the user id into the string the request map
            // needs.
            addmap.put("mid", "" + user.getId());
            VolleyUtils.getInstance(application).doPostStringRequest("http://api.shop.example/?a=AttentionAdd", addmap, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Both branches show the server's message and close the popup; the code value
                    // changes nothing here.
                    if (jsonObject.getString("code").equals("0")) {
                        showToast(jsonObject.getString("msg"));
                        pwMyPopWindow.dismiss();// 关闭
                    } else {
                        showToast(jsonObject.getString("msg"));
                        pwMyPopWindow.dismiss();
                    }
                    dismissLoading();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure also closes the popup, so the user has to reopen it to try
                    // again.
                    showToast("服务器未响应!稍后重试");
                    pwMyPopWindow.dismiss();
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moreList != null) {
            moreList = null;
        }
    }
}
