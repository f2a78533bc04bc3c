/*
 * Shows brands in a list using the brand sidebar item layout and sets only the name view in each
 * row. The alpha view is looked up and kept in the holder but left as it was inflated. Rows are
 * recycled through a ViewItem kept in the view's tag.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Brand;

import java.util.List;

public class TestAdapter extends BaseAdapter {

    private LayoutInflater inflate;

    private List<Brand.BrandEntity> brandEntities;

    public TestAdapter(Context context, List<Brand.BrandEntity> brandEntities) {
        inflate = LayoutInflater.from(context);
        this.brandEntities = brandEntities;
    }

    /**
     * Empties the list held until now, which also empties it for anyone else sharing that object,
     * then keeps the given reference in its place.
     */
    public void setData(List<Brand.BrandEntity> brandEntities) {
        this.brandEntities.clear();
        this.brandEntities = brandEntities;
    }

    @Override
    public int getCount() {
        return brandEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return brandEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem item;

        if (convertView == null) {
            item = new ViewItem();
            convertView = inflate.inflate(R.layout.list_item_brand_sidebar, null);
            item.alpha = (TextView) convertView.findViewById(R.id.list_item_brand_sidebar_alpha);
            item.name = (TextView) convertView.findViewById(R.id.list_item_brand_sidebar_name);

            convertView.setTag(item);
        } else {
            item = (ViewItem) convertView.getTag();
        }

        // Goes through getItem, which returns Object, so the cast back to Brand.BrandEntity is
        // needed.
        Brand.BrandEntity brandEntity = (Brand.BrandEntity) getItem(position);

        item.name.setText(brandEntity.getName());

        return convertView;
    }

    /**
     * Caches the alpha and name views of one row, found once at inflation.
     */
    class ViewItem {
        TextView alpha;
        TextView name;
    }

}
