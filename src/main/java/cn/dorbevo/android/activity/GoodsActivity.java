/*
 * Lists goods for the category_id and brand_id passed in the intent, paged and sorted, in a
 * pull-to-refresh list. The state lives in order, direction, page_no and the mEntities list shown
 * by GoodsListAdapter. initDate sends those fields through doTaskAsync under task id goods_search,
 * and onTaskComplete appends the returned page and stops the refresh animation. A pull-down or any
 * sort change resets to page 1 and clears the list before loading. A pull-up moves to the next
 * page unless the last reply reported no more pages.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.adapter.GoodsListAdapter;
import cn.dorbevo.android.base.C;
import cn.dorbevo.android.entity.Goods;
import cn.dorbevo.android.entity.Goods_list;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.entity.BaseResult;
import com.tallevo.android.core.view.Topbar;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GoodsActivity(商品列表界面)
 *
 */
public class GoodsActivity extends BaseActivity<AppApplication> {

    private static final String TAG="GoodsActivity";

    private PullToRefreshListView lv;
    private GoodsListAdapter mAdapter;

    /**
     * Bundle.getInt gives 0 when the key is absent, so 0 is sent as cate_id in that case.
     */
    private int category_id;
    private int brand_id;  //品牌id
    private int order=1;	//初始值(1)默认(2)销量(3)价格(4)筛选
    private int direction=-1;//(1)正序(-1)反序
    /**
     * Counted from 1; it is raised before a pull-up request and lowered again if that request
     * fails.
     */
    private int page_no=1;	//第几页
    /**
     * The last successful reply; its more_page value decides whether a pull-up loads anything.
     */
    private Goods_list goods_list;
    /**
     * The adapter holds this same list, so it is always cleared and filled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<Goods> mEntities=new ArrayList<Goods>();
    //标题
    private String title_name;
    private Topbar mTopbar;


    private TextView sort_default;// 默认排序
    private TextView sort_sale;//销量
    private TextView sort_price;//价格
    private TextView sort_more;//筛选

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_goods);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        category_id=bundle.getInt("category_id");
        brand_id=bundle.getInt("brand_id");
        title_name=bundle.getString("title_name");
        mTopbar=(Topbar)findViewById(R.id.cs_main_topbar);
        mTopbar.setTitle(title_name);
        sort_default=(TextView)findViewById(R.id.act_category_goods_default);
        sort_sale=(TextView)findViewById(R.id.act_category_goods_sale);
        sort_price=(TextView)findViewById(R.id.act_category_goods_price);
        sort_more=(TextView)findViewById(R.id.act_category_goods_more);
        // The default tab starts red to match the initial order of 1.
        sort_default.setTextColor(Color.RED);
        lv=(PullToRefreshListView)findViewById(R.id.act_category_goods_listview);
        mAdapter=new GoodsListAdapter(application, this, mEntities);
        lv.setAdapter(mAdapter);
        // The first load asks for page 1 with order 1 and direction -1.
        initDate();
    }

    @Override
    protected void initEvents() {
        mTopbar.setOnTopbarBackClickListener(new Topbar.OnTopbarBackClickListener() {
            @Override
            public void onTopbarBackClick() {
                doFinish();
            }
        });

        sort_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort(1);
            }

        });

        sort_sale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort(2);

            }

        });

        sort_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort(3);

            }

        });

        sort_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort(4);
            }

        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the request so that the reply replaces the old rows
                // instead of adding to them.
                page_no=1;
                mEntities.clear();
                mAdapter.notifyDataSetChanged();
                initDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first successful reply goods_list is null, so a pull-up always loads
                // the next page.
                if (goods_list != null) {
                    // A more_page of 0 marks the last page: the spinner is stopped and page_no is
                    // left unchanged.
                    if (goods_list.getMore_page() == 0) {
                        lv.onRefreshComplete();
                        showToast("当前已是最后一页");
                        return;
                    }
                }
                // The page is advanced before the request; onTaskComplete takes it back on failure
                // so the same page is asked for again.
                page_no += 1;
                initDate();
            }
        });
    }

    private void initDate() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cate_id", String.valueOf(category_id));
            params.put("brand_id", String.valueOf(brand_id));
            params.put("page", String.valueOf(page_no));
            params.put("order", String.valueOf(order));
            params.put("direction", String.valueOf(direction));
            this.doTaskAsync(C.task.goods_search, "http://api.shop.example/?m=Portal&a=goods_list", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //排序处理
    private void sort(int curr_order){

        // Every header is reset to black and the sales and price arrows are removed before the
        // chosen header is marked.
        sort_default.setTextColor(Color.BLACK);
        sort_sale.setTextColor(Color.BLACK);
        sort_price.setTextColor(Color.BLACK);
        sort_more.setTextColor(Color.BLACK);

        sort_sale.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        sort_price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        switch(curr_order){

            case 1: //默认
                sort_default.setTextColor(Color.RED);
                // Tapping default while it is already active only recolours the header; no reload
                // happens.
                if (order!=1) {order = 1;page_no=1;mEntities.clear();mAdapter.notifyDataSetChanged();initDate();}
                break;
            case 2: //销量
                sort_sale.setTextColor(Color.RED);
                // A repeat tap flips the direction, while switching from another order keeps the
                // current one. Example: direction -1, first tap on sales sets order 2 with the
                // sort_up icon, and a second tap makes direction 1 with the sort_down icon.
                if (order==2) { direction *= -1; } else order=2;
                // A positive direction shows sort_down and any other value shows sort_up.
                if(direction>0) { //正序
                    sort_sale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sort_down), null, null, null);
                    sort_sale.setCompoundDrawablePadding(0);
                }else { //反序
                    sort_sale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sort_up), null, null, null);
                    sort_sale.setCompoundDrawablePadding(0);
                }
                page_no=1;mEntities.clear();mAdapter.notifyDataSetChanged();initDate();
                break;
            case 3: //价格
                sort_price.setTextColor(Color.RED);
                if (order==3) { direction *= -1; } else order=3;
                if(direction>0){ //正序
                    sort_price.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sort_down), null, null, null);
                    sort_price.setCompoundDrawablePadding(0);
                }else { //反序
                    sort_price.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sort_up), null, null, null);
                    sort_price.setCompoundDrawablePadding(0);
                }
                page_no=1;mEntities.clear();mAdapter.notifyDataSetChanged();initDate();
                break;
            case 4: //筛选
                sort_more.setTextColor(Color.RED);
                // The filter tab flips direction like the others but shows no arrow.
                if (order==4) { direction *= -1; } else order=4;
                page_no=1;mEntities.clear();mAdapter.notifyDataSetChanged();initDate();
                break;

        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseResult message) {
        switch (taskId) {
            case C.task.goods_search:
                // Any code other than 1 counts as failure. If page 1 fails, page_no drops to 0,
                // and the next pull-up asks for page 1 again.
                if (1 != message.getCode()) {
                    showToast(message.getMsg());
                    page_no -= 1;//下次上拉重新加载这一页
                } else {
                    try {
                        // A failed cast or lookup lands in the catch block, where the exception
                        // message is shown to the user.
                        goods_list = (Goods_list) message.getResult("Goods_list");
                        if(goods_list!=null){
                            // Results are appended, because any clearing already happened before
                            // the request was sent.
                            mEntities.addAll(goods_list.getGoods());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }
                // Runs after success and after failure, so the pull-to-refresh spinner always
                // stops.
                lv.onRefreshComplete();
                break;
        }
    }
}
