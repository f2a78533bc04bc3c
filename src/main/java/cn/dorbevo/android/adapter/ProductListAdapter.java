/*
 * Lays out goods two per row: row p shows goods 2p in the left cell and goods 2p+1 in the right,
 * so there are half as many rows as goods, rounded up. Tapping a cell passes its goods to the
 * ItemClickListener given at construction, if that listener is non-null. setData keeps the
 * caller's list reference and ignores null, and every row count is worked out from that list. The
 * adapter reports zero rows until a non-null list is set.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.CategoryAndGoodsEntity;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表，每行显示两个商品
 *
 */
public class ProductListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Null until setData receives a non-null list; getCount, getItem and getItemId test for null,
     * and getView runs only when rows exist.
     */
    private List<CategoryAndGoodsEntity.Category.Goods> goodsList;

    private ItemClickListener mListener;

    public ProductListAdapter(Context context, ItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * A null argument is ignored, so the previous list, or none, stays in place.
     */
    public void setData(List<CategoryAndGoodsEntity.Category.Goods> goodsList) {
        if (goodsList != null)
            this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // Ceiling of size/2: 4 goods give 2 rows, 5 give 3, and an empty or unset list gives 0.
        return goodsList == null ? 0 : ((goodsList.size() % 2 == 0) ? goodsList.size() / 2 : (goodsList.size() / 2) + 1);
    }

    @Override
    public Object getItem(int position) {
        // A row's item is its first goods.
        return goodsList == null ? null : goodsList.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's first goods id, converted through Long.valueOf, and returns -1 when no
        // list is set.
        return goodsList == null ? -1 : Long.valueOf(goodsList.get(position * 2).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row layout's own layout
            // params are resolved without adding the row to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_list_item, parent, false);
            holder = new ViewHolder();
            holder.view1 = convertView.findViewById(R.id.product_cell_layout1);
            holder.nameTxtv1 = (TextView) convertView.findViewById(R.id.product_name_txtv1);
            holder.priceTxtv1 = (TextView) convertView.findViewById(R.id.product_price_txtv1);
            holder.picImgv1 = (ImageView) convertView.findViewById(R.id.product_pic_imgv1);

            holder.view2 = convertView.findViewById(R.id.product_cell_layout2);
            holder.nameTxtv2 = (TextView) convertView.findViewById(R.id.product_name_txtv2);
            holder.priceTxtv2 = (TextView) convertView.findViewById(R.id.product_price_txtv2);
            holder.picImgv2 = (ImageView) convertView.findViewById(R.id.product_pic_imgv2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The left cell always has goods: rounding the row count up keeps 2p below the size. With
        // 5 goods, row 2 shows index 4 on the left and nothing on the right.
        CategoryAndGoodsEntity.Category.Goods good1 = goodsList.get(position * 2);
        holder.nameTxtv1.setText(good1.getCaption());
        holder.priceTxtv1.setText(good1.getPrice());
        ImageLoaderUtils.getInstance(mContext);
        ImageLoader.getInstance().displayImage(good1.getPic(), holder.picImgv1, ImageLoaderUtils.getDisplayImageOptions());
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from the list when the cell is tapped, not from good1, and the
                // listener is skipped when none was given.
                if (mListener != null) mListener.onItemClickListener(goodsList.get(position * 2));
            }
        });
        // The second cell is filled only when a second item exists, which is false on the last row
        // for an odd count; then it is hidden, so a recycled row shows nothing of its former goods.
        if (position * 2 + 1 < goodsList.size()) {
            holder.view2.setVisibility(View.VISIBLE);
            CategoryAndGoodsEntity.Category.Goods good2 = goodsList.get(position * 2 + 1);
            holder.nameTxtv2.setText(good2.getCaption());
            holder.priceTxtv2.setText(good2.getPrice());
            ImageLoaderUtils.getInstance(mContext);
            ImageLoader.getInstance().displayImage(good2.getPic(), holder.picImgv2, ImageLoaderUtils.getDisplayImageOptions());
            holder.view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClickListener(goodsList.get(position * 2 + 1));
                }
            });
        } else {
            holder.view2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds both cells' views of one row, found once at inflation.
     */
    class ViewHolder {
        TextView nameTxtv1;
        TextView priceTxtv1;
        ImageView picImgv1;

        TextView nameTxtv2;
        TextView priceTxtv2;
        ImageView picImgv2;

        View view1;
        View view2;
        View bottonLineView;
    }

    /**
     * Receives the goods of the tapped cell, left or right.
     */
    public interface ItemClickListener {
        public void onItemClickListener(CategoryAndGoodsEntity.Category.Goods good);
    }
}
