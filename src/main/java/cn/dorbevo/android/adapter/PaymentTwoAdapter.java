/*
 * Renders the cart lines on a payment screen: each row shows the product name, price, count and
 * model text, plus a picture loaded through Universal Image Loader. Entities arrive typed as Cart
 * from BaseEntityAdapter, which also supplies the inflater and context used here. Rows reuse their
 * views through a ViewHolder held in the tag, and no click handling is attached.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Cart;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.tallevo.android.core.adapter.BaseEntityAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaymentTwoAdapter extends BaseEntityAdapter<AppApplication, Cart> {

    public PaymentTwoAdapter(AppApplication application, Context context, List<Cart> entities) {
        super(application, context, entities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the row is built without the list's layout params.
            convertView = inflater.inflate(R.layout.pay_list_item_two, null, false);
            viewHolder.pay_list_title = (TextView) convertView.findViewById(R.id.pay_list_title);
            viewHolder.pay_list_img = (ImageView) convertView.findViewById(R.id.pay_list_img);
            viewHolder.pay_list_price = (TextView) convertView.findViewById(R.id.pay_list_price);
            viewHolder.pay_list_count = (TextView) convertView.findViewById(R.id.pay_list_count);
            viewHolder.pay_list_model = (TextView) convertView.findViewById(R.id.pay_list_model);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Cart cart = entities.get(position);
        viewHolder.pay_list_title.setText(cart.getPname());
        viewHolder.pay_list_price.setText(cart.getPrice());
        viewHolder.pay_list_count.setText(cart.getCount());
        viewHolder.pay_list_model.setText(cart.getVamodel());
        // Its return value is ignored, so only what it does with the context matters; it runs on
        // every bind, before the shared ImageLoader shows the picture.
        ImageLoaderUtils.getInstance(context);
        // Universal Image Loader loads the cart's picture asynchronously and ties the request to
        // the ImageView, so rebinding a recycled row replaces the earlier request for that view.
        ImageLoader.getInstance().displayImage(cart.getPic()
                , viewHolder.pay_list_img, ImageLoaderUtils.getDisplayImageOptions());
        return convertView;
    }

    /**
     * Caches the five views of one row, found once at inflation.
     */
    class ViewHolder {
        TextView pay_list_title;
        ImageView pay_list_img;
        TextView pay_list_price;
        TextView pay_list_count;
        TextView pay_list_model;
    }
}
