/*
 * Shows a two-level category browser: the left list holds the child categories of the category
 * passed in the extras, and the right list holds the subcategories of the selected left row. One
 * GET request loads the data. On success, the left list is filled, its first row is marked
 * selected, and the right list is filled from that first row. Tapping a left row swaps the right
 * list, and tapping a right row opens SearchActivity with that id.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.CategoryAdapter;
import cn.dorbevo.android.entity.GoodsCategoryEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情
 */
public class ClassifyActivity  extends BaseActivity<AppApplication>{
	
	/** 左边listview */
	private ListView class_left_list;
	/** 右边listview */
	private ListView class_right_list;
	/** 返回按钮 */
	private ImageButton class_back;
	private TextView class_text;
	/** 商品类目 */
	private List<GoodsCategoryEntity> goodsCategoryEntities;

	/**
	 * Both lists use the same adapter class. The left adapter holds top entries, and the right one
	 * holds the categoryList of the selected left entry.
	 */
	private CategoryAdapter categoryAdapterleft, categoryAdapterright;
	
	private Bundle bundle;
	@Override
	protected void initViews() {
		// The empty list lets both adapters be attached before the response arrives.
		goodsCategoryEntities = new ArrayList<GoodsCategoryEntity>();
		this.setContentView(R.layout.activity_classify);
		class_right_list=(ListView)findViewById(R.id.class_right_list);
		class_left_list=(ListView)findViewById(R.id.class_left_list);
		class_back=(ImageButton)findViewById(R.id.class_back);
		class_text=(TextView)findViewById(R.id.class_text);
		
	
		
		categoryAdapterleft = new CategoryAdapter(ClassifyActivity.this, goodsCategoryEntities);
		class_left_list.setAdapter(categoryAdapterleft);
		
		categoryAdapterright = new CategoryAdapter(ClassifyActivity.this, goodsCategoryEntities);
		class_right_list.setAdapter(categoryAdapterright);
	}

	@Override
	protected void initEvents() {
		getData();
		class_left_list.setOnItemClickListener(class_left_listclickListener);
		class_right_list.setOnItemClickListener(class_right_listclickListener);
		
		setBackClick(class_back);
	}

	public void getData() {
		String pid="";
	    // Reads "id" and "name" from the extras. Without extras, pid stays empty and the title
	    // text is left unchanged.
	    bundle=this.getIntent().getExtras();
		if (bundle!=null) {
			pid=bundle.getString("id");
			class_text.setText(bundle.getString("name"));
		}
	   
        initData(pid);
             

	}
	public void initData(String pid) {
    	showLoading();
		// The parent id is appended directly to the path, not sent as a query parameter.
		VolleyUtils.getInstance(application).doGetStringRequest("http://service.shop.example/category/shop/child/"+pid, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				JSONObject jsonObject = JSON.parseObject(response);
				// Success means the integer under "msg" is zero or more. The "data" string is then
				// parsed as an array of categories.
				if (jsonObject.getInteger("msg") >= 0) {
					goodsCategoryEntities = JSON.parseArray(
							jsonObject.getString("data"),
							GoodsCategoryEntity.class);
					categoryAdapterleft.setData(goodsCategoryEntities);
					categoryAdapterleft.setSelectPositon(0);
					// With no categories, the right adapter keeps its earlier data.
					if (!goodsCategoryEntities.isEmpty()) {
						categoryAdapterright.setData(goodsCategoryEntities.get(0).getCategoryList());
					}
				} else {
					showToast("服务器未响应，稍后再试！");
				}
				dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast("网络请求错误！");
				dismissLoading();
			}
		});

	}

	
	
	public OnItemClickListener class_left_listclickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GoodsCategoryEntity goodsCategoryEntity = (GoodsCategoryEntity) parent
					.getItemAtPosition(position);
			// The new selection is redrawn by the notify call before the right list is replaced
			// with the tapped row's children.
			categoryAdapterleft.setSelectPositon(position);
			categoryAdapterleft.notifyDataSetChanged();
			categoryAdapterright.setData(goodsCategoryEntity.getCategoryList());
			
		}
	};
	public OnItemClickListener class_right_listclickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GoodsCategoryEntity goodsCategoryEntity = (GoodsCategoryEntity) parent
					.getItemAtPosition(position);
			Bundle bundle=new Bundle();
			// The id is passed under "c3id", a different key from the one BrandActivity uses.
			bundle.putString("c3id", goodsCategoryEntity.getId()+"");
			startActivity(SearchActivity.class, bundle);
		}
	};
	public void setBackClick(ImageButton class_back){
		class_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
