/*
 * Shows a brand list sorted by index letter, with a side letter bar and a search box, and opens
 * SearchActivity for a tapped brand. The list loads once when events are set up, and again
 * whenever the keyboard search action is pressed. Each load sends the current search text as a GET
 * request. A successful response replaces the adapter's data with the parsed brands, sorted so
 * that "#" entries come after all letters.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.AlphaSideBarAdapter;
import cn.dorbevo.android.entity.Brand;
import cn.dorbevo.android.entity.Brand.BrandEntity;

import com.alibaba.fastjson.JSON;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.AlphaSideBar;
import com.tallevo.android.core.view.ClearEditText;
import com.tallevo.android.core.volley.Response.ErrorListener;
import com.tallevo.android.core.volley.Response.Listener;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BrandActivity extends BaseActivity<AppApplication> {
	private AlphaSideBar side;
	private TextView tips;
	private ListView lv;
	private AlphaSideBarAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before any response arrives. Each successful response
	 * replaces it with the parsed brand list, and onDestroy sets it to null.
	 */
	private List<BrandEntity> brands;
	private ClearEditText search;
	/**
	 * Holds the trimmed search text sent as the "name" parameter. It stays empty until a search is
	 * submitted, so the first load sends an empty name.
	 */
	private String key = "";
	private Brand brand;

	@Override
	protected void initViews() {
		brands = new ArrayList<Brand.BrandEntity>();
		setContentView(R.layout.activity_brand);
		side = (AlphaSideBar) findViewById(R.id.brand_sidrbar);
		tips = (TextView) findViewById(R.id.brand_tips);
		side.setTextView(tips);
		search = (ClearEditText) findViewById(R.id.brand_topbar_search);
		lv = (ListView) findViewById(R.id.brand_lv);
		adapter = new AlphaSideBarAdapter(this,brands);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		// 该字母首次出现的位置
		side.setOnTouchingLetterChangedListener(new AlphaSideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The touched letter's first character is mapped to the first row of that
						// section. A result of -1 means no brand starts with it, so the list is
						// not scrolled.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							lv.setSelection(position);
						}
					}
				});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BrandEntity brandEntity= (BrandEntity) adapter.getItem(position);
				Bundle bundle=new Bundle();
				// The id is turned into a string by concatenation, because the extras carry
				// strings.
				bundle.putString("brand_id", ""+brandEntity.getBrand_id());
				bundle.putString("title_name", brandEntity.getName());
				startActivity(SearchActivity.class, bundle);
			}
		});
		search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled=false;
				// Only the search action reloads. For other actions the listener returns false,
				// which leaves them to the default handling.
				if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
					key=search.getText().toString().trim();
					initDate();
					handled=true;
				}
				return handled;
			}
		});
		initDate();
	}
	/**
	 * Wraps the current key into the parameter map; any exception from building or sending the
	 * request is only printed.
	 */
	private void initDate() {
		
		try {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("name", key);
			getdata(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getdata(HashMap<String,String> map){
		showLoading();
		// The map is appended as an encoded query string. The loading indicator shown here is
		// dismissed in both the success and error callbacks.
		VolleyUtils.getInstance(application).doGetStringRequest(VolleyUtils.sendGETRequestUrl("http://service.shop.example/brand/shop/shortlist", map, "Utf-8"), new Listener<String>() {
			@Override
			public void onResponse(String response) {
				brand=JSON.parseObject(response, Brand.class);
				 if (brand!=null) { 
					 brands=brand.getBrandList();
				 // Equal letters compare as 0, and "#" always sorts after any other letter; for
				 // example "B", "#", "A" becomes "A", "B", "#".
				 Collections.sort(brands, new Comparator<BrandEntity>() {
						public int compare(BrandEntity s1, BrandEntity s2) {
							if (s1.getSortLetters().equals(s2.getSortLetters())) {
								return 0;
							} else if (s2.getSortLetters().equals("#")) {
								return -1;
							} else if (s1.getSortLetters().equals("#")) {
								return 1;
							} else {
								return s1.getSortLetters().compareTo(s2.getSortLetters());
							}
						}
					}); 
				// The adapter receives the new list object; the one it was built with is no longer
				// used.
				adapter.setData(brands);
				 }else {
					// A response that parses to null is shown as a server error, not a network
					// error.
					showToast(getResources().getString(R.string.server_not_respond));
				}
				dismissLoading();		
				
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading();
				showToast(getResources().getString(R.string.network_error));
				
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (brands!=null) {
			brands=null;
		}
		
	}
}
