/*
 * Shows one product's details and lets the user add a chosen spec to the cart. onCreate reads the
 * product id from the host activity's intent and requests the details. The response fills the
 * header views, the model tags and the vendor list, and caches the product in shared preferences.
 * Picking a tag switches the vendor list to that model's specs. Tapping a vendor fetches that
 * spec's goods entity and opens a BuyPopWindow, whose add callback posts to the cart once a saved
 * user exists.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.GoodActivity;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.adapter.MemberAdapter;
import cn.dorbevo.android.adapter.TagAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.base.C;
import cn.dorbevo.android.entity.GoodsDetailsEntity;
import cn.dorbevo.android.entity.GoodsModelDetailsEntity;
import cn.dorbevo.android.entity.GoodsSpecEntity;
import cn.dorbevo.android.entity.SpecGoodsEntity;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.ImageLoaderUtils;
import cn.dorbevo.android.utils.SharedPreferencesUtil;
import cn.dorbevo.android.view.BuyPopWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.VendorListView;
import com.tallevo.android.core.view.wheel.FlowTagLayout;
import com.tallevo.android.core.view.wheel.OnTagSelectListener;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsFragment extends BaseFragment<AppApplication>{


	/****-------------------
	 *  参数
	 * -------------------****/
//详情数据
	private GoodsDetailsEntity goodsDetailsEntity;
	//商品标签布局
 	private FlowTagLayout flowLayout;
	//标签适配器
 	private TagAdapter<GoodsModelDetailsEntity> goodsModelDetailsEntityTagAdapter;
	//供应商列表
	private VendorListView vendorListView;
    //供应商列表适配器
  	private MemberAdapter memberAdapter;
	//商品infoview
	private LinearLayout info_lay;
	//图片
	private ImageView good_image;
	//商品描述
 	private TextView goods_description;
    //单位
	private TextView unit_name;
	//品牌名称
  	private TextView buid_name;
	//商品ID号
 	private TextView p_id;
	//赋值一次
 	private int count=0;
	//bundle
    private Bundle bundle;
	//数量
	private String nmu;
	//加入购物车对话框
	private BuyPopWindow buyPopWindow;
	/**
	 * Container handed to BuyPopWindow, made visible just before the window opens.
	 */
	private  LinearLayout all_choice_layout;
	//商品规格列表
	private List<GoodsSpecEntity> goodsSpecEntityList;
	// 拿出规格对应的商品ID信息
	private  SpecGoodsEntity specGoodsEntity;
	//滚动视图
	private ScrollView  good_ScrollView;
	//第一个金额
	private TextView pr1;
	//第二个金额
	private TextView pr2;
	//中间符号
	private  TextView fuhao;


	@SuppressLint("ValidFragment")
	public GoodsFragment(){
	}
    @SuppressLint("ValidFragment")
	public GoodsFragment(AppApplication application, GoodActivity activity,
                         GoodActivity context) {
		super(application, activity, context);


	}



	/**
	 * Stores the given bundle, but getData overwrites it from the activity intent during onCreate,
	 * so the intent extras are what drive the request.
	 */
	public GoodsFragment(AppApplication application,
			GoodActivity activity, GoodActivity context,Bundle bundle) {
		super(application, activity, context);
		this.bundle=bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated into the inherited view field before the base call; showAtBottom later anchors
		// the purchase window to this same view.
		view = inflater.inflate(R.layout.fragment_goods, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		flowLayout = (FlowTagLayout) findViewById(R.id.id_flowlayout);
		info_lay = (LinearLayout) findViewById(R.id.info_lay);
		good_image = (ImageView) findViewById(R.id.good_image);
		goods_description = (TextView) findViewById(R.id.goods_description);
		unit_name = (TextView) findViewById(R.id.unit_name);
		buid_name = (TextView) findViewById(R.id.buid_name);
		vendorListView = (VendorListView) findViewById(R.id.vendor_lsit);
		p_id = (TextView) findViewById(R.id.p_id);
		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
		//最低价格
		pr1 = (TextView) findViewById(R.id.pr1);
		//中间符号
		fuhao = (TextView) findViewById(R.id.fuhao);
		//最高价格
		pr2 = (TextView) findViewById(R.id.pr2);
		//滚动视图
		good_ScrollView = (ScrollView)findViewById(R.id.good_ScrollView);
		vendorListView.setFocusable(false);

		// Created once per view build and reused for every vendor tap; each tap refills it through
		// echoData.
		buyPopWindow=new BuyPopWindow(getActivity(),all_choice_layout);

	    //标签选择模式
		flowLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);

		// The select listener reads only the first selected index, which matches the single-check
		// mode set above.
		goodsModelDetailsEntityTagAdapter = new TagAdapter<GoodsModelDetailsEntity>(application);
		flowLayout.setAdapter(goodsModelDetailsEntityTagAdapter);
        //供应商列表适配器设置
		memberAdapter=new MemberAdapter(GoodsFragment.this.getActivity(),goodsSpecEntityList);
		// The adapter starts on the empty list made in onCreate, which runs before the view is
		// built, and setData refills it when details arrive or a tag is picked.
		vendorListView.setAdapter(memberAdapter);
	}

	@Override
	protected void initEvents() {
		// Needs flowLayout and memberAdapter from initViews to exist already.
		setOnTagSelectListener(flowLayout);
		vendorOnClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsSpecEntityList=new ArrayList<GoodsSpecEntity>();
		// The request starts before the views exist. Its response writes to the adapters and text
		// views, so it must not be delivered before initViews has run.
		getData();
	}

	public  void getData(){
		//获取携带的数据
		bundle=getActivity().getIntent().getExtras();
		// Without extras nothing is requested, and the screen keeps its empty views.
		if(bundle!=null){
			initData(bundle);
		}
	}

	/**
	 *  请求服务器
	 * @param bundle
	 */
	public  void initData(final Bundle bundle){
		//显示loading对话框
		showLoading();
		// A missing id is concatenated as the text null.
		VolleyUtils.getInstance(application).doGetStringRequest(C.api.guideInfo + "/" + bundle.getString("id"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				//解析json
				ResolveJosn(response);
				dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//loading对话框消失
				dismissLoading();
			}
		});
	}

	/**
	 *  解析json
	 * @param json
	 */
	public  void ResolveJosn(String json){
		JSONObject jsonObject = JSON.parseObject(json);
		// Any code of zero or above counts as success. A negative code clears the cache and shows
		// a toast.
		if (jsonObject.getInteger("code") >= 0) {
			//获取data数据
			goodsDetailsEntity = JSON.parseObject(jsonObject.getString("data"), GoodsDetailsEntity.class);
			//设置View缓冲数据
			setViewData(goodsDetailsEntity);
			//设置标签
			goodsModelDetailsEntityTagAdapter.onlyAddAll(goodsDetailsEntity.getGoodsModelList());
			//设置供应商列表----默认为第一个标签对应下的集合
			if(goodsDetailsEntity.getGoodsModelList()!=null&&goodsDetailsEntity.getGoodsModelList().size()>0){
				// Before any tag is picked, the vendor list shows the first model's specs; a null
				// or empty model list leaves it unchanged.
				memberAdapter.setData(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList());
			}
			//缓存商品对象
			SharedPreferencesUtil.saveObjectData(application,"GoodsEntity","GoodsEntity",goodsDetailsEntity);
		}else{
			// Stores null under the same key, so a product cached earlier does not linger after a
			// failed load.
			SharedPreferencesUtil.saveObjectData(application,"GoodsEntity","GoodsEntity",null);
			showToast("暂时没有数据！");
		}
	}

	/**
	 *  设置view数据
	 * @param goodsDetailsEntity
	 */
	public void setViewData(GoodsDetailsEntity  goodsDetailsEntity){
		/*****----------------初始化图片--------------------------*****/
		ImageLoaderUtils.getInstance(application);
		ImageLoader.getInstance().displayImage(goodsDetailsEntity.getImages(), good_image, ImageLoaderUtils.getDisplayImageOptions());
		/*****----------------初始化图片--------------------------*****/
		goods_description.setText(goodsDetailsEntity.getName());
		buid_name.setText(goodsDetailsEntity.getBrand().getName());

		//初始化单位--默认设置为 商品规格首位的  采购单位
		if(goodsDetailsEntity.getGoodsModelList().size() > 0 && goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().size() > 0) {
			// Unit comes from the first spec of the first model. With no model, or a first model
			// without specs, the unit text is set to empty.
			unit_name.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName());
		}else{
			unit_name.setText("");
		}
       // "".equals(null) is false, so a null price passes the first test and is stopped by the
       // second; an empty or null minimum leaves pr1 blank.
       if(!("".equals(goodsDetailsEntity.getPriceMin()))&&goodsDetailsEntity.getPriceMin()!=null){
           pr1.setText(goodsDetailsEntity.getPriceMin().toString());
       }else{
           pr1.setText("");
       }
       // The "--" separator appears only with a maximum; with only a minimum, pr1 shows alone and
       // fuhao is cleared.
       if(!("".equals(goodsDetailsEntity.getPriceMax()))&&goodsDetailsEntity.getPriceMax()!=null){
           fuhao.setText("--");
           pr2.setText(goodsDetailsEntity.getPriceMax().toString());
       }else{
           pr2.setText("");
           fuhao.setText("");
       }
	}

	/**
	 *  销毁fragemnt
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
  /****---------------------------------标签点击事件---------------------------------****/
	/**
	 * 设置标签的点击事件
	 * @param flowLayout
	 */
	public  void  setOnTagSelectListener(FlowTagLayout flowLayout){
		flowLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				// A null or empty selection leaves the vendor list showing its current specs.
				if (selectedList != null && selectedList.size()>0) {
					GoodsModelDetailsEntity goodsModelDetailsEntity= (GoodsModelDetailsEntity) parent.getAdapter().getItem(selectedList.get(0));
					memberAdapter.setData(goodsModelDetailsEntity.getGoodsSpecList());
				}
			}
		});
	}

	/**
	 * 拿出规格对应的商品信息
	 */
	public  void   getToSpecGoodsEntity(String specid){
		showLoading();
		// Each vendor tap sends a fresh request keyed by the tapped spec's id, appended straight
		// onto spec_goodEntity.
		VolleyUtils.getInstance(application).doGetStringRequest(C.api.spec_goodEntity + specid, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Kept in a field, so the add-cart callback reads the entity from the latest
				// response at click time.
				specGoodsEntity= JSON.parseObject(response,SpecGoodsEntity.class);
				//展开窗口
				all_choice_layout.setVisibility(View.VISIBLE);
				//设置数据给BuyPopWindow
				buyPopWindow.echoData(specGoodsEntity);
				//设置增加购物车监听器
				buyPopWindow.setAddCart(new BuyPopWindow.AddCartInterface(){
					@Override
					public void addCart(String num) {
						//加入购物车
						addCarts(num,""+specGoodsEntity.getData().getId());
					}
				});
				//显示窗口
				buyPopWindow.showAtBottom(view);
				dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissLoading();
			}
		});
	}

	/**
	 *  供应商列表点击事件
	 */
	public void vendorOnClick(){
		memberAdapter.setVendorClickListener(new MemberAdapter.VendorClickListener() {
			@Override
			public void onVendorClick(GoodsSpecEntity specsEntity) {
				getToSpecGoodsEntity("" + specsEntity.getId());
			}
		});
	}
	/**
	 *  加入购物车
	 * @param num
	 */
	public void addCarts(String num,String pid){
		final User user=BaseAuth.getUser(getActivity());
		// With no saved user, the login screen opens and no cart request is sent. The chosen
		// quantity is not kept, so the add has to be repeated after logging in.
		if (user == null) {
			startActivity(LogingActivity.class);
		} else {
			// Form parameters: id is the goods id, n is the quantity as entered, and mid is the
			// logged-in user's id.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id",pid);
			params.put("n",num);
			params.put("mid", user.getId() + "");
			VolleyUtils.getInstance(application).doPostStringRequest(C.api.cart_add, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					JSONObject jsonObject = JSON.parseObject(response);
					// Success is the code text 1. Any other code shows the network error string
					// and the purchase window stays open, as it also does on a request error.
					if (jsonObject.getString("code").equals("1")) {
						showToast("商品已加入购物车!");
						buyPopWindow.dissmiss();
					} else {
						showToast(R.string.network_error);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showToast(R.string.network_error);
				}
			});
		}
	}

}
