/*
 * Shows special-offer goods, each row with a title, a minimum price prefixed with ￥, a market
 * price that is struck through or reads "暂无", an optional maximum price after a dash, an image
 * hidden when empty, and a type label. Every bind reads through getModel().getGoods(), so both
 * must be non-null for each entity. add() appends new entities to the list passed in at
 * construction and redraws.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.SpecGoodListEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketAdpter extends BaseAdapter {

    /**
     * The field is public, so outside code can change the list directly but must then call
     * notifyDataSetChanged itself.
     */
    public List<SpecGoodListEntity> specGoodListEntities;

    private LayoutInflater inflater;
    private Context context;

/**
 * Appends rather than replaces, which makes it suitable for loading further pages. It mutates the
 * constructor's list in place.
 */
public void add(List<SpecGoodListEntity> specGoodListEntities){

    this.specGoodListEntities.addAll(specGoodListEntities);
    notifyDataSetChanged();


}
    public MarketAdpter(Context context, List<SpecGoodListEntity> specgoodListEntities) {

        this.specGoodListEntities = specgoodListEntities;
        this.inflater = LayoutInflater.from(context);
        this.context = context;


    }


    @Override
    public int getCount() {
        return specGoodListEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return specGoodListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_list_item, null);
            viewHolder.market_item_pricemax = (TextView) convertView.findViewById(R.id.market_item_pricemax);
            viewHolder.market_item_pricemin = (TextView) convertView.findViewById(R.id.market_item_pricemin);
            viewHolder.split_market = (TextView) convertView.findViewById(R.id.split_market);
            viewHolder.market_item_title = (TextView) convertView.findViewById(R.id.market_item_title);
            viewHolder.market_item_mprice = (TextView) convertView.findViewById(R.id.market_item_mprice);
            viewHolder.market_item_img = (ImageView) convertView.findViewById(R.id.market_item_img);
            viewHolder.type_goods = (TextView) convertView.findViewById(R.id.type_goods);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpecGoodListEntity specGoodListEntity = specGoodListEntities.get(position);

        viewHolder.market_item_title.setText(specGoodListEntity.getModel().getGoods().getName());

        viewHolder.market_item_pricemin.setText("￥" + specGoodListEntity.getModel().getGoods().getPriceMin());
        // A null market price shows "暂无" with the strikethrough cleared. Otherwise the price is
        // drawn struck through.
        if (specGoodListEntity.getMarketPrice() == null) {
            // The AND with the inverted flag clears only the strikethrough bit and leaves the
            // other paint flags as they were.
            viewHolder.market_item_mprice.getPaint().setFlags(viewHolder.market_item_mprice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.market_item_mprice.setText("暂无");
        } else {
            viewHolder.market_item_mprice.getPaint().setFlags(viewHolder.market_item_mprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
            viewHolder.market_item_mprice.setText("￥"+specGoodListEntity.getMarketPrice());
        }
            // The Double is unboxed in the comparison, and a value of 0 or below counts as having
            // no maximum. For example, min 10 and max 25 display as "￥10", "-", "25.0".
            Double priceMax=specGoodListEntity.getModel().getGoods().getPriceMax();
        if(priceMax>0){
            viewHolder.split_market.setText("-");
        // Unlike the minimum price, this uses Double.toString with no ￥ prefix, so 25 shows as
        // "25.0".
        viewHolder.market_item_pricemax.setText(priceMax.toString());}
        else {
            // recycled rows may still show a previous item's max price
            viewHolder.split_market.setText("");
            viewHolder.market_item_pricemax.setText("");
        }

        // A null or empty image string hides the ImageView. The else branch restores VISIBLE,
        // because a recycled row may have been hidden earlier.
        if (specGoodListEntity.getModel().getGoods().getImages()==null||specGoodListEntity.getModel().getGoods().getImages().equals("")){
            viewHolder.market_item_img.setVisibility(View.GONE);

        }else {
            viewHolder.market_item_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(specGoodListEntity.getModel().getGoods().getImages(), viewHolder.market_item_img);
        }

        // The type label comes from getType().getValue(), so getType() must be non-null for every
        // row.
        String type = specGoodListEntity.getModel().getGoods().getType().getValue();
        viewHolder.type_goods.setText(type);
        return convertView;

    }

    class ViewHolder {
        TextView market_item_title;
        TextView market_item_mprice;
        TextView market_item_pricemin;
        TextView market_item_pricemax;
        TextView split_market;
        TextView market_name;
        TextView type_goods;

        ImageView market_item_img;

    }
}
