/*
 * Lists category names and highlights one row, the row whose index was passed to setSelectPositon,
 * with the huise_bg color. Every other row is transparent. setData replaces the list and refreshes
 * it. setSelectPositon only stores the index, so the highlight moves only on the next redraw.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsCategoryEntity;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflate;
        private List<GoodsCategoryEntity> goodsCategoryEntities;
        private Context context;

/**
 * Keeps the context because getView needs its resources to resolve the highlight color.
 */
public CategoryAdapter(Context context, List<GoodsCategoryEntity> goodsCategoryEntities) {
        this.context=context;
        this.goodsCategoryEntities=goodsCategoryEntities;
        this.inflate = LayoutInflater.from(context);
        }

    public void setData(List<GoodsCategoryEntity> data) {
        this.goodsCategoryEntities = data;
        this.notifyDataSetChanged();
    }
@Override
public int getCount() {
        return goodsCategoryEntities.size();
        }

@Override
public Object getItem(int position) {
        return goodsCategoryEntities.get(position);
        }

@Override
public long getItemId(int position) {
        return position;
        }
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until
     * setSelectPositon is called.
     */
    private int selectPositon=-1;
@Override
public View getView(int position, View convertView, ViewGroup parent) {
final ViewHolder viewHolder;
        if (convertView == null) {
        viewHolder = new ViewHolder();
        // The layout is inflated against parent with attachToRoot false, so its root layout
        // parameters apply while the list still adds the row itself.
        convertView = inflate.inflate(R.layout.class_item, parent, false);
        viewHolder.name = (TextView) convertView.findViewById(R.id.class_left_title);
            viewHolder.linearLayout= (LinearLayout) convertView.findViewById(R.id.class_item);
        convertView.setTag(viewHolder);
        } else {
        viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a recycled row does not keep the highlight from its
        // previous position.
        if(selectPositon==position)
        {
            viewHolder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.huise_bg));
        }else{
            viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        GoodsCategoryEntity entity = goodsCategoryEntities.get(position);
        viewHolder.name.setText(entity.getName());
        return convertView;
        }
    class ViewHolder {
        TextView name;
        LinearLayout linearLayout;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must trigger a redraw for the new highlight
     * to appear.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }
}
