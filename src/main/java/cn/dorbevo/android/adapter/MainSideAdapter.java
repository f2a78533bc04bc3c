/*
 * Lists category names in list_item_home_side rows. Unlike CategoryAdapter, setData appends to the
 * current list instead of replacing it. With 3 rows, setData with 2 more gives 5, and passing the
 * same data twice duplicates those rows. The list given to the constructor is the one being
 * modified, so it must be non-null and modifiable.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsCategoryEntity;

import java.util.List;

public class MainSideAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    private List<GoodsCategoryEntity> goodsCategoryEntities;

    public MainSideAdapter(Context context, List<GoodsCategoryEntity> goodsCategoryEntities) {
        this.goodsCategoryEntities=goodsCategoryEntities;
        this.inflate = LayoutInflater.from(context);
    }

    public void setData(List<GoodsCategoryEntity> data) {
        // addAll changes the caller's list in place rather than a copy held by the adapter.
        this.goodsCategoryEntities.addAll(data);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On the recycled path this new ViewItem is replaced by the one stored in the tag.
        ViewItem viewItem = new ViewItem();
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.list_item_home_side, parent, false);
            viewItem.name = (TextView) convertView.findViewById(R.id.list_item_home_side_name);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }
        GoodsCategoryEntity categoryEntity= (GoodsCategoryEntity) getItem(position);
        viewItem.name.setText(categoryEntity.getName());

        return convertView;
    }

    class ViewItem {
        TextView name;

    }
}
