/*
 * Builds the order list rows: each row shows the order id, total, time, amount, postage and state
 * text, and has a pay-button area whose visibility depends on the state id. Tapping the pay button
 * forwards the row position and the order's id, amount and name to the PayLeriner set through
 * setonClickPayLeriner. The adapter extends BaseEntityAdapter without type arguments, so getView
 * casts each entity to Order and the list must hold only Order objects. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Order;

import com.tallevo.android.core.adapter.BaseEntityAdapter;
import com.tallevo.android.core.base.BaseApplication;

import java.util.List;

public class OrderAdapter extends BaseEntityAdapter {

    private PayLeriner payLeriner;

    public OrderAdapter(BaseApplication application, Context context, List entities) {
        super(application, context, entities);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_pay_list, null);
            viewHolder.order_pay_number = (TextView) convertView.findViewById(R.id.order_pay_number);
            viewHolder.order_pay_state = (TextView) convertView.findViewById(R.id.order_pay_state);
            // The price field of the holder is bound to the order_pay_total view, and getView
            // fills it with the order total.
            viewHolder.order_pay_price = (TextView) convertView.findViewById(R.id.order_pay_total);
            viewHolder.order_pay_time = (TextView) convertView.findViewById(R.id.order_pay_time);
            viewHolder.order_pay_postage = (TextView) convertView.findViewById(R.id.order_pay_postage);
            viewHolder.order_list_pay_btn = (Button) convertView.findViewById(R.id.order_list_pay_btn);
            viewHolder.order_list_pay_btn_layout = (RelativeLayout) convertView.findViewById(R.id.order_list_pay_btn_layout);
            viewHolder.order_amount = (TextView) convertView.findViewById(R.id.order_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast is needed because the base class is used raw; any entry that is not an Order
        // throws ClassCastException here.
        final Order order = (Order) entities.get(position);
        viewHolder.order_pay_number.setText(order.getId());
        viewHolder.order_pay_price.setText(order.getTotal());
        viewHolder.order_pay_time.setText(order.getTime());
        viewHolder.order_amount.setText(order.getAmount());
        viewHolder.order_pay_postage.setText(order.getPostage());
        // Only state id "1" shows the pay-button area, and "2" through "5" hide it. Each of the
        // five branches sets the same state text, so the id decides only whether the button area
        // is shown.
        if ("1".equals(order.getStateid())) {
            viewHolder.order_list_pay_btn_layout.setVisibility(View.VISIBLE);
            viewHolder.order_pay_state.setText(order.getState());
        }
        if ("2".equals(order.getStateid())) {
            viewHolder.order_list_pay_btn_layout.setVisibility(View.GONE);
            viewHolder.order_pay_state.setText(order.getState());
        }

        if ("3".equals(order.getStateid())) {
            viewHolder.order_list_pay_btn_layout.setVisibility(View.GONE);
            viewHolder.order_pay_state.setText(order.getState());
        }

        if ("4".equals(order.getStateid())) {
            viewHolder.order_list_pay_btn_layout.setVisibility(View.GONE);
            viewHolder.order_pay_state.setText(order.getState());
        }
        if ("5".equals(order.getStateid())) {
            viewHolder.order_list_pay_btn_layout.setVisibility(View.GONE);
            viewHolder.order_pay_state.setText(order.getState());
        }
        // The handler is attached again on every bind, so a recycled button acts on the order now
        // shown; position and order are captured from this call.
        viewHolder.order_list_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payLeriner must be set before the first tap; it receives the position, id,
                // amount and name in that order.
                payLeriner.setOnPay(position, order.getId(), order.getAmount(), order.getName());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView order_pay_price;
        TextView order_pay_time;
        TextView order_pay_number;
        TextView order_pay_state;
        Button order_list_pay_btn;
        TextView order_amount;
        RelativeLayout order_list_pay_btn_layout;
        TextView order_pay_postage;
    }

    public void setonClickPayLeriner(PayLeriner payLeriner) {
        this.payLeriner = payLeriner;
    }

    /**
     * Called with the tapped row's position and the order's id, amount and name.
     */
    public interface PayLeriner {
        public void setOnPay(int position, String id, String amount, String name);
    }
}
