/*
 * Shows the details of one goods item, fetched from the server, across three tab panels.
 * onCreateView inflates the layout, and initViews binds the text fields, tab buttons and panels.
 * initEvents then starts the request through initData and gives the three tabs one shared click
 * listener. The response is parsed into a GoodsDetailsEntity held in a field; only the brand, the
 * first model and that model's first spec fill the text fields. Clicking a tab shows its panel and
 * hides the other two.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.MarketInfoFragmentAdapter;
import cn.dorbevo.android.entity.GoodsDetailsEntity;

import com.alibaba.fastjson.JSON;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

/**
 * The fragment is built with a constructor that takes arguments, so the lint check is suppressed;
 * the bundle is kept with setArguments, so a system re-creation through the no-argument
 * constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class MarketInfoFragment extends BaseFragment<AppApplication> {

    /**
     * Text fields written by onResponse: the brand comes from the entity itself, the model name
     * from the first model, and most of the rest from that model's first spec.
     */
    private TextView market_info_brand, market_info_dwei, market_info_model, market_info_info, market_info_spec,
             market_info_bdwei, market_info_xdwei, market_info_mininum, market_info_date, market_info_longdate,
             market_info_num, market_info_long, market_info_wide, market_info_high, market_info_quality;
    /**
     * Tab buttons; all three share onClickListener, which tells them apart by view id.
     */
    private RadioButton market_tab_introduces, market_tab_parameter, market_tab_service;
    private MarketInfoFragmentAdapter marketInfoFragmentAdapter;
    /**
     * Content panels for the introduction, parameter and service tabs; the click listener keeps
     * one of them visible at a time.
     */
    private LinearLayout market_info_two, market_info_one, market_info_three;
    /**
     * Holds the latest parsed response; it stays null until a response is parsed, and each later
     * response replaces it.
     */
    private GoodsDetailsEntity goodsDetailsEntity;

    public MarketInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public MarketInfoFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context, Bundle bundle) {
        super(application, activity, context);
        // The bundle must carry a "marketId" string, which initData appends to the request URL.
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The last argument false stops the inflater from attaching the layout to container, which
        // still supplies the layout parameters. The view field is set before the superclass call
        // because this method returns only what that call returns.
        view = inflater.inflate(R.layout.fragment_market_info, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initViews() {
        // Each cast must match the widget type in fragment_market_info; a mismatch fails with
        // ClassCastException when this runs.
        market_info_brand = (TextView) findViewById(R.id.market_info_brand);//品牌
        market_info_dwei = (TextView) findViewById(R.id.market_info_dwei);//单位
        market_info_model = (TextView) findViewById(R.id.market_info_model);//型号
        market_info_info = (TextView) findViewById(R.id.market_info_info);//描述

        // The parameter and service tab fields bind the plural ids market_tab_parameters and
        // market_tab_services, the same ids the click listener switches on.
        market_tab_introduces = (RadioButton) findViewById(R.id.market_tab_introduces);//商品详情介绍
        market_tab_parameter = (RadioButton) findViewById(R.id.market_tab_parameters);//商品详情参数
        market_tab_service = (RadioButton) findViewById(R.id.market_tab_services);//商品详情服务
        market_info_two = (LinearLayout) findViewById(R.id.market_info_two);//商品详情参数布局
        market_info_one = (LinearLayout) findViewById(R.id.market_info_one);//商品详情介绍布局
        market_info_three = (LinearLayout) findViewById(R.id.market_info_three);//商品详情服务布局
        market_info_bdwei = (TextView) findViewById(R.id.market_info_bdwei);//单位
        market_info_xdwei = (TextView) findViewById(R.id.market_info_xdwei);//规格名称
        market_info_spec = (TextView) findViewById(R.id.market_info_spec);//包装数量
        market_info_mininum = (TextView) findViewById(R.id.market_info_mininum);//最小订购量
        market_info_date = (TextView) findViewById(R.id.market_info_date);//交货期
        market_info_longdate = (TextView) findViewById(R.id.market_info_longdate);//质保期
        market_info_num = (TextView) findViewById(R.id.market_info_num);
        market_info_long = (TextView) findViewById(R.id.market_info_long);//长度
        market_info_wide = (TextView) findViewById(R.id.market_info_wide);//宽度
        market_info_high = (TextView) findViewById(R.id.market_info_high);//高度
        market_info_quality = (TextView) findViewById(R.id.market_info_quality);//重量
    }


    @Override
    protected void initEvents() throws InterruptedException {

        // The request starts before the tab listeners are set, and its callback writes to the
        // fields bound in initViews, so those must be set before a response arrives.
        initData();
        // onClickListener is a field initialised at construction, so it is already non-null when
        // it is registered here.
        market_tab_introduces.setOnClickListener(onClickListener);
        market_tab_parameter.setOnClickListener(onClickListener);
        market_tab_service.setOnClickListener(onClickListener);

    }


    /**
     * Sends one GET for the goods id taken from the "marketId" argument. On success the body is
     * parsed as JSON and its "data" member is read back as JSON text. That text is mapped onto
     * GoodsDetailsEntity and the fields are filled from it. Each call sends a new request, and
     * whichever response arrives last overwrites goodsDetailsEntity and the fields.
     */
    public void initData() {

//        获取商品的详细介绍
        VolleyUtils.getInstance(application).doGetStringRequest("http://service.shop.example/goods/id/" + getArguments().getString("marketId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // This is a two-step parse: the envelope first, then its data member as JSON text
                // of its own; for example, {"data":{...}} yields the inner object's text for the
                // entity mapping.
                String res = JSON.parseObject(response).getString("data");
                goodsDetailsEntity = JSON.parseObject(res, GoodsDetailsEntity.class);
                // If parsing yields no entity, no field is touched and the views keep their
                // current text.
                if (goodsDetailsEntity != null) {
                    // A missing value, or the text "null", is shown as empty.
                    if (goodsDetailsEntity.getBrand() == null || String.valueOf(goodsDetailsEntity.getBrand().getName()).equals("null")) {
                        market_info_brand.setText("");
                    } else {

                        market_info_brand.setText(goodsDetailsEntity.getBrand().getName());

                    }
                    // Only the first model and its first spec are shown; with no model or no spec
                    // their fields stay empty.
                    if (goodsDetailsEntity.getGoodsModelList() == null || goodsDetailsEntity.getGoodsModelList().isEmpty()
                            || goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList() == null
                            || goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().isEmpty()) {
                        // Returning here exits only onResponse, so the brand set above stays.
                        // Every later line can then index element 0 of both lists without going
                        // out of bounds.
                        return;
                    }
                    // The package unit is checked as an object first, then by its name; the same
                    // unit name fills market_info_dwei here and market_info_bdwei further down.
                    if (goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit() == null
                            || String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName()).equals("null")) {
                        market_info_dwei.setText("");
                    } else {
                        market_info_dwei.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName());
                    }
                    // String.valueOf turns a null name into the text "null", so this one test
                    // covers both a missing name and a name whose text is "null".
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getName()).equals("null")) {
                        market_info_model.setText("");
                    } else {
                        market_info_model.setText(goodsDetailsEntity.getGoodsModelList().get(0).getName());
                    }
                    // The description comes from the first spec, not from the model whose name was
                    // just shown.
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getDescription()).equals("null")) {
                        market_info_info.setText("");
                    } else {
                        market_info_info.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getDescription());
                    }
                    if (goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit() == null
                            || String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName()).equals("null")) {
                        market_info_bdwei.setText("");
                    } else {
                        market_info_bdwei.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName().toString());
                    }
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getName()).equals("null")) {
                        market_info_xdwei.setText("");
                    } else {
                        market_info_xdwei.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getName().toString());
                    }
                    // The else branch calls toString only after the test has ruled out null, so it
                    // cannot throw there; for example, a package count of 10 shows as "10".
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageNum()).equals("null")) {
                        market_info_spec.setText("");
                    } else {
                        market_info_spec.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageNum().toString());
                    }
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMinOrder()).equals("null")) {
                        market_info_mininum.setText("");
                    } else {
                        market_info_mininum.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMinOrder().toString());
                    }
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getDelivery()).equals("null")) {
                        market_info_date.setText("");
                    } else {
                        market_info_date.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getDelivery().toString());
                    }
                    if (String.valueOf(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWarranty()).equals("null")) {
                        market_info_longdate.setText("");
                    } else {
                        market_info_longdate.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWarranty().toString());
                    }
                    String num ="";
                    if(num.equals("null") || num==null) {
                        market_info_num.setText("");
                    }else{
                        market_info_num.setText(num);
                    }
                    // Concatenating with "" also yields "null" for a null length, so the same test
                    // works here as String.valueOf does above; a length whose text is 12.5 shows
                    // as "12.5".
                    String length = goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getLength() + "";
                    if (length.equals("null")) {
                        market_info_long.setText("");
                    }else{
                        market_info_long.setText(length);
                    }
                    String width = goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWidth() + "";
                    if (width.equals("null")) {
                        market_info_wide.setText("");
                    }else{
                        market_info_wide.setText(width);
                    }
                    String height = goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getHeight() + "";
                    if (height.equals("null") ) {
                        market_info_high.setText("");
                    }else{
                        market_info_high.setText(height);
                    }
                    String weight = goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWeight() + "";
                    if (weight.equals("null")) {
                        market_info_quality.setText("");
                    }else{
                        market_info_quality.setText(weight);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }


    /**
     * Shared by the three tab buttons: it compares the clicked view's id with the tab ids and sets
     * panel visibility. GONE is used so that hidden panels take no layout space.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each case sets all three panels, so the result does not depend on which panel was
            // shown before; an unknown id changes nothing.
            switch (v.getId()) {
                case R.id.market_tab_introduces:
                    market_info_one.setVisibility(View.VISIBLE);
                    market_info_two.setVisibility(View.GONE);
                    market_info_three.setVisibility(View.GONE);
                    break;
                case R.id.market_tab_parameters:
                    market_info_one.setVisibility(View.GONE);
                    market_info_two.setVisibility(View.VISIBLE);
                    market_info_three.setVisibility(View.GONE);
                    break;
                case R.id.market_tab_services:
                    market_info_one.setVisibility(View.GONE);
                    market_info_two.setVisibility(View.GONE);
                    market_info_three.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


}
