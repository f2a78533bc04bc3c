/*
 * Adapter for a tag layout that keeps its own list, grows it through onlyAddAll and inflates a
 * fresh tag view for each position.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsModelDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags for a FlowTagLayout, one per item; a goods model shows its name.
 */
public class TagAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Final and owned by the adapter: items are copied in and never removed here.
     */
    private final List<T> mDataList = new ArrayList<T>();

    public TagAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the tags already there.
     */
    public void onlyAddAll(List<T> datas) {
        // Nothing is cleared first, so adding the same items twice shows each of them twice.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycling: convertView is ignored and a new view is inflated on every call.
        View view = inflater.inflate(R.layout.tag_item, null, false);
        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        T t = mDataList.get(position);
        // Only GoodsModelDetailsEntity items get text; any other type leaves the tag as the layout
        // defines it.
        if (t instanceof GoodsModelDetailsEntity) {
            tv_tag.setText(((GoodsModelDetailsEntity) t).getName());
        }
        return view;
    }
}
