/*
 * Shows a product list fetched from a goods list endpoint and lets the user re-query it by sort
 * tab, price range or keyword, then load further pages by pulling up. Every query builds a
 * parameter map and ends in getData, which replaces the list contents and works out the page
 * count. Sort and filter queries go through getDataForBrundOrCategory, which adds the page and the
 * brand or category from the launching intent, and sends nothing when the intent has no extras.
 * The keyword search calls getData directly. typeOrder records which query ran last so that a
 * pull-up repeats it with the next toPage.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.ProductAdapter;
import cn.dorbevo.android.entity.SpecGoodListEntity;
import cn.dorbevo.android.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.ClearEditText;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshListView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<AppApplication> implements
		android.support.v4.widget.DrawerLayout.DrawerListener {

	private RadioButton search_tab_volume;
	private RadioButton search_tab_all;
	private RadioButton search_tab_price;
	private RadioButton search_tab_screen;
	private ImageView search_back;// 返回
	private LinearLayout search_vis;
	private DrawerLayout search_side;
	private Button search_ok;
	private Button search_cancel;
	private ClearEditText clearEditText;// 搜索文字
	private EditText pr1;
	private EditText pr2;
	private Button search_btn;// 搜索按键
	private int type = 0;// 0无排序 1升序 2降序
	// 判断刷新情况
	private int typeOrder = 0; // 0综合 1销量 2价格 3价格区间筛选 4关键字模糊搜索
	private PullToRefreshListView pullToRefreshListView;
	private List<SpecGoodListEntity> goodListEntities;
	private ProductAdapter productAdapter;
	/**
	 * Total number of pages from the last successful response, computed by calcPageCount; it stays
	 * 0 until a response arrives, so a pull-up before then reports that there is no more data.
	 */
	private int pageCount = 0;
	/**
	 * One-based page to request; each new query resets it to 1 and each pull-up adds one.
	 */
	private int toPage = 1;

	/**
	 * Attached as the list's empty view after a successful load, so it shows when the parsed list
	 * is empty.
	 */
	private ImageView noSmsData;

	/**
	 * 模糊搜索
	 */
	private String key = "";

	@Override
	protected void initViews() {

		setContentView(R.layout.activity_search);

		goodListEntities = new ArrayList<SpecGoodListEntity>();

		search_side = (DrawerLayout) findViewById(R.id.search_side);
		search_vis = (LinearLayout) findViewById(R.id.search_vis);
		search_tab_screen = (RadioButton) findViewById(R.id.search_tab_screen);
		search_back = (ImageView) findViewById(R.id.search_back);
		search_cancel = (Button) findViewById(R.id.search_cancel);
		search_tab_price = (RadioButton) findViewById(R.id.search_tab_price);
		clearEditText = (ClearEditText) findViewById(R.id.brand_topbar_search);
		// Keeps the search box from holding focus when the screen opens.
		clearEditText.clearFocus();

		noSmsData = (ImageView) findViewById(R.id.noSmsData);

		pr1 = (EditText) findViewById(R.id.pr1);
		pr2 = (EditText) findViewById(R.id.pr2);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_tab_all = (RadioButton) findViewById(R.id.search_tab_all);
		search_ok = (Button) findViewById(R.id.search_ok);
		search_tab_volume = (RadioButton) findViewById(R.id.search_tab_volume);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.class_goods_listview);
		// Only pulling from the end is enabled, and the three labels below are set on the end
		// loading layout only.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("努力加载中");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多数据");

		productAdapter = new ProductAdapter(application, goodListEntities);
		pullToRefreshListView.setAdapter(productAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Passes the goods id of the tapped item to GoodActivity as a string under
						// the key "id".
						SpecGoodListEntity specGoodListEntity = (SpecGoodListEntity) parent
								.getItemAtPosition(position);

						Bundle bundle = new Bundle();
						bundle.putString(
								"id",
								""
										+ specGoodListEntity.getModel()
												.getGoods().getId());
						startActivity(GoodActivity.class, bundle);

					}
				});

	}

	@Override
	protected void initEvents() {

		// Loads the first page before any listeners are attached, using only the brand or category
		// passed in the intent.
		getDataForBrundOrCategory(new HashMap<String, String>());

		MyOnClickListener myo = new MyOnClickListener();

		search_tab_screen.setOnClickListener(myo);
		search_back.setOnClickListener(myo);
		search_ok.setOnClickListener(myo);
		search_cancel.setOnClickListener(myo);
		search_tab_volume.setOnClickListener(myo);
		search_btn.setOnClickListener(myo);
		search_side.setDrawerListener(this);
		search_tab_all.setOnClickListener(myo);
		search_tab_price.setOnClickListener(myo);
		// Attaches the pull-up handler that reruns the last query for the next page.
		setOnRefreshListener(pullToRefreshListView);

	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.search_back:// 点击返回按钮关闭本activity
				finish();
				break;
			case R.id.search_btn:// 搜索按钮
				// Starting a new keyword query empties the list and restarts from page 1.
				toPage = 1;
				productAdapter.clearData();// 清空页面的数据

				searchForGoodsNameOrBrand();

				break;

			case R.id.search_tab_all:// 综合搜索
				productAdapter.clearData();// 清空页面的数据
				toPage = 1;
				comprehensive();
				break;

			case R.id.search_tab_volume:// 按成交升降序
				productAdapter.clearData();// 清空页面的数据
				toPage = 1;
				// Toggles the order when this tab was the last query: from type 1, 1%2+1 gives 2
				// (descending), and from 2 it gives 1 again; coming from any other query it starts
				// at 1 (ascending).
				type = typeOrder == 1 ? type % 2 + 1 : 1;
				salesOrderBy();
				break;

			case R.id.search_tab_price:// 按价格升降序
				productAdapter.clearData();// 清空页面的数据
				toPage = 1;
				// Uses the same type field as the sales tab, so switching from the sales tab
				// always starts the price order at ascending.
				type = typeOrder == 2 ? type % 2 + 1 : 1;
				orderByPrice();
				break;

			case R.id.search_tab_screen:// 筛选

				// Clears both price boxes each time before the drawer opens.
				pr1.setText("");
				pr2.setText("");
				search_side.openDrawer(search_vis);
				break;

			case R.id.search_cancel:
				search_side.closeDrawers();
				break;

			case R.id.search_ok:// 点击确定按钮:

				// The drawer closes before validation, so an empty price box shows a toast with
				// the drawer already shut.
				search_side.closeDrawer(search_vis);

				productAdapter.clearData();// 清空页面的数据
				toPage = 1;
				priceMixToPriceMax();

				break;

			default:
				break;

			}

		}

	}

	/**
	 * 方法描述：从服务器端获取数据
	 * 
	 * @param map
	 */
	public void getData(HashMap<String, String> map) {

		// The loading indicator is dismissed on both the success path and the error path.
		showLoading();
		String request = VolleyUtils
				.sendGETRequestUrl(
						"http://service.mallshop.example/goods/shop/spec/list", map,
						"Utf-8");

		VolleyUtils.getInstance(application).doStringRequest(request,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						JSONObject jsonObject = JSON.parseObject(response);
						// The code field is read as the item count and msg as the page size; a
						// page size greater than 0 is required here, which also keeps
						// calcPageCount from dividing by zero.
						if (jsonObject.getInteger("msg") > 0) {

							calcPageCount(jsonObject.getString("code"),
									jsonObject.getString("msg"));
							goodListEntities.clear();
							// The parsed page replaces the held list and is passed to the adapter
							// with setData.
							goodListEntities = JSON.parseArray(jsonObject.getString("data"),
									SpecGoodListEntity.class);
							productAdapter.setData(goodListEntities);
							pullToRefreshListView.setEmptyView(noSmsData);
						} else
							showToast("没有搜到相关的商品！");
						dismissLoading();

					}

				}, new com.tallevo.android.core.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// Prints the error and shows the network error string from resources.
						System.out.print(error.getMessage());
						dismissLoading();
						showToast(getResources().getString(
								R.string.network_error));
					}
				});

	}

	/**
	 * 方法描述：计算页数
	 * 
	 * @param conut
	 * @param pageSize
	 */
	public void calcPageCount(String conut, String pageSize) {

		// Rounds up: count 25 with page size 10 gives 25/10 = 2 with remainder 5, so pageCount
		// becomes 3; count 20 gives exactly 2.
		int intConut = Integer.parseInt(conut);
		int intPageSize = Integer.parseInt(pageSize);
		pageCount = intConut / intPageSize;
		pageCount = intConut % intPageSize == 0 ? (intConut / intPageSize)
				: (intConut / intPageSize + 1);

	}

	/**
	 * 方法描述：从品牌或者品类跳转过来的动作
	 * 
	 * @param map
	 */
	public void getDataForBrundOrCategory(HashMap<String, String> map) {

		// Without intent extras this method sends no request at all, so sort, filter and
		// comprehensive queries load nothing in that case.
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {

			// Adds the current toPage; brandId and categoryId are added only when they are present
			// and not empty.
			map.put("page", "" + toPage);
			String brand_id = bundle.getString("brand_id");
			String c3id = bundle.getString("c3id");

			if (brand_id != null && !"".equals(brand_id)) {
				map.put("brandId", brand_id);
			}
			if (c3id != null && !"".equals(c3id)) {
				map.put("categoryId", c3id);
			}
			getData(map);

		}

	}

	/**
	 * 方法描述：综合搜索
	 */
	public void comprehensive() {

		// Sends no sort or keyword parameters, but it does not set typeOrder, so a pull-up reruns
		// whichever query ran before it.
		getDataForBrundOrCategory(new HashMap<String, String>());
	}

	/**
	 * 按销量升降序
	 */
	public void salesOrderBy() {

		// Setting typeOrder here is how a later pull-up knows to repeat the sales ordering.
		typeOrder = 1;

		HashMap<String, String> map = new HashMap<String, String>();

		// type 1 asks for salesAsc and 2 for salesDesc; the last search keyword is added as
		// goodsName when it is not empty.
		if (type == 1) {
			if (!"".equals(key)) {
				map.put("goodsName", key);
			}
			map.put("orderBy", "salesAsc");
			getDataForBrundOrCategory(map);
		} else if (type == 2) {
			if (!"".equals(key)) {
				map.put("goodsName", key);
			}
			map.put("orderBy", "salesDesc");
			getDataForBrundOrCategory(map);
		} else if (type > 2) {
			type = 0;
		}

	}

	/**
	 * 方法描述：按照价格升降序排列
	 */
	public void orderByPrice() {

		typeOrder = 2;

		HashMap<String, String> map = new HashMap<String, String>();
		if (type == 1) {
			if (!"".equals(key)) {
				map.put("goodsName", key);
			}
			map.put("orderBy", "priceAsc");
			getDataForBrundOrCategory(map);
		} else if (type == 2) {
			if (!"".equals(key)) {
				map.put("goodsName", key);
			}
			map.put("orderBy", "priceDesc");
			getDataForBrundOrCategory(map);
		} else if (type > 2) {
			type = 0;
		}

	}

	/**
	 * 筛选
	 */
	public void priceMixToPriceMax() {

		// typeOrder is set before the inputs are checked, so a pull-up after a failed check reruns
		// this filter and shows the same toast.
		typeOrder = 3;
		String priceMin = pr1.getText().toString().trim();
		String priceMax = pr2.getText().toString().trim();

		// Both bounds must be filled in; their values are sent as typed, with no numeric check.
		if (Utils.isNullOrEmpty(priceMin)) {
			showToast("请输入正确的价格区间！");
			return;
		}
		if (Utils.isNullOrEmpty(priceMax)) {
			showToast("请输入正确的价格区间！");
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		if (!"".equals(key)) {
			map.put("goodsName", key);
		}
		map.put("priceMin", priceMin);
		map.put("priceMax", priceMax);

		getDataForBrundOrCategory(map);

	}

	/**
	 * 方法描述：监听上拉加载的动作
	 * 
	 * @param pullToRefreshListView
	 */
	public void setOnRefreshListener(
			final PullToRefreshListView pullToRefreshListView) {

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							com.tallevo.android.core.view.refresh.PullToRefreshBase<ListView> refreshView) {

						// The page is advanced before the limit check and stays advanced when the
						// limit is passed.
						toPage += 1;

						if (toPage > pageCount) {
							showToast("没有更多数据了！");
						} else {

							// Reruns the query that typeOrder recorded, now with the advanced
							// toPage.
							if (typeOrder == 0) {
								comprehensive();
							} else if (typeOrder == 1) {
								salesOrderBy();
							} else if (typeOrder == 2) {
								orderByPrice();
							} else if (typeOrder == 3) {
								priceMixToPriceMax();
							} else if (typeOrder == 4) {
								searchForGoodsNameOrBrand();
							}

						}

						// Ends the refresh animation 500 ms later on every pull, whether or not a
						// request was sent.
						pullToRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								pullToRefreshListView.onRefreshComplete();
							}
						}, 500);

					}

				});
	}

	/**
	 * 方法描述:根据品名或品牌的模糊查询来获取商品
	 */
	public void searchForGoodsNameOrBrand() {

		// Records the keyword search so that a pull-up repeats it.
		typeOrder = 4;

		HashMap<String, String> map = new HashMap<String, String>();
		// Stores the text in key, so later sort and price queries also send it as goodsName.
		key = clearEditText.getText().toString().trim();
		map.put("goodsName", key);
		map.put("page", "" + toPage);

		// Goes straight to getData, so this query carries no brand or category from the intent and
		// runs even when the intent has no extras.
		getData(map);

	}

	/**
	 * This drawer callback and the three after it are left empty; the activity registers itself as
	 * the drawer listener but reacts to no drawer events.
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

}
