/*
 * Binds Goods entities into list_item_goods rows, showing each item's name and its price formatted
 * by Utils.formatCurrency with 2 as the digit count. It relies on BaseEntityAdapter for the
 * inflater and a typed getItem, so no cast is needed. The row layout's click handler builds a
 * Bundle holding the item's goods_id as an int.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Goods;

import com.tallevo.android.core.adapter.BaseEntityAdapter;
import com.tallevo.android.core.utils.Utils;

import java.util.List;

public class GoodsListAdapter extends BaseEntityAdapter<AppApplication,Goods> {
    public GoodsListAdapter(AppApplication application, Context context, List<Goods> entities){
        super(application,context,entities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem viewItem;
        if(convertView==null){
            viewItem=new ViewItem();
            // Inflated against parent with attachToRoot false, so the row keeps the layout
            // parameters declared in its XML.
            convertView=inflater.inflate(R.layout.list_item_goods,parent,false);
            viewItem.layout=(LinearLayout)convertView.findViewById(R.id.item_list_goods_layout);
            viewItem.img=(ImageView)convertView.findViewById(R.id.item_list_goods_img);
            viewItem.name=(TextView)convertView.findViewById(R.id.item_list_goods_name);
            viewItem.price=(TextView)convertView.findViewById(R.id.item_list_goods_priceMax);
            convertView.setTag(viewItem);
        }else{
            viewItem=(ViewItem)convertView.getTag();
        }
        final Goods entity=getItem(position);

        viewItem.name.setText(entity.getGoods_name());
        // getGoods_price() must be non-null, because doubleValue() is called on it directly.
        viewItem.price.setText(Utils.formatCurrency(entity.getGoods_price().doubleValue(),2));

        // The listener is set again on each bind, so the captured entity always matches the row
        // being shown.
        viewItem.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("goods_id",entity.getGoods_id());
            }
        });
        return convertView;
    }

    class ViewItem{
        LinearLayout layout;
        ImageView img;
        TextView name;
        TextView price;
    }
}
