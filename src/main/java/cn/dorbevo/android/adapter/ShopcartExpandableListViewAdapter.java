/*
 * Expandable cart list: groups are vendor beans, and each group's children are the product list
 * stored in the map under that vendor's vid. Each bind sets the row's texts and check state from
 * the beans and attaches fresh click listeners that capture the current positions. Checkbox taps
 * write the new choosed flag into the bean and then call CheckInterface; plus and minus taps only
 * call ModifyCountInterface, so the caller owns count changes and any refresh.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.ShoppingCartBean;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Cart list: one group per vendor with its product lines as children, looked up by the vendor's
 * vid. Checkbox and count taps change the entity's choosed flag where needed and are passed on
 * to the interfaces the caller sets, which do the rest.
 */
public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {
    private List<ShoppingCartBean> groups;
    /**
     * Every group's vid must have an entry here; a missing one makes get return null, and the size
     * or get call on it then throws.
     */
    private Map<String, List<ShoppingCartBean.Product>> children;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both interfaces must be set before the user taps a row, since the click handlers call them
     * with no null check.
     */
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    /**
     * Keeps the given list and map, not copies; later changes to them show after
     * notifyDataSetChanged.
     */
    public ShopcartExpandableListViewAdapter(List<ShoppingCartBean> groups, Map<String, List<ShoppingCartBean.Product>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given collections, not copies, and redraws the list.
     */
    public void setData(List<ShoppingCartBean> groups, Map<String, List<ShoppingCartBean.Product>> children) {
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Finds the children by the group's vid, e.g. a group at position 0 with vid "12" has
        // children.get("12").size() rows.
        return children.get(groups.get(groupPosition).getVid()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getVid()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.cart_group_item, null, false);
            groupHolder.cart_group_check = (CheckBox) convertView.findViewById(R.id.cart_group_check);
            groupHolder.cart_group_name = (TextView) convertView.findViewById(R.id.cart_group_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        final ShoppingCartBean group = (ShoppingCartBean) getGroup(groupPosition);
        groupHolder.cart_group_name.setText(group.getVname());
        // setChecked does not fire the click listener, so restoring the saved state here sends
        // nothing to the caller.
        groupHolder.cart_group_check.setChecked(group.isChoosed());
        // A new listener replaces the old one on each bind, so a recycled row acts on its current
        // group and position.
        groupHolder.cart_group_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group takes the box's new state; the caller sets its children to match.
                group.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.cart_child_item, null, false);
            childHolder.cart_child_check = (CheckBox) convertView.findViewById(R.id.cart_child_check);
            childHolder.cart_child_img = (ImageView) convertView.findViewById(R.id.cart_child_img);
            childHolder.cart_child_name = (TextView) convertView.findViewById(R.id.cart_child_name);
            childHolder.cart_child_model = (TextView) convertView.findViewById(R.id.cart_child_model);
            childHolder.cart_child_price = (TextView) convertView.findViewById(R.id.cart_child_price);
            childHolder.cart_child_count = (TextView) convertView.findViewById(R.id.cart_child_count);
            childHolder.cart_child_reduce = (Button) convertView.findViewById(R.id.cart_child_reduce);
            childHolder.cart_child_add = (Button) convertView.findViewById(R.id.cart_child_add);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // getChild looks the product up by the group's vid, the same way as getChildrenCount.
        final ShoppingCartBean.Product product = (ShoppingCartBean.Product) getChild(groupPosition, childPosition);
        childHolder.cart_child_name.setText(product.getPname());
        childHolder.cart_child_model.setText(product.getVamodel());
        // The price is shown with the ￥ sign in front, e.g. "12.50" shows as "￥12.50".
        childHolder.cart_child_price.setText("￥" + product.getPrice());
        childHolder.cart_child_count.setText(product.getCount());
        // The box shows the line's saved choosed flag, so a recycled row does not keep the
        // previous line's state.
        childHolder.cart_child_check.setChecked(product.isChoosed());
        // The loader helper is asked for with the context before ImageLoader's shared instance
        // shows the picture.
        ImageLoaderUtils.getInstance(context);
        ImageLoader.getInstance().displayImage(product.getPic(), childHolder.cart_child_img, ImageLoaderUtils.getDisplayImageOptions());
        childHolder.cart_child_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The line takes the box's new state before the caller works out its group's.
                product.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
            }
        });
        // The count text view goes along so the caller can show the new count in it.
        childHolder.cart_child_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's current state goes along as isChecked.
                modifyCountInterface.doIncrease(groupPosition, childPosition, childHolder.cart_child_count, childHolder.cart_child_check.isChecked());
            }
        });
        childHolder.cart_child_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, childHolder.cart_child_count, childHolder.cart_child_check.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; taps are handled by the row's own checkbox
        // and buttons.
        return false;
    }

    /**
     * Views of a group row, stored as the row's tag so recycled rows skip findViewById.
     */
    class GroupHolder {
        CheckBox cart_group_check;
        TextView cart_group_name;
    }

    /**
     * Views of a line row: checkbox, picture, four texts and the two count buttons.
     */
    class ChildHolder {
        CheckBox cart_child_check;
        ImageView cart_child_img;
        TextView cart_child_name;
        TextView cart_child_model;
        TextView cart_child_price;
        TextView cart_child_count;
        Button cart_child_reduce;
        Button cart_child_add;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * The group's choosed flag already holds isChecked.
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * The line's choosed flag already holds isChecked.
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * Neither method is given the new count; the adapter changes no count itself, so the
         * caller must update the product and showCountView.
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
    }
}
