/*
 * Shows the logged-in user's collected goods in a pull-to-refresh list, with per-item delete,
 * delete-all and tap-to-open. Loading needs a user, otherwise LogingActivity is opened. Each
 * successful load appends the parsed items to a shared list and attaches a new adapter over it. A
 * pull clears that list first, then reloads. Deletes update the screen at once and send POST
 * requests whose replies only produce toasts.
 */
package cn.dorbevo.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.CollectionAdapter;
import cn.dorbevo.android.adapter.CollectionAdapter.DeleteLeriner;
import cn.dorbevo.android.adapter.CollectionAdapter.SetOnclickItem;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.Attenttion;
import cn.dorbevo.android.entity.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshBase.Mode;
import com.tallevo.android.core.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.tallevo.android.core.view.refresh.PullToRefreshListView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseActivity<AppApplication> {

	private PullToRefreshListView listview;
	private CollectionAdapter collectionAdapter;
	/**
	 * Shared by every adapter built on load. Load appends and never clears it, so the refresh
	 * listener must clear it before reloading.
	 */
	private List<Attenttion> attenttionList;
	private ImageButton go_backs;
	private Button go_delete;
	Toast toast;
	/**
	 * Read by deleteOn. The load loop leaves it at the last item's pid, and the delete listener
	 * overwrites it with the tapped item's pid just before calling deleteOn.
	 */
	private String pid;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_collection);
		listview = (PullToRefreshListView) findViewById(R.id.coll_list);
		// Refresh is only triggered by pulling from the top, so there is no load-more from the
		// bottom.
		listview.setMode(Mode.PULL_FROM_START);
		attenttionList = new ArrayList<Attenttion>();

	}

	@Override
	protected void initEvents() {
		// Both methods look up their buttons with findViewById themselves; the fields passed in
		// have not been assigned yet.
		collBacks(go_backs);
		collDelete(go_delete);
		listview.setOnRefreshListener(onRefreshListener);
		getAttention();
	}

	/***
	 * 返回按钮
	 */
	public void collBacks(View view) {
		go_backs = (ImageButton) findViewById(R.id.coll_back);
		go_backs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 删除按钮
	 */
	public void collDelete(View view) {
		go_delete = (Button) findViewById(R.id.coll_delete);
		go_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseAuth.getUser(application) == null) {
					forwardActivity(LogingActivity.class);// 跳转到登陆
					return;
				}
				// The list is cleared and the toast shown before the server answers. Any error
				// toast from deleteAll can only appear later.
				listview.setAdapter(null);
				deleteAll();
				toast = Toast.makeText(getApplicationContext(), "您已删除了所有收藏!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * 网络请求
	 */
	public void Attention(HashMap<String, String> map) {
		showLoading();
		VolleyUtils.getInstance(application).doStringRequest(
				"http://apix.shop.example/?a=Attention", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = JSON.parseObject(response);
						// Code 1 is success and code 0 shows the server's msg. For any other code
						// the loading indicator is simply dismissed.
						if ((Integer) jsonObject.get("code") == 1) {
							Attenttion attenttion = null;
							JSONArray objects = jsonObject
									.getJSONArray("data");
							if (objects.size() > 0) {
								for (int i = 0; i < objects.size(); i++) {
									attenttion = new Attenttion();

									JSONObject object = (JSONObject) objects
											.get(i);
									attenttion.setProductcaption(object
											.getString("product"));
									attenttion.setId(object.getString("id"));
									// pic is concatenated rather than read as a string, so a
									// missing value becomes the text "null".
									attenttion.setPic("" + object.get("pic"));
									attenttion.setPid(object.getString("pid"));
									pid=object.getString("pid");
									attenttionList.add(attenttion);
								}
							} else {
								toast = Toast.makeText(getApplicationContext(),
										"收藏列表为空!", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							// Each successful load builds a fresh adapter with fresh listeners
							// over the same list.
							collectionAdapter = new CollectionAdapter(
									CollectionActivity.this, attenttionList);

							collectionAdapter
									.setonClickDeleteLeriner(new DeleteLeriner() {
										@Override
										public void setOnDeleete(int position, String pid) {
											// The row is removed locally and pid is set before
											// deleteOn runs, because deleteOn reads the pid field,
											// not the parameter.
											attenttionList.remove(position);
											// 删除被点击的那一项
											CollectionActivity.this.pid = pid;
											deleteOn();
											collectionAdapter.notifyDataSetChanged();
										}
									});
							// 设置监听事件
							collectionAdapter
									.doSetOnClickItem(new SetOnclickItem() {
										@Override
										public void setonitemClick(String id) {
											Bundle bundle = new Bundle();
											bundle.putString("id", id);
											startActivity(GoodActivity.class,
													bundle);
										}
									});

							listview.setAdapter(collectionAdapter);

						} else if ((Integer) jsonObject.get("code") == 0) {
							showToast("" + jsonObject.get("msg"));
						}
						dismissLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("服务器未响应!稍后重试");
						dismissLoading();
					}
				});
	}

	/**
	 * 判断是否登陆
	 */
	public void getAttention() {
		// Without a logged-in user no request is made, and LogingActivity is opened.
		User user = BaseAuth.getUser(application);
		if (user == null) {
			forwardActivity(LogingActivity.class);// 跳转到登陆
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mid", "" + user.getId());
			Attention(map);

		}
	}

	/**
	 * 下拉刷新
	 */

	private OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Clearing first stops the reload from appending duplicates onto the old entries.
			attenttionList.clear();
			if (collectionAdapter != null) {
				collectionAdapter.notifyDataSetChanged();
			}
			getAttention();
			// The refresh indicator is stopped after 500 ms, whether or not the request has
			// finished.
			listview.postDelayed(new Runnable() {
				@Override
				public void run() {
					listview.onRefreshComplete();
				}
			}, 500);
		}
	};

	/***
	 * 删除全部
	 */
	public void deleteAll() {
		HashMap<String, String> amap = new HashMap<String, String>();
		// Calls getId on the user without a null check; collDelete checks for a user before
		// calling this.
		amap.put("mid", "" + BaseAuth.getUser(this).getId());
		VolleyUtils.getInstance(this).doPostStringRequest(
				"http://apix.shop.example/?a=AttentionDeleteAll", amap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = JSON.parseObject(response);
						// Here code is compared as the string "0", and only that case shows msg.
						if (jsonObject.getString("code").equals("0")) {
							showToast(jsonObject.getString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("服务器未响应!稍后重试");
					}
				});
	}

	/**
	 * 某一个商品删除
	 */
	public void deleteOn() {

		HashMap<String, String> amap = new HashMap<String, String>();
		amap.put("pid", pid);
		// Sends the pid field chosen by the delete listener, together with the current user's id.
		amap.put("mid", "" + BaseAuth.getUser(this).getId());

		VolleyUtils.getInstance(this).doPostStringRequest(
				"http://apix.shop.example/?a=AttentionDelete", amap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = JSON.parseObject(response);
						if (jsonObject.getString("code").equals("0")) {
							showToast(jsonObject.getString("msg"));
						} else {
							toast = Toast.makeText(getApplicationContext(),
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("服务器未响应!稍后重试");
					}
				});

	}
}
