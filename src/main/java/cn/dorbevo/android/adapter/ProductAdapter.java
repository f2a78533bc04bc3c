/*
 * Lists goods with a picture, a name, a minimum price and, when one is present, a maximum price
 * after a "--" separator. The adapter keeps the list handed to its constructor and only changes
 * that object: setData appends entries and clearData empties it. A new result set therefore needs
 * clearData first, or its entries follow the old ones. Both the inflater and the image loader
 * helper use the application passed to the constructor.
 */
package cn.dorbevo.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.SpecGoodListEntity;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Context given to the image loader helper on each bind in getView.
     */
    private AppApplication application;

    /**
     * The caller's list object; setData and clearData change it in place, so it must be mutable
     * and non-null.
     */
    private List<SpecGoodListEntity> specGoodListEntities;

    public ProductAdapter(AppApplication application,
                          List<SpecGoodListEntity> specGoodListEntities) {
        this.inflater = LayoutInflater.from(application);
        this.specGoodListEntities = specGoodListEntities;
        this.application = application;
    }

    /**
     * Appends rather than replaces: with 10 entries held and 10 given, getCount becomes 20.
     */
    public void setData(List<SpecGoodListEntity> goodsEntities) {
        specGoodListEntities.addAll(goodsEntities);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and shows it at once.
     */
    public void clearData() {
        specGoodListEntities.clear();
        notifyDataSetChanged();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_goods, null, false);
            viewHolder.item_list_goods_img = (ImageView) convertView.findViewById(R.id.item_list_goods_img);
            viewHolder.item_list_goods_name = (TextView) convertView.findViewById(R.id.item_list_goods_name);
            viewHolder.item_list_goods_priceMin = (TextView) convertView.findViewById(R.id.item_list_goods_priceMin);
            viewHolder.item_list_goods_priceMax = (TextView) convertView.findViewById(R.id.item_list_goods_priceMax);
            viewHolder.split_goods = (TextView) convertView.findViewById(R.id.spilt_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpecGoodListEntity goodsEntity = specGoodListEntities.get(position);
        // The minimum price gets the yuan sign in front, so 99 shows as "￥99"; each entry must
        // carry a model and goods or these chained getters throw.
        viewHolder.item_list_goods_priceMin.setText("￥" + goodsEntity.getModel().getGoods().getPriceMin());
        // The maximum counts as missing when its text is empty or the literal string "null". In
        // that case the separator and maximum views are set to empty text, which also clears what
        // a recycled row showed before.
        if (!goodsEntity.getModel().getGoods().getPriceMax().toString().equals("")
                && !goodsEntity.getModel().getGoods().getPriceMax().toString().equals("null")) {
            viewHolder.split_goods.setText("--");
            viewHolder.item_list_goods_priceMax.setText(goodsEntity.getModel().getGoods().getPriceMax().toString());
        } else {
            viewHolder.split_goods.setText("");
            viewHolder.item_list_goods_priceMax.setText("");
        }
        viewHolder.item_list_goods_name.setText(goodsEntity.getModel().getGoods().getName());
        // The return value is ignored; the call runs with the application before the shared
        // ImageLoader is used on every bind.
        ImageLoaderUtils.getInstance(application);
        // Universal Image Loader loads the goods image asynchronously and binds the request to the
        // ImageView, so a recycled row shows the new image rather than the old one.
        ImageLoader.getInstance().displayImage(goodsEntity.getModel().getGoods().getImages(),
                viewHolder.item_list_goods_img, ImageLoaderUtils.getDisplayImageOptions());
        return convertView;
    }

    /**
     * Caches the image, name, separator and both price views of one row.
     */
    class ViewHolder {
        ImageView item_list_goods_img;
        TextView item_list_goods_name;
        TextView split_goods;
        TextView item_list_goods_priceMin;
        TextView item_list_goods_priceMax;
    }
}
