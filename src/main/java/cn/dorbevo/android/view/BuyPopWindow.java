/*
 * Bottom popup where the user picks a quantity of one goods spec and adds it to the cart. The
 * constructor inflates the layout and registers this class as the click listener for four views.
 * echoData fills in the spec's fields and resets the quantity to 1. The plus and minus buttons
 * read the quantity and unit price back from their text views and recompute the total through
 * calcPrice. The add-cart button passes the quantity text to the callback set by setAddCart. Any
 * dismissal hides the caller's layout.
 */
package cn.dorbevo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.SpecGoodsEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class BuyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * The caller supplies this layout, and onDismiss sets it to GONE each time the popup closes.
     */
    private LinearLayout linearLayout;
    private PopupWindow popupWindow;
    private Context context;
    private TextView sales_model, warranty, unit, minOrder, delivery, sales_spec, goods_bottom_sjia, goods_bottom_price;
    private TextView goods_bottom_title, goods_bottom_allprice;
    private ImageView goods_bottom_img, dialog_list_close;
    private EditText goods_bottom_num;
    private Button goods_bottom_addcart, goods_bottom_jia, goods_bottom_jian;
    /**
     * Holds the last quantity text read by add or reduce. The add-cart branch of onClick reads its
     * own local copy instead.
     */
    private String num;
    /**
     * Must be set through setAddCart before the add-cart button is pressed, because onClick calls
     * it without a null check.
     */
    private AddCartInterface addCartInterface;

    public BuyPopWindow(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
        // The layout is inflated without a parent, so the popup's own MATCH_PARENT width and
        // WRAP_CONTENT height size it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.buypopwindow, null);
        sales_model = (TextView) inflate.findViewById(R.id.sales_model);
        warranty = (TextView) inflate.findViewById(R.id.warranty);
        unit = (TextView) inflate.findViewById(R.id.unit);
        minOrder = (TextView) inflate.findViewById(R.id.minOrder);
        delivery = (TextView) inflate.findViewById(R.id.delivery);
        goods_bottom_img = (ImageView) inflate.findViewById(R.id.goods_bottom_img);
        sales_spec = (TextView) inflate.findViewById(R.id.sales_spec);
        goods_bottom_sjia = (TextView) inflate.findViewById(R.id.goods_bottom_sjia);
        goods_bottom_price = (TextView) inflate.findViewById(R.id.goods_bottom_price);
        dialog_list_close = (ImageView) inflate.findViewById(R.id.dialog_list_close);
        goods_bottom_title = (TextView) inflate.findViewById(R.id.goods_bottom_title);
        goods_bottom_num = (EditText) inflate.findViewById(R.id.goods_bottom_num);
        goods_bottom_addcart = (Button) inflate.findViewById(R.id.goods_bottom_addcart);
        goods_bottom_jia = (Button) inflate.findViewById(R.id.goods_bottom_jia);
        goods_bottom_jian = (Button) inflate.findViewById(R.id.goods_bottom_jian);
        goods_bottom_allprice = (TextView) inflate.findViewById(R.id.goods_bottom_allprice);

        goods_bottom_jia.setOnClickListener(this);
        goods_bottom_jian.setOnClickListener(this);
        goods_bottom_addcart.setOnClickListener(this);
        dialog_list_close.setOnClickListener(this);
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Focus and outside-touch are set after the window is shown, and update() applies them to the
     * window already on screen.
     */
    public void showAtBottom(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    /**
     * Runs for each way the popup closes, whether the close icon or a touch outside the window.
     */
    @Override
    public void onDismiss() {
        this.linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in the constructor reach this switch. Other ids fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.dialog_list_close:
                dissmiss();
                break;
            case R.id.goods_bottom_jian:
                reduce();
                break;
            case R.id.goods_bottom_jia:
                add();
                break;
            case R.id.goods_bottom_addcart:
                // The quantity is passed on as trimmed text without checking it, so the callback
                // may receive an empty or non-numeric string.
                String num = goods_bottom_num.getText().toString().trim();
                addCartInterface.addCart(num);
                break;

        }
    }

    /**
     * 回显数据
     */
    public void echoData(SpecGoodsEntity specGoodsEntity) {
        ImageLoader.getInstance().displayImage(specGoodsEntity.getData().getModel().getGoods().getImages(), goods_bottom_img);
        // The quantity is reset to 1, so the total is set below to the plain unit price.
        goods_bottom_num.setText("1");
        sales_model.setText(specGoodsEntity.getData().getModel().getName());
        warranty.setText(specGoodsEntity.getData().getWarranty());
        unit.setText(specGoodsEntity.getData().getPackageUnit().getName());
        minOrder.setText(specGoodsEntity.getData().getMinOrder() + "");
        delivery.setText(specGoodsEntity.getData().getDelivery() + "天");
        sales_spec.setText(specGoodsEntity.getData().getName());
        goods_bottom_title.setText(specGoodsEntity.getData().getModel().getGoods().getName());
        // add and reduce later parse this text with Double.parseDouble, so it must hold only a
        // number, for example "12.5".
        goods_bottom_price.setText(specGoodsEntity.getData().getPrice() + "");
        goods_bottom_allprice.setText(specGoodsEntity.getData().getPrice() + "");
        goods_bottom_sjia.setText(specGoodsEntity.getData().getMember().getName());
    }

    /**
     * 按数量计算总价，最多保留两位小数
     */
    public String calcPrice(int count, double unitPrice) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(count * unitPrice);
    }

    /**
     * 数量减少
     */
    public  void reduce() {
        // An empty or non-numeric field, as after the user clears it, or one of ten or more
        // digits counts as 0.
        num = goods_bottom_num.getText().toString();
        // Nine digits at most keeps parseInt inside int range, since 999,999,999 is below
        // 2,147,483,647.
        int count = num.matches("\\d{1,9}") ? Integer.parseInt(num) : 0;
        // The minimum is 1, so 0 or 1 becomes 1 and 5 becomes 4.
        int newCount = count <= 1 ? 1 : --count;
        goods_bottom_num.setText(newCount + "");
        String priceText = goods_bottom_price.getText().toString();
        // An empty price, as before echoData has run, counts as 0, which makes the total "0".
        double price = priceText != null && !"".equals(priceText) ? Double.parseDouble(priceText) : 0;
        String sum = calcPrice(newCount, price);
        goods_bottom_allprice.setText(sum);
    }

    /**
     * 数量增加
     */
    public void add() {
        num = goods_bottom_num.getText().toString();
        int count = num.matches("\\d{1,9}") ? Integer.parseInt(num) : 0;
        // No upper bound beyond the nine digits read; a field read as 0 gives 1.
        int newCount = ++count;
        // The quantity field is rewritten before the total, so both show the same count.
        goods_bottom_num.setText(newCount + "");
        String priceText = goods_bottom_price.getText().toString();
        double price = priceText != null && !"".equals(priceText) ? Double.parseDouble(priceText) : 0;
        // Multiplying in double keeps the total exact enough for two decimals even at nine-digit
        // counts.
        String sum = calcPrice(newCount, price);
        goods_bottom_allprice.setText(sum);
    }


    public void setAddCart(AddCartInterface addCart) {
        this.addCartInterface = addCart;
    }

    /**
     * The implementation receives the quantity exactly as it was in the field, only trimmed.
     */
    public interface AddCartInterface {
        void addCart(String num);
    }
}
