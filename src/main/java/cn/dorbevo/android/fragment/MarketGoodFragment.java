/*
 * Shows the details of one market good, fetched by the id stored under marketId in the fragment's
 * arguments. initViews wires a single-choice tag layout for the good's models and a list of
 * specifications. initEvents then sends the detail request and registers the tag listener. On a
 * successful response, setDataView fills the tags and the header fields from the first model and
 * its first specification. Choosing another tag later swaps the specification list to that model's
 * entries.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.MarketModelAdapter;
import cn.dorbevo.android.adapter.TagAdapter;
import cn.dorbevo.android.entity.GoodsDetailsEntity;
import cn.dorbevo.android.entity.GoodsModelDetailsEntity;
import cn.dorbevo.android.entity.GoodsSpecEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.VendorListView;
import com.tallevo.android.core.view.wheel.FlowTagLayout;
import com.tallevo.android.core.view.wheel.OnTagSelectListener;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MarketGoodFragment extends BaseFragment<AppApplication> {
    //流式布局
    private FlowTagLayout flowLayout;
    /**
     * Holds the most recently parsed detail response.
     */
    private GoodsDetailsEntity goodsDetailsEntity;
    //标签适配器
    private TagAdapter<GoodsModelDetailsEntity> goodsModelEntityTagAdapter;
    private TextView market_good_title;
    private TextView market_good_spricemin;
    private TextView market_good_pricemax;
    private TextView spilt_maeket;
    private TextView market_good_cprice;
    private TextView brand_market;
    private TextView model_market;
    private TextView delivery_market;
    private TextView setnum_market;
    private VendorListView vendorListView;
    /**
     * Specifications of the model currently shown in vendorListView.
     */
    private List<GoodsSpecEntity> goodsSpecEntityList;
    private MarketModelAdapter modelAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs onCreate before onCreateView, so this list exists when the
        // layout and its adapter are built.
        goodsSpecEntityList = new ArrayList<>();
    }

    public MarketGoodFragment() {
    }

    /**
     * bundle must carry "marketId". initData concatenates it straight into the detail URL.
     */
    public MarketGoodFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context,Bundle bundle) {
        super(application, activity, context);
        // The arguments carry marketId through to initData.
        setArguments(bundle);
    }

    @Override
    protected void initViews() {
        flowLayout = (FlowTagLayout) findViewById(R.id.market_flowlayout);
        market_good_title = (TextView) findViewById(R.id.market_good_title);
        market_good_spricemin = (TextView) findViewById(R.id.market_good_spricemin);
        spilt_maeket = (TextView) findViewById(R.id.spilt_maeket);
        market_good_pricemax = (TextView) findViewById(R.id.market_good_pricemax);
        market_good_cprice = (TextView) findViewById(R.id.market_good_cprice);
        brand_market = (TextView) findViewById(R.id.brand_market);
        model_market = (TextView) findViewById(R.id.model_market);
        delivery_market = (TextView) findViewById(R.id.delivery_market);
        setnum_market = (TextView) findViewById(R.id.setnum_market);
        vendorListView = (VendorListView) findViewById(R.id.market_lsit);
        //单选模式
        flowLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        goodsModelEntityTagAdapter = new TagAdapter<>(application);
        flowLayout.setAdapter(goodsModelEntityTagAdapter);
        modelAdapter = new MarketModelAdapter(getActivity(), goodsSpecEntityList);
        vendorListView.setAdapter(modelAdapter);
        vendorListView.setFocusable(false);


    }

    @Override
    protected void initEvents() throws InterruptedException {
        // The request is sent before the tag listener is registered. Tags are added only when the
        // response arrives, after the listener is already in place.
        initData();
        setOnTagSelectListener(flowLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_market_good, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The id from the arguments is appended to the detail URL. A code of 0 or more is success and
     * its data field is parsed into GoodsDetailsEntity; a negative code or a transport error shows
     * the network-error toast. The loading indicator is dismissed on each of these paths.
     */
    public void initData() {
        showLoading();
        VolleyUtils.getInstance(application).doGetStringRequest(
                "http://service.market.example/goods/id/" + getArguments().getString("marketId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int codes = jsonObject.getInteger("code");
                        if (codes >= 0) {
                            String res = jsonObject.getString("data");
                            goodsDetailsEntity = JSON.parseObject(res, GoodsDetailsEntity.class);
                            setDataView(goodsDetailsEntity);
                            dismissLoading();
                        } else {
                            dismissLoading();
                            showToast(R.string.network_error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoading();
                        showToast(R.string.network_error);
                    }
                }
        );

    }

    public void setOnTagSelectListener(FlowTagLayout flowLayout) {
        flowLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A null or empty selection, such as when a tag is unchecked, leaves the current
                // specification list unchanged.
                if (selectedList != null && selectedList.size() > 0) {
                    GoodsModelDetailsEntity goodsModelDetailsEntity = (GoodsModelDetailsEntity) parent.getAdapter().getItem(selectedList.get(0));
                    // The list switches to the chosen model's specifications, labelled with that
                    // model's name.
                    modelAdapter.setData(goodsModelDetailsEntity.getGoodsSpecList(), goodsModelDetailsEntity.getName());
                }
            }
        });
    }

    /**
     * The first model and its first specification supply the defaults. Each read of them is
     * guarded by null and size checks, so a good without models or specifications gets empty
     * fields instead of an index error.
     */
    public void setDataView(GoodsDetailsEntity goodsDetailsEntity) {
        //加载标签条目
        if (goodsDetailsEntity.getGoodsModelList() != null) {
            // Tags are added only when a model list is present.
            goodsModelEntityTagAdapter.onlyAddAll(goodsDetailsEntity.getGoodsModelList());
        }
        if (goodsDetailsEntity.getGoodsModelList() != null && goodsDetailsEntity.getGoodsModelList().size() > 0) {
            modelAdapter.setData(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList(), goodsDetailsEntity.getGoodsModelList().get(0).getName());
        }
        market_good_title.setText(goodsDetailsEntity.getName());
        market_good_spricemin.setText("￥" + goodsDetailsEntity.getPriceMin());
        //判断最高价是否大于0
        if (goodsDetailsEntity.getPriceMax() > 0) {
            spilt_maeket.setText("-");
            market_good_pricemax.setText(goodsDetailsEntity.getPriceMax() + "");
        } else {
            spilt_maeket.setText("");
            market_good_pricemax.setText("");
        }
        // A missing brand shows an empty field.
        brand_market.setText(goodsDetailsEntity.getBrand() == null ? "" : goodsDetailsEntity.getBrand().getName());
        if (goodsDetailsEntity.getGoodsModelList() != null && goodsDetailsEntity.getGoodsModelList().size() > 0) {
            model_market.setText(goodsDetailsEntity.getGoodsModelList().get(0).getName());
        } else {
            model_market.setText("");
        }
        if (goodsDetailsEntity.getGoodsModelList() != null && goodsDetailsEntity.getGoodsModelList().size() > 0 &&
                goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().size() > 0) {
            // The first specification's warranty is shown followed by 天 (days).
            delivery_market.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWarranty() + "天");
            // If getMinOrder returns null, the concatenation yields the text "null", so that text
            // is checked for here and shown as an empty field.
            String minOrder = goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMinOrder() + "";
            if (!minOrder.equals("null")) {
                setnum_market.setText(minOrder);
            } else {
                setnum_market.setText("");
            }
        } else {
            delivery_market.setText("");
        }
        //判断市场价是否为空
        if (goodsDetailsEntity.getGoodsModelList() != null && goodsDetailsEntity.getGoodsModelList().size() > 0 &&
                goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().size() > 0 &&
                goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMarketPrice() != null &&
                !goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMarketPrice().equals("")) {
            //添加删除线
            market_good_cprice.getPaint().setFlags(market_good_cprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through flag is ORed into the paint's existing flags so its other flags
            // are kept.
            market_good_cprice.setText("￥" + goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getMarketPrice());
        } else {
            // Without a market price on the first specification, the field shows 暂无 (none).
            market_good_cprice.setText("暂无");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference to the specification list is dropped when the fragment is destroyed.
        if (this.goodsSpecEntityList!=null){
            goodsSpecEntityList=null;
        }
    }
}
