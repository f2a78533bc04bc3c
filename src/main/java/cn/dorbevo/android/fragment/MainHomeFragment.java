/*
 * Builds the home screen: a drawer with a list of goods categories, and a vertical list of
 * category floors topped by a header of shortcut buttons. onCreate makes the empty lists,
 * onCreateView inflates the page and the header, initViews binds views and adapters, and
 * initEvents loads data and wires listeners, so it depends on everything initViews set up. Drawer
 * categories come from a cached response or, failing that, a network request whose successful
 * reply is cached for a day. Floors come only from the cache. Taps on a header button, drawer row
 * or floor open other activities, passing "id" and "name" where a category is chosen.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.BrandActivity;
import cn.dorbevo.android.activity.ClassifyActivity;
import cn.dorbevo.android.activity.CollectionActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.OrderActivity;
import cn.dorbevo.android.activity.SearchActivity;
import cn.dorbevo.android.adapter.HomeCategoryAdapter;
import cn.dorbevo.android.adapter.MainSideAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.CategoryAndGoodsEntity;
import cn.dorbevo.android.entity.GoodsCategoryEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.ACache;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@TargetApi(Build.VERSION_CODES.M)
public class MainHomeFragment extends BaseFragment<AppApplication> implements View.OnClickListener,
        AdapterView.OnItemClickListener, DrawerLayout.DrawerListener {
    private static final String TAG = MainHomeFragment.class.getSimpleName();
    private DrawerLayout home;
    private LinearLayout side, home_topbar_search;
    private ListView catagories;
    private ImageView catalog, search;
    /**
     * Starts as the empty list from onCreate and is replaced by each parsed reply in initDate,
     * which hands the new list to the drawer adapter.
     */
    private List<GoodsCategoryEntity> goodsCategoryEntities;
    private MainSideAdapter adapter;
    /**
     * Floor icons, passed with the floor list to HomeCategoryAdapter in getIndexFloors.
     */
    private int[] iocs;
    private RecyclerView mRecyclerView;
    private TextView frag_tab_home_order, frag_market, frag_tab_home_coll, frag_tab_home_brand;
    private HomeCategoryAdapter mAdapter;
    private View mHeaderView;
    /**
     * Filled only by getIndexFloors, which appends the cached floors to whatever the list already
     * holds.
     */
    private List<CategoryAndGoodsEntity.Category> categoryList;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public MainHomeFragment() {
    }

    /**
     * Lint flags fragments with non-default constructors; the annotation silences that warning for
     * this one.
     */
    @SuppressLint("ValidFragment")
    public MainHomeFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the page in the inherited view field before the base method runs, and the base
        // method's return value becomes the fragment's view.
        view = inflater.inflate(R.layout.fragment_main_home, container, false);
        // Inflated with no parent because it is not placed in a layout here; initViews later
        // attaches it as the header of the floor list.
        mHeaderView = inflater.inflate(R.layout.home_header_view, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Stores the cache in a static field of the application; initDate and getIndexFloors read
        // it, so this must run before initEvents.
        AppApplication.aCache = ACache.get(getActivity());
        // 楼层图标
        iocs = new int[]{
                R.mipmap.shape, R.mipmap.previewflaticons, R.mipmap.office_supplies, R.mipmap.pneumatic_hydraulic,
                R.mipmap.mechanics, R.mipmap.protect, R.mipmap.industrial_contro, R.mipmap.light
        };
        home = (DrawerLayout) findViewById(R.id.main_home);
        side = (LinearLayout) findViewById(R.id.home_side);
        catalog = (ImageView) findViewById(R.id.home_topbar_catalog);
        home_topbar_search = (LinearLayout) findViewById(R.id.home_topbar_search);
        search = (ImageView) findViewById(R.id.home_topbar_login);

        // 头部
        frag_tab_home_order = (TextView) mHeaderView.findViewById(R.id.frag_tab_home_order); // 订单
        // Header buttons are looked up in mHeaderView, not the page, because the header is not yet
        // attached to the RecyclerView.
        frag_market = (TextView) mHeaderView.findViewById(R.id.frag_market); // 供货市场
        frag_tab_home_coll = (TextView) mHeaderView.findViewById(R.id.frag_tab_home_coll); // 采购单
        frag_tab_home_brand = (TextView) mHeaderView.findViewById(R.id.frag_tab_home_brand); // 品牌汇
        mRecyclerView = (RecyclerView) view.findViewById(R.id.home_listv); // 楼层列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        catagories = (ListView) findViewById(R.id.home_side_catagories);
        // Gets the still-empty list from onCreate; initDate supplies real rows through setData.
        adapter = new MainSideAdapter(getActivity(), goodsCategoryEntities);
        catagories.setAdapter(adapter);
        mAdapter = new HomeCategoryAdapter(getActivity());
        // The wrapper carries the header, while mAdapter keeps only the floor rows; the header is
        // set on the RecyclerView after this wrapper is installed.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        // The layout manager is set a second time here, replacing the one set above.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewUtils.setHeaderView(mRecyclerView, mHeaderView);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initEvents() {
        // Both loads run before the listeners are set, and both use the cache set in initViews.
        this.initDate();
        this.getIndexFloors();
        catalog.setOnClickListener(this);
        home_topbar_search.setOnClickListener(this);
        search.setOnClickListener(this);

        frag_tab_home_coll.setOnClickListener(this);
        frag_tab_home_order.setOnClickListener(this);
        frag_tab_home_brand.setOnClickListener(this);
        frag_market.setOnClickListener(this);
        catagories.setOnItemClickListener(this);
        home.setDrawerListener(this);

        // 首页楼层点击
        mAdapter.setCategoryOnClickListener(new HomeCategoryAdapter.CategoryOnClickListener() {
            @Override
            public void onCategoryClick(CategoryAndGoodsEntity.Category category) {
                // Uses the same "id" and "name" keys as a drawer row tap in onItemClick, so
                // ClassifyActivity gets the same extras from either path.
                Bundle bundle = new Bundle();
                bundle.putString("id", category.getId());
                bundle.putString("name", category.getName());
                MainHomeFragment.this.startActivity(ClassifyActivity.class, bundle);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the views exist, so the adapters built in initViews never get a
        // null list.
        goodsCategoryEntities = new ArrayList<>();
        categoryList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_tab_home_order: // 订单
                // A null user from BaseAuth means nobody is logged in, so the login screen opens
                // instead of orders.
                if (BaseAuth.getUser(context) != null) {
                    this.startActivity(OrderActivity.class);
                } else {
                    this.startActivity(LogingActivity.class);
                }
                break;
            case R.id.frag_tab_home_brand: // 品牌汇
                this.startActivity(BrandActivity.class);
                break;
            case R.id.frag_tab_home_coll: // 采购单
                this.startActivity(CollectionActivity.class);
                break;
            case R.id.frag_market: { // 供货市场
                Bundle bundle = new Bundle();
                // Reopens MainActivity with showIndex set to 1.
                bundle.putInt("showIndex", 1);
                this.startActivity(MainActivity.class, bundle);
            }
            break;
            case R.id.home_topbar_catalog: // 菜单
                home.openDrawer(side);
                break;
            case R.id.home_topbar_search: // 搜索
                this.startActivity(SearchActivity.class);
                break;
            case R.id.home_topbar_login: // 登录
                // This top-bar icon opens the same SearchActivity as the search box.
                this.startActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer adapter's rows are GoodsCategoryEntity objects, hence the cast.
        GoodsCategoryEntity goodsCategoryEntity = (GoodsCategoryEntity) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // Appending an empty string turns the id into a String whatever its type.
        bundle.putString("id", goodsCategoryEntity.getId() + "");
        bundle.putString("name", goodsCategoryEntity.getName());
        this.startActivity(ClassifyActivity.class, bundle);
        // The drawer is closed after the next screen is started.
        home.closeDrawer(side);
    }

    /**
     * The four drawer callbacks are empty; they exist only because the fragment is registered as
     * the drawer's listener.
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

    /**
     * 初始化侧边栏数据
     */
    private void initDate() {
        // A cached reply skips the network entirely; its code is checked again even though only
        // non-negative replies are stored.
        if (AppApplication.aCache.getAsString("goodsCategoryEntities") != null) {
            JSONObject jsonObject = JSON.parseObject(AppApplication.aCache.getAsString("goodsCategoryEntities"));
            if (jsonObject.getInteger("code") >= 0) {
                goodsCategoryEntities = JSON.parseArray(jsonObject.getString("data"), GoodsCategoryEntity.class);
                adapter.setData(goodsCategoryEntities);
            }
        } else {
            // The loading indicator is dismissed in both the reply and the error callback, so
            // every outcome of the request clears it.
            this.showLoading();
            // 加载初始数据
            VolleyUtils.getInstance(application).doGetStringRequest("http://service.shop.example/category/shop/list/id/0?isUpward=true", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only a non-negative code counts as success; a negative code leaves the
                    // drawer list as it was. Only a success is cached, for one day (60 * 60 * 24
                    // seconds), so after an error the list is asked for again at the next start.
                    if (jsonObject.getInteger("code") >= 0) {
                        AppApplication.aCache.put("goodsCategoryEntities", response, 60 * 60 * 24);
                        goodsCategoryEntities = JSON.parseArray(jsonObject.getString("data"), GoodsCategoryEntity.class);
                        adapter.setData(goodsCategoryEntities);
                    } else {
                        MainHomeFragment.this.showToast(R.string.network_error);
                    }
                    MainHomeFragment.this.dismissLoading();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures get the same toast as a reply with a negative code, and
                    // nothing is cached.
                    MainHomeFragment.this.showToast(R.string.network_error);
                    MainHomeFragment.this.dismissLoading();
                }
            });
        }
    }

    /**
     * 获取楼层
     */
    public void getIndexFloors() {
        // Floors are read only from this cache key, which this class never writes; with no entry
        // or an empty string, a toast is shown and the list stays as it was.
        final String categoryAndGoodsEntity = AppApplication.aCache.getAsString("categoryAndGoodsEntity");
        if (categoryAndGoodsEntity != null && !"".equals(categoryAndGoodsEntity)) {
            CategoryAndGoodsEntity entity = JSON.parseObject(categoryAndGoodsEntity, CategoryAndGoodsEntity.class);
            // Appends rather than replaces, then hands the whole list and the icons to the floor
            // adapter.
            categoryList.addAll(entity.getCategoryList());
            mAdapter.setData(categoryList, iocs);
        } else {
            this.showToast(R.string.network_error);
        }

    }

    /**
     * 计算列表已滚动的距离
     */
    private int getScrolledDistance() {
        // Needs at least one laid-out child: getChildAt(0) gives null on an empty list and
        // getHeight would then throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleItem.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        // Assumes every item up to the first visible one has that item's height; e.g. position 2,
        // height 200 and bottom 150 give (2 + 1) * 200 - 150 = 450 pixels scrolled. The header
        // counts as position 0 in the wrapped adapter.
        int itemRecyclerViewHeight = (firstItemPosition + 1) * itemHeight - firstItemBottom;

        return itemRecyclerViewHeight;
    }
}
