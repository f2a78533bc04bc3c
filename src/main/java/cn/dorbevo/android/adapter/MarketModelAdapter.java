/*
 * Fills a list with one row per goods spec, each row showing a name built from a shared prefix
 * plus the spec name, the price, and a vendor label made of "V" followed by the member id. The
 * constructor keeps the caller's list object, and setData refills that same object in place, so
 * the list given at construction must be non-null and mutable. getView recycles rows through a
 * ViewHolder stored in each row's tag, so views are looked up only once per inflated row.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsSpecEntity;

import java.util.ArrayList;
import java.util.List;

public class MarketModelAdapter extends BaseAdapter {

    private LayoutInflater inflate;

    private List<GoodsSpecEntity> goodsSpecEntities;

    private VendorClickListener vendorClickListener;

    public MarketModelAdapter(Context context, List<GoodsSpecEntity> goodsSpecEntities) {
        inflate = LayoutInflater.from(context);
        this.goodsSpecEntities = goodsSpecEntities;
    }

    /**
     * Prefix put before every spec name in getView; it is empty until setData supplies one, and
     * setData with a null list leaves it as it was.
     */
    String mName = "";

    /**
     * Replaces the contents rather than the reference: it clears the held list and copies the
     * given entries into it, then refreshes. With a null list nothing is copied or cleared, but
     * the refresh still runs.
     */
    public void setData(List<GoodsSpecEntity> goodsSpecEntities, String name) {
        if (goodsSpecEntities == null) {
            goodsSpecEntities = new ArrayList<>();
        } else {
            this.goodsSpecEntities.clear();
            mName = name;
            this.goodsSpecEntities.addAll(goodsSpecEntities);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsSpecEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsSpecEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate.inflate(R.layout.market_spec_list_item, null, false);
            viewHolder.spec_name = (TextView) convertView.findViewById(R.id.spec_name);
            viewHolder.spec_price = (TextView) convertView.findViewById(R.id.spec_price);
            viewHolder.spec_vendor = (TextView) convertView.findViewById(R.id.spec_vendor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodsSpecEntity goodsSpecEntity = goodsSpecEntities.get(position);
        viewHolder.spec_name.setText(mName + goodsSpecEntity.getName());
        // Appending an empty string turns the price into a String before it reaches setText,
        // whatever type getPrice returns.
        viewHolder.spec_price.setText(goodsSpecEntity.getPrice() + "");
        // The vendor label is "V" plus the member id, so a member id of 12 shows as "V12"; every
        // spec must carry a non-null member or this line throws.
        viewHolder.spec_vendor.setText("V" + goodsSpecEntity.getMember().getId());
        return convertView;
    }

    /**
     * Holds the three text views found when a row is first inflated; it is stored as the row's tag
     * so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView spec_name;
        TextView spec_price;
        TextView spec_vendor;
    }

    public void setVendorClickListener(VendorClickListener vendorClickListener) {
        this.vendorClickListener = vendorClickListener;
    }

    public interface VendorClickListener {
        public void onVendorClick(GoodsSpecEntity goodsSpecEntity);
    }

}
