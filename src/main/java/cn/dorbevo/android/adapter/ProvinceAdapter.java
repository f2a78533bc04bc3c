/*
 * List adapter for the region picker: rows come straight from the held City list, and setData
 * followed by update swaps what is shown.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.City;

import java.util.List;

/**
 * Region picker rows (provinces, cities or districts), one name per row; getItem gives the City.
 */
public class ProvinceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null: getCount and getView read it directly.
     */
    private List<City> cityList;

    public ProvinceAdapter(Context context, List<City> cityList) {
        this.inflater = LayoutInflater.from(context);
        this.cityList = cityList;
    }

    /**
     * Keeps the given list, not a copy; the rows change on the next update().
     */
    public void setData(List<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * 刷新数据
     */
    public void update() {
        // Redraws the rows from the list now held, e.g. after setData.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView province_name;
        // A new row keeps its name TextView as the tag; a recycled one reads it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.province_list_item, null, false);
            province_name = (TextView) convertView.findViewById(R.id.province_name);
            convertView.setTag(province_name);
        } else {
            province_name = (TextView) convertView.getTag();
        }
        // Shows only the name; no other City field is shown.
        province_name.setText(cityList.get(position).getName());
        return convertView;
    }
}
