/*
 * Read-only variant of the cart list: it reuses the parent's group and child lookup by vendor vid
 * but draws rows with no checkboxes or count buttons, so no listeners are attached and the
 * parent's check and count interfaces are never called from here. Group rows show the vendor name;
 * child rows show name, price, count, model and picture.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.ShoppingCartBean;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Read-only list of the lines being paid for on the payment screen: the cart's groups and lines
 * in the payment screen's rows.
 */
public class AccountAdapter extends ShopcartExpandableListViewAdapter {
    /**
     * Kept here because the parent's context and inflater are private to it.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * The parent gets the same collections, so the counts and getGroup/getChild used below read
     * from them; setData on the parent swaps what this list shows too.
     */
    public AccountAdapter(List<ShoppingCartBean> vendors, Map<String, List<ShoppingCartBean.Product>> children, Context context) {
        super(vendors, children, context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView account_group_name;
        // A new row keeps its name TextView itself as the tag, and a recycled row reads it back
        // instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_group_item, null, false);
            account_group_name = (TextView) convertView.findViewById(R.id.account_group_name);
            convertView.setTag(account_group_name);
        } else {
            account_group_name = (TextView) convertView.getTag();
        }
        ShoppingCartBean vendor = (ShoppingCartBean) getGroup(groupPosition);
        account_group_name.setText(vendor.getVname());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // The rows are the payment screen's line rows (pay_list_item_two).
        if (convertView == null) {
            // Child rows keep a holder of their five views as the tag, the same way as the group
            // rows.
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.pay_list_item_two, null, false);
            childHolder.pay_list_title = (TextView) convertView.findViewById(R.id.pay_list_title);
            childHolder.pay_list_img = (ImageView) convertView.findViewById(R.id.pay_list_img);
            childHolder.pay_list_price = (TextView) convertView.findViewById(R.id.pay_list_price);
            childHolder.pay_list_count = (TextView) convertView.findViewById(R.id.pay_list_count);
            childHolder.pay_list_model = (TextView) convertView.findViewById(R.id.pay_list_model);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        ShoppingCartBean.Product product = (ShoppingCartBean.Product) getChild(groupPosition, childPosition);
        childHolder.pay_list_title.setText(product.getPname());
        // The row already shows the "￥" and "x" labels before these.
        childHolder.pay_list_price.setText(product.getPrice());
        childHolder.pay_list_count.setText(product.getCount());
        childHolder.pay_list_model.setText(product.getVamodel());
        // The loader helper is asked for with the context before each display, then ImageLoader's
        // shared instance loads the picture with the helper's display options.
        ImageLoaderUtils.getInstance(context);
        ImageLoader.getInstance().displayImage(product.getPic(), childHolder.pay_list_img, ImageLoaderUtils.getDisplayImageOptions());
        return convertView;
    }

    class ChildHolder {
        TextView pay_list_title;
        ImageView pay_list_img;
        TextView pay_list_price;
        TextView pay_list_count;
        TextView pay_list_model;
    }
}
