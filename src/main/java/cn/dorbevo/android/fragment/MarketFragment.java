/*
 * Lists market goods from a paged GET endpoint and lets the user re-query them by overall order,
 * sales, price, a price range set in a side drawer, or a keyword typed into the search bar. The
 * overall, sales and price tabs, the drawer's confirm button and the search action reset page to
 * 1, clear the adapter's list and call a query builder. The sales, price, range and keyword
 * builders record their mode in orderType, and every builder passes a parameter map to
 * getMarketData. Pull-to-refresh then increments page and calls the builder recorded in orderType,
 * so later pages keep the same mode, direction, keyword and range.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.MarketInfoActivity;
import cn.dorbevo.android.adapter.MarketAdpter;
import cn.dorbevo.android.entity.SpecGoodListEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.ClearEditText;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshListView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint's fragment check is suppressed because collaborators are passed through a constructor with
 * arguments; the no-argument one is for a system re-creation.
 */
@SuppressLint("ValidFragment")
public class MarketFragment extends BaseFragment implements DrawerLayout.DrawerListener, TextView.OnEditorActionListener, View.OnClickListener {

    private PullToRefreshListView market_goods_listview;
    private List<SpecGoodListEntity> specGoodListEntities;
    private MarketAdpter marketAdpter;
    private DrawerLayout market_side;
    private LinearLayout market_vis;
    private ClearEditText market_topbar_search;
    ImageView noSmsData;
    private RadioButton market_tab_all;
    private RadioButton market_tab_volume;
    private RadioButton market_tab_price;
    private RadioButton market_tab_screen;
    private TextView market_pr1;
    private TextView market_pr2;
    private Button market_ok;
    /**
     * Which query a pull-to-refresh repeats: 1 overall, 2 sales, 3 price, 4 price range, 5 keyword
     * search; any other value makes a refresh request nothing. It starts at 1, so the first pull
     * after the initial load asks for page 2 of the overall listing.
     */
    private int orderType = 1;
    /**
     * Direction of the sales or price order: 1 ascending, 2 descending. A tap on the tab of the
     * order shown flips it, a tap on the other tab starts ascending; refreshes keep it.
     */
    private int type=0;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 when a tab, the range
     * confirm or a search starts a new listing, and is incremented before every refresh request.
     */
    private int page=1;
    /**
     * Last keyword submitted from the search bar. Sales, price and range queries add it as keyWord
     * only when it is non-empty, while a refresh in keyword mode passes it to fuzzyQuery
     * unchanged.
     */
    private String key= "";

    public MarketFragment() {
    }

