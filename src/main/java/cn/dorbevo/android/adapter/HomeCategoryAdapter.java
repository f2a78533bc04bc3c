/*
 * RecyclerView adapter for the home screen in which each row is one category. The row header shows
 * the category name, an icon taken from ioc by position on the left and the "more" drawable on the
 * right. Under the header, a nested ListView lists the category's goods through a new
 * ProductListAdapter. This adapter is that ProductListAdapter's item listener and opens
 * GoodActivity for a tapped goods item. Header taps go to the CategoryOnClickListener. setData
 * must supply ioc with at least as many entries as there are categories.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.GoodActivity;
import cn.dorbevo.android.entity.CategoryAndGoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter implements ProductListAdapter.ItemClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CategoryAndGoodsEntity.Category> categoryList;
    /**
     * Drawable resource ids indexed by row position; row 3 uses ioc[3].
     */
    private int[] ioc;
    public HomeCategoryAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null data list becomes an empty list, so getItemCount returns 0. A null ioc leaves the
     * previously stored array in place.
     */
    public void setData(List<CategoryAndGoodsEntity.Category> data, int[] ioc) {
        if(data==null){
            this.categoryList = new ArrayList<>();
        }else{
            this.categoryList = data;
        }
        if(ioc!=null){
            this.ioc = ioc;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element are not applied.
        return new ViewHolder(mInflater.inflate(R.layout.home_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryAndGoodsEntity.Category category = categoryList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.title1.setText(category.getName());
        // An ioc array shorter than the category list throws ArrayIndexOutOfBoundsException for
        // the later rows.
        Drawable drawableleft = mContext.getResources().getDrawable(ioc[position]);
        Drawable drawableright = mContext.getResources().getDrawable(R.mipmap.more);
        // setCompoundDrawables uses each drawable's current bounds. Without setting them, the
        // icons would draw at zero size.
        drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        viewHolder.title1.setCompoundDrawables(drawableleft, null, drawableright, null);
        // A fresh ProductListAdapter is built on each bind, so a recycled holder never keeps the
        // previous category's goods.
        final ProductListAdapter mAdapter = new ProductListAdapter(mContext, this);
        if(category!=null) {
            mAdapter.setData(category.getGoodsList());
            mAdapter.notifyDataSetChanged();
        }

        viewHolder.category_item_vew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // category_item_vew1 and category_item_vew2 both send the same category to the
                // same callback.
                categoryOnClickListener.onCategoryClick(category);
            }
        });

        viewHolder.category_item_vew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOnClickListener.onCategoryClick(category);
            }
        });
        viewHolder.gridview.setAdapter(mAdapter);
    }

    @Override
    public int getItemCount() {
        // categoryList stays null until setData runs, and this check reports zero rows in that
        // case.
        return categoryList==null?0:categoryList.size();
    }

    @Override
    public void onItemClickListener(CategoryAndGoodsEntity.Category.Goods goods) {
        Intent intent = new Intent(mContext, GoodActivity.class);
        Bundle bundle = new Bundle();
        // Concatenating with the empty string turns the id into a String, which goes into the "id"
        // extra.
        bundle.putString("id",""+goods.getId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title1;
        public TextView title2;
        public ListView gridview;
        public View category_item_vew1;
        public View category_item_vew2;

        public ViewHolder(View itemView) {
            super(itemView);
            title1 = (TextView)itemView.findViewById(R.id.home_list_item_header_title1);
            title2 = (TextView)itemView.findViewById(R.id.home_list_item_header_title2);
            gridview = (ListView) itemView.findViewById(R.id.home_lsit_item_grid);
            category_item_vew1 = itemView.findViewById(R.id.category_item_vew1);
            category_item_vew2 = itemView.findViewById(R.id.category_item_vew2);
        }
    }

    /**
     * 分类点击事件
     */
    public interface CategoryOnClickListener{
        void onCategoryClick(CategoryAndGoodsEntity.Category category);
    }

    private CategoryOnClickListener categoryOnClickListener;

    public void setCategoryOnClickListener(CategoryOnClickListener categoryOnClickListener){
        this.categoryOnClickListener = categoryOnClickListener;
    }


}
