/*
 * Lists the vendors offering a goods spec: each row shows the member's name, the price after a
 * yuan sign, and a pay button that passes the row's spec to the registered VendorClickListener.
 * Rows are inflated once and reused through a ViewHolder kept in the view's tag. setData swaps in
 * the caller's list reference and redraws. setVendorClickListener has to be called before any pay
 * button is tapped, because the click handler calls the listener directly.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsSpecEntity;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private LayoutInflater inflate;

    private List<GoodsSpecEntity> goodsSpecEntities;

    private VendorClickListener vendorClickListener;

    public MemberAdapter(Context context, List<GoodsSpecEntity> goodsSpecEntities) {
        inflate = LayoutInflater.from(context);
        this.goodsSpecEntities = goodsSpecEntities;
    }

    /**
     * Keeps the given list object itself, so later changes the caller makes to it appear after the
     * next refresh.
     */
    public void setData(List<GoodsSpecEntity> goodsSpecEntities) {
        this.goodsSpecEntities = goodsSpecEntities;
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
            convertView = inflate.inflate(R.layout.vendor_list_item, null, false);
            viewHolder.good_pay = (Button) convertView.findViewById(R.id.good_pay);
            viewHolder.vendor_name = (TextView) convertView.findViewById(R.id.vendor_name);
            viewHolder.vendor_quotation = (TextView) convertView.findViewById(R.id.vendor_quotation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final so the click handler below captures this row's spec; the handler is replaced on
        // every bind, so a recycled button reports the spec it now shows rather than the one it
        // showed before.
        final GoodsSpecEntity goodsSpecEntity = goodsSpecEntities.get(position);
        viewHolder.vendor_name.setText(goodsSpecEntity.getMember().getName());
        // Price text is the yuan sign followed by the price, so a price of 25 shows as "￥25".
        viewHolder.vendor_quotation.setText("￥" + goodsSpecEntity.getPrice());
        viewHolder.good_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorClickListener.onVendorClick(goodsSpecEntity);
            }
        });
        return convertView;
    }

    /**
     * Caches the name, quotation and pay button views of one row so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView vendor_name;
        TextView vendor_quotation;
        Button good_pay;
    }

    public void setVendorClickListener(VendorClickListener vendorClickListener) {
        this.vendorClickListener = vendorClickListener;
    }

    /**
     * Receives the spec of the row whose pay button was pressed.
     */
    public interface VendorClickListener {
        public void onVendorClick(GoodsSpecEntity goodsSpecEntity);
    }

}