    public MarketFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context) {
        super(application, activity, context);
    }

    @Override
    protected void initViews() {
        // The list is created before the adapter so the adapter is built around this instance.
        specGoodListEntities = new ArrayList<>();
        noSmsData = (ImageView) findViewById(R.id.noSmsData);
        market_goods_listview = (PullToRefreshListView) findViewById(R.id.market_goods_listview);
        market_topbar_search = (ClearEditText) findViewById(R.id.market_topbar_search);
        market_tab_all = (RadioButton) findViewById(R.id.market_tab_all);
        market_tab_volume = (RadioButton) findViewById(R.id.market_tab_volume);
        market_tab_price = (RadioButton) findViewById(R.id.market_tab_price);
        market_tab_screen = (RadioButton) findViewById(R.id.market_tab_screen);
        market_ok = (Button) findViewById(R.id.market_ok);
        market_pr1 = (TextView) findViewById(R.id.market_pr1);
        market_pr2 = (TextView) findViewById(R.id.market_pr2);
        marketAdpter = new MarketAdpter(getActivity(), specGoodListEntities);
        market_goods_listview.setAdapter(marketAdpter);

        market_side = (DrawerLayout) findViewById(R.id.market_side);
        market_vis = (LinearLayout) findViewById(R.id.market_vis);
        // The initial load passes no parameters, so it carries no page, order, keyword or range.
        getMarketData(null);
    }

    @Override
    protected void initEvents() throws InterruptedException {
        //刷新监听
        OnclickRefreshListener(market_goods_listview);
        //条目点击
        SetOnItemClickListener(market_goods_listview);
        market_tab_volume.setOnClickListener(this);
        market_tab_all.setOnClickListener(this);
        market_tab_price.setOnClickListener(this);
        market_tab_screen.setOnClickListener(this);
        market_ok.setOnClickListener(this);
        market_side.setDrawerListener(this);
        market_topbar_search.setOnEditorActionListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is assigned to the inherited view field first; the view returned is whatever
        // the base onCreateView gives back.
        view = inflater.inflate(R.layout.fragment_market, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sends parmmap, which is null on the first load, as UTF-8 query parameters of a GET to the
     * goods list endpoint. A loading indicator stays up until either listener dismisses it.
     */
    public void getMarketData(HashMap<String, String> parmmap) {
        showLoading();
        VolleyUtils.getInstance(application).doGetStringRequest(
                VolleyUtils.sendGETRequestUrl("http://service.market.example/goods/market/spec/list", parmmap, "UTF-8"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String res = jsonObject.getString("data");
                        int codes = jsonObject.getInteger("code");
                        // A code of 0 or more counts as success and the data field is parsed as an
                        // array of SpecGoodListEntity; a negative code shows the same
                        // network-error toast as a transport failure.
                        if (codes >= 0) {
                            specGoodListEntities.clear();
                            // The field is replaced by the freshly parsed list, so from here on it
                            // refers to this page's results rather than the list the adapter was
                            // created with.
                            specGoodListEntities = JSON.parseArray(res, SpecGoodListEntity.class);
                            // A page with no entries switches the list view to the noSmsData
                            // image.
                            if (specGoodListEntities.size()==0){
                                //数据为空设置空白页
                                market_goods_listview.setEmptyView(noSmsData);
                            }
                            // The adapter receives the page just parsed; the callers have already
                            // cleared the adapter's own list when a new listing begins.
                            marketAdpter.add(specGoodListEntities);
                        } else {
                            showToast(R.string.network_error);
                        }
                        dismissLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoading();
                        showToast(R.string.network_error);
                    }
                });

    }

    //刷新监听
    public void OnclickRefreshListener(PullToRefreshListView market_goods_listview) {
        // A pull counts as a request for the next page. page is incremented first, for example
        // from 1 to 2 after the initial load, and the builder matching orderType is called with
        // it.
        market_goods_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                page++;
                if (orderType==1){
                    comprehensive(page);
                }else if (orderType==2){
                    //销量排序
                    sales(page);
                }else if (orderType==3){
                    //价格排序
                    thePriceSorted(page);
                }else if (orderType==4){
                    //筛选
                    screening(page);
                }else if (orderType==5){
                    //模糊查询
                    fuzzyQuery(key,page);
                }
                // The refresh indicator is closed after a fixed 500 ms, whether or not the request
                // has finished by then.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    //综合
    public void comprehensive(int pages){
        // Sends only the page number, with no order, keyword or price range.
        HashMap<String, String> parmmap = new HashMap<>();
        parmmap.put("page", ""+pages);
        getMarketData(parmmap);
    }

    /**
     * type picks the direction: 1 sends salesAsc and 2 sends salesDesc, each with page and a
     * non-empty key. With type 0 no request is sent, and a type above 2 is reset to 0, also
     * without a request. orderType is set first, so a refresh returns here either way.
     */
    public void sales(int pages){
        orderType=2;
        //加载更多带条件
        HashMap<String, String> parmmap = new HashMap<>();
        if(type==1){
            if(key!=null&&!"".equals(key)){
                parmmap.put("keyWord", key);
            }
            parmmap.put("page", ""+pages);
            parmmap.put("orderType", "salesAsc");
            getMarketData(parmmap);
        }else if(type==2){
            if(key!=null&&!"".equals(key)){
                parmmap.put("keyWord", key);
            }
            parmmap.put("page", ""+pages);
            parmmap.put("orderType", "salesDesc");
            getMarketData(parmmap);
        }else if(type>2){
            type=0;
        }
    }

    /**
     * Same scheme as sales, using priceAsc and priceDesc and setting orderType to 3.
     */
    public void thePriceSorted(int pages){
        orderType=3;
        HashMap<String, String> parmmap = new HashMap<>();
        if(type==1){
            if(key!=null&&!"".equals(key)){
                parmmap.put("keyWord", key);
            }
            parmmap.put("page", ""+pages);
            parmmap.put("orderType", "priceAsc");
            getMarketData(parmmap);
        }else if(type==2){
            if(key!=null&&!"".equals(key)){
                parmmap.put("keyWord", key);
            }
            parmmap.put("page", ""+pages);
            parmmap.put("orderType", "priceDesc");
            getMarketData(parmmap);
        }else if(type>2){
            type=0;
        }
    }

    /**
     * The two drawer fields are read and trimmed at call time, so a refresh sends whatever they
     * hold then. Empty fields go out as empty priceMin or priceMax values.
     */
    public void screening(int pages){
        orderType=4;
        //按价格区间筛选
        HashMap<String, String> parmmap = new HashMap<>();
        if(key!=null&&!"".equals(key)){
            parmmap.put("keyWord", key);
        }
        parmmap.put("page", ""+pages);
        parmmap.put("priceMin", market_pr1.getText().toString().trim());
        parmmap.put("priceMax", market_pr2.getText().toString().trim());
        getMarketData(parmmap);
    }

    //条目点击
    public void SetOnItemClickListener(PullToRefreshListView market_goods_listview) {
        market_goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row's goods id is sent under marketId, the key MarketGoodFragment
                // reads from its arguments, and the drawer is closed before the detail activity
                // starts.
                SpecGoodListEntity specGoodListEntity = (SpecGoodListEntity) adapterView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("marketId",specGoodListEntity.getModel().getGoods().getId()+"");
                market_side.closeDrawer(market_vis);
                startActivity(MarketInfoActivity.class, bundle);
            }
        });
    }

    /**
     * keyWord is sent exactly as passed, even when it is empty.
     */
    public void fuzzyQuery(String search,int page){
        orderType=5;
        HashMap<String, String> parmmap = new HashMap<>();
        parmmap.put("keyWord", search);
        parmmap.put("page", ""+page);
        getMarketData(parmmap);
    }

    /**
     * The fragment is registered as the drawer listener but reacts to none of its events.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
    //软键盘回车事件
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled. Returning true consumes it, and any other
        // action returns false so its default handling runs.
        boolean isSearch = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            key = market_topbar_search.getText().toString().trim();
            // The adapter's list is emptied so results do not append to the previous listing.
            page=1;
            marketAdpter.specGoodListEntities.clear();
            fuzzyQuery(key,page);
            isSearch = true;
        }
        return isSearch;
    }

    @Override
    public void onClick(View view) {
        // The screen tab only opens the drawer; the range query runs when market_ok is tapped.
        switch (view.getId()){
            case R.id.market_tab_all:
                page=1;
                marketAdpter.specGoodListEntities.clear();
                comprehensive(page);
                break;
            case R.id.market_tab_volume:
                page=1;
                marketAdpter.specGoodListEntities.clear();
                // Tapping sales while sales is the current mode flips the direction, because type
                // % 2 + 1 maps 1 to 2 and 2 to 1. Coming from any other mode it starts ascending:
                // with orderType 3 and type 2, type becomes 1 and salesAsc is sent.
                type = orderType == 2 ? type % 2 + 1 : 1;
                sales(page);
                break;
            case R.id.market_tab_price:
                page=1;
                marketAdpter.specGoodListEntities.clear();
                // Same flip rule for price. With orderType 3 and type 1, type becomes 2 and
                // priceDesc is sent.
                type = orderType == 3 ? type % 2 + 1 : 1;
                thePriceSorted(page);
                break;
            case R.id.market_tab_screen:
                market_side.openDrawer(market_vis);
                break;
            case R.id.market_ok:
                page=1;
                marketAdpter.specGoodListEntities.clear();
                // The request reads the range fields before the drawer closes.
                screening(page);
                market_side.closeDrawer(market_vis);
                break;
            default:break;
        }
    }
}
