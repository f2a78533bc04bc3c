/*
 * Shows the logged-in user's shopping cart as vendor groups with their products in an expandable
 * list, keeps product, group and select-all check states in step, and recomputes the selected
 * count and price after each change. getCart builds the member id parameter, and initCart fetches
 * the cart JSON, parses it into the group list and the children map keyed by each group's vid,
 * then hands both to the adapter. The adapter calls back checkGroup, checkChild, doIncrease and
 * doDecrease, and each of these edits the shared beans, then calls notifyDataSetChanged and
 * calculate. Delete prunes the local lists and then posts the removed ids. Pay serializes the
 * chosen products into strings, stores them in SharedPreferences and opens PaymentActivity.
 * onDestroy nulls both collections, and the two network callbacks check for that before touching
 * them.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.activity.LogingActivity;
import cn.dorbevo.android.activity.PaymentActivity;
import cn.dorbevo.android.adapter.ShopcartExpandableListViewAdapter;
import cn.dorbevo.android.base.BaseAuth;
import cn.dorbevo.android.entity.AccountList;
import cn.dorbevo.android.entity.ShoppingCartBean;
import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.tallevo.android.core.dialog.CustomDialog;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.view.refresh.PullToRefreshBase;
import com.tallevo.android.core.view.refresh.PullToRefreshScrollView;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment - 使用PullToRefresh下拉刷新对ExpandableListView的使用以及全选、反选、和不全选的使用
 *
 */
public class MainCartFragment extends BaseFragment<AppApplication> implements ShopcartExpandableListViewAdapter.CheckInterface, ShopcartExpandableListViewAdapter.ModifyCountInterface, View.OnClickListener {
    private ImageView cart_back;
    private RelativeLayout go_buy;
    private TextView cart_num_all;
    private ExpandableListView exListView;
    private CheckBox cb_check_all;
    private TextView tv_total_price;
    private Button tv_delete;
    private Button tv_go_to_pay;
    private PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Only calculate writes these totals; onClick reads totalCount to refuse delete and pay when
     * nothing is chosen.
     */
    private double totalPrice = 0.00;// 购买的商品总价
    private int totalCount = 0;// 购买的商品总数量
    /**
     * The adapter receives this list, and initCart replaces it with each parsed reply before
     * passing the new list on through setData.
     */
    private List<ShoppingCartBean> shoppingCartBeen = new ArrayList<ShoppingCartBean>();// 购物车
    /**
     * Maps a group's vid string to that group's product list; each loop over groups looks up its
     * products here and assumes the entry exists.
     */
    private Map<String, List<ShoppingCartBean.Product>> children = new HashMap<String, List<ShoppingCartBean.Product>>();
    private ShopcartExpandableListViewAdapter selva;

    public MainCartFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainCartFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field before the base class's
        // onCreateView runs.
        view = inflater.inflate(R.layout.fragment_main_cart, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        cart_num_all = (TextView) findViewById(R.id.cart_num_all);
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        tv_total_price = (TextView) findViewById(R.id.cart_price_all);
        tv_delete = (Button) findViewById(R.id.cart_delete);
        tv_go_to_pay = (Button) findViewById(R.id.cart_pay);
        go_buy = (RelativeLayout) findViewById(R.id.go_buy);
        cart_back = (ImageView) findViewById(R.id.cart_back);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_cart);
        // The adapter gets the same list and map instances this fragment edits, and the two
        // interfaces route its checkbox and count-button events back into this fragment.
        selva = new ShopcartExpandableListViewAdapter(shoppingCartBeen, children, getActivity());
        selva.setCheckInterface(this);// 关键步骤1
        selva.setModifyCountInterface(this);// 关键步骤2

        exListView.setAdapter(selva);
    }

    @Override
    protected void initEvents() {
        // onResume also calls getCart, so the cart is requested again on every resume.
        getCart();
        tv_go_to_pay.setOnClickListener(this);
        cb_check_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The group list is emptied before the request, so the calculate below sees no
                // groups and shows zero until the reply arrives; children keeps its old entries.
                shoppingCartBeen.clear();
                getCart();
                calculate();
                cb_check_all.setChecked(false);
                // The refresh indicator is closed after 500 ms whether or not the cart reply has
                // come back.
                pullToRefreshScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /**
     * Expects parm to hold the member id; code 1 fills the cart, and any other code empties both
     * collections and shows the empty-cart image.
     */
    public void initCart(HashMap<String, String> parm) {
        showLoading();
        VolleyUtils.getInstance(application).doStringRequest("https://api.shop.example/?a=Cart", parm, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that comes after onDestroy, which drops the lists, is ignored.
                if (shoppingCartBeen == null)
                    return;
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getInteger("code") == 1) {
                    shoppingCartBeen.clear();
                    String data = jsonObject.getString("data");
                    // The parsed list replaces the field, and the put calls below add or overwrite
                    // entries by vid; keys for groups no longer returned stay in children, but
                    // every loop walks only groups in the list.
                    shoppingCartBeen = JSON.parseArray(data, ShoppingCartBean.class);
                    for (ShoppingCartBean shoppingCartBeenItem : shoppingCartBeen) {
                        children.put(shoppingCartBeenItem.getVid().toString(), shoppingCartBeenItem.getProduct());// 将组元素的一个唯一值，这里取Id，作为子元素List的Key
                    }
                    // setData must come before the expand loop, because getGroupCount reads the
                    // adapter's data.
                    selva.setData(shoppingCartBeen, children);
                    for (int i = 0; i < selva.getGroupCount(); i++) {
                        exListView.expandGroup(i);// 关键步骤3,初始化时，将ExpandableListView以展开的方式呈现
                    }
                    calculate();
                    // Resource 0 clears the empty-cart image that the failure branch and the
                    // delete reply set.
                    cart_back.setBackgroundResource(0);
                    go_buy.setVisibility(View.VISIBLE);
                } else {
                    shoppingCartBeen.clear();
                    children.clear();
                    cart_back.setBackgroundResource(R.mipmap.cart);
                    go_buy.setVisibility(View.GONE);
                    selva.setData(shoppingCartBeen, children);
                    calculate();
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden; the list keeps what it showed
                // before.
                dismissLoading();
            }
        });
    }

    /**
     * With no stored user, opens the login screen and sends no request.
     */
    public void getCart() {
        User user = BaseAuth.getUser(getActivity());
        if (user == null) {
            forwardActivity(LogingActivity.class);
        } else {
            HashMap<String, String> parm = new HashMap<String, String>();
            parm.put("mid", "" + user.getId());
            initCart(parm);
        }
    }

    /**
     * 删除操作
     * 不要边遍历边删除，容易出现数组越界的情况
     */
    protected void doDelete() {
        // Collects the vpaid of every chosen product and removes those products from their group;
        // chosen groups are removed only after the loop, so group indexes stay stable while it
        // runs. Example: group A with three products, one chosen and A itself not chosen, leaves A
        // with two products and sends one id.
        List<String> pids = new ArrayList<String>();
        List<ShoppingCartBean> toBeDeleteGroups = new ArrayList<ShoppingCartBean>();// 待删除的组元素
        for (int i = 0; i < shoppingCartBeen.size(); i++) {
            ShoppingCartBean group = shoppingCartBeen.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<ShoppingCartBean.Product> toBeDeleteProducts = new ArrayList<ShoppingCartBean.Product>();// 待删除的子元素


            List<ShoppingCartBean.Product> childs = children.get(group.getVid());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                    pids.add(childs.get(j).getVpaid());
                }
            }
            childs.removeAll(toBeDeleteProducts);// 删除ArrayList中所有的子元素
        }
        // The local lists are pruned before the server replies, and nothing here restores them if
        // the server reports failure.
        shoppingCartBeen.removeAll(toBeDeleteGroups);// 删除ArrayList中所有的组元素
        //去服务器删除
        doDeleteService(pids);
        selva.notifyDataSetChanged();
        calculate();
    }

    private void doDeleteService(List<String> pids) {
        showLoading();
        // Joins ids with a trailing comma and cuts at the last one, so pids 7 and 9 give "7,9".
        StringBuffer sbid = new StringBuffer();
        for (int j = 0; j < pids.size(); j++) {
            sbid.append(pids.get(j) + ",");
        }
        String delids = sbid.substring(0, sbid.lastIndexOf(","));
        User user = BaseAuth.getUser(getActivity());
        HashMap<String, String> parm = new HashMap<String, String>();
        parm.put("mid", "" + user.getId());
        parm.put("ids", delids);
        VolleyUtils.getInstance(getActivity()).doPostStringRequest("https://api.shop.example/?a=CartDel", parm, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A reply that comes after onDestroy, which drops the lists, is ignored.
                if (shoppingCartBeen == null)
                    return;
                JSONObject object = JSON.parseObject(s);
                if ("1".equals(object.getString("code"))) {
                    showToast(object.getString("msg"));
                    // Visibility follows the local group list that doDelete already pruned, not
                    // the server's data.
                    if (shoppingCartBeen.size() > 0) {
                        go_buy.setVisibility(View.VISIBLE);
                    } else {
                        go_buy.setVisibility(View.GONE);
                        cart_back.setBackgroundResource(R.mipmap.cart);
                    }
                } else {
                    showToast(object.getString("msg"));
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
            }
        });
    }

    /**
     * 计算
     */
    private void calculate() {
        // totalCount counts chosen products, not units, while the price multiplies each by its
        // count. Example: chosen products priced 12.5 with count 2 and 3 with count 1 give
        // totalCount 2 and totalPrice 28.0, shown as "￥28" since "#.##" drops trailing zeros and
        // keeps at most two decimals.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < shoppingCartBeen.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(i);
            List<ShoppingCartBean.Product> childs = children.get(shoppingCartBean.getVid());
            for (int j = 0; j < childs.size(); j++) {
                ShoppingCartBean.Product product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    totalPrice += Double.parseDouble(product.getPrice()) * Integer.parseInt(product.getCount());
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        tv_total_price.setText("￥" + decimalFormat.format(totalPrice));
        tv_go_to_pay.setText("去支付(" + totalCount + ")");
        cart_num_all.setText(totalCount + "");
    }

    /**
     * 全选和反选
     */
    private void doCheckAll() {
        // Copies the select-all box's state, already toggled by the click, onto every group and
        // product; onClick calls calculate afterwards.
        for (int i = 0; i < shoppingCartBeen.size(); i++) {
            shoppingCartBeen.get(i).setChoosed(cb_check_all.isChecked());
            ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(i);
            List<ShoppingCartBean.Product> childs = children.get(shoppingCartBean.getVid());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(cb_check_all.isChecked());
            }
        }
        selva.notifyDataSetChanged();
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Gives every product in the group the new state; the group's own flag is not set here,
        // and select-all is checked only if every group is chosen.
        ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(groupPosition);
        List<ShoppingCartBean.Product> childs = children.get(shoppingCartBean.getVid());
        for (int i = 0; i < childs.size(); i++) {// 遍历所有子元素，都将他设置为isChecked
            childs.get(i).setChoosed(isChecked);
        }

        if (isAllCheck())
            cb_check_all.setChecked(true);// 全选
        else
            cb_check_all.setChecked(false);// 反选
        selva.notifyDataSetChanged();
        calculate();
    }


    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group is marked chosen only when all its children equal isChecked and isChecked is
        // true; any mix, or all unchecked, leaves it unchosen. Example: in a group of three with
        // two chosen, checking the third chooses the group, and unchecking any one then unchooses
        // it.
        boolean allChildSameState = true;// 判断该组下面的所有子元素是否的状态是否相同
        ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(groupPosition);
        List<ShoppingCartBean.Product> childs = children.get(shoppingCartBean.getVid());
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            shoppingCartBean.setChoosed(isChecked);
        } else {
            shoppingCartBean.setChoosed(false);
        }

        if (isAllCheck())
            cb_check_all.setChecked(true);// 全选
        else
            cb_check_all.setChecked(false);// 反选
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 遍历所有的组元素，判断是否全选
     */
    private boolean isAllCheck() {
        // Returns true for an empty cart, since no group fails the check.
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeen) {
            if (!shoppingCartBean.isChoosed())
                return false;
        }
        return true;
    }


    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // Counts are stored as strings, so each change parses, adjusts and writes back; the shown
        // TextView is set directly as well as through the adapter refresh, and no request is sent.
        ShoppingCartBean.Product product = (ShoppingCartBean.Product) selva.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(product.getCount());
        currentCount++;
        product.setCount("" + currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        ShoppingCartBean.Product product = (ShoppingCartBean.Product) selva.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(product.getCount());
        // A count of 1 is the floor; pressing decrease there changes nothing and skips calculate.
        if (currentCount == 1)
            return;
        currentCount--;
        product.setCount("" + currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cart_delete:// 删除操作
                // totalCount comes from the last calculate, which each check and count change
                // refreshes.
                if (totalCount == 0) {
                    showToast("请选择要移除的商品");
                    return;
                }

                // Deletion runs only from the confirm button; cancel just closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您确定要将这些商品从购物车中移除吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.cb_check_all:
                // doCheckAll must run first so calculate reads the new flags.
                doCheckAll();
                calculate();
                break;
            case R.id.cart_pay:
                if (totalCount == 0) {
                    showToast("请选择要支付的商品");
                    return;
                }
                goToAccount();
                break;
        }
    }

    public void goToAccount() {
        // Clears any earlier AccountList before a new one is saved.
        SharedPreferencesUtil.clearData(application, "AccountList");
        // Each iteration adds exactly one group to vendorsjiesuan, chosen ones at the top and
        // unchosen ones in the else branch, so index i always holds the current group and every
        // group ends up here in cart order, mapped to its chosen products, possibly none.
        List<ShoppingCartBean> vendorsjiesuan = new ArrayList<ShoppingCartBean>();
        List<ShoppingCartBean.Product> commoditiess = new ArrayList<>();
        Map<String, List<ShoppingCartBean.Product>> mapCommodity = new HashMap<>();
        for (int i = 0; i < shoppingCartBeen.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeen.get(i);
            if (shoppingCartBean.isChoosed()) {
                vendorsjiesuan.add(shoppingCartBean);
            }
            List<ShoppingCartBean.Product> commoditiesjiesuan = new ArrayList<>();
            List<ShoppingCartBean.Product> childs = children.get(shoppingCartBean.getVid());
            for (int j = 0; j < childs.size(); j++) {
                ShoppingCartBean.Product product = childs.get(j);
                if (product.isChoosed()) {
                    commoditiesjiesuan.add(product);
                    commoditiess.add(product);
                }
            }
            if (shoppingCartBean.isChoosed()) {
                mapCommodity.put(vendorsjiesuan.get(i).getVid(), commoditiesjiesuan);
            } else {
                vendorsjiesuan.add(shoppingCartBean);
                mapCommodity.put(shoppingCartBean.getVid(), commoditiesjiesuan);
            }
        }
        //结算数据
        StringBuffer stringBufferSelectCart = new StringBuffer();
        StringBuffer stringBufferSelectCartS = new StringBuffer();
        // onClick calls this only when totalCount is above zero, so at least one product is
        // chosen; each product adds "|vpaid,count", and substring(1) drops the leading bar, giving
        // "vpaid,count|vpaid,count".
        for (int j = 0; j < commoditiess.size(); j++) {
            stringBufferSelectCart.append("|");
            stringBufferSelectCart.append(commoditiess.get(j).getVpaid());
            stringBufferSelectCart.append(",");
            stringBufferSelectCart.append(commoditiess.get(j).getCount());
        }
        String str = stringBufferSelectCart.toString().substring(1, stringBufferSelectCart.toString().length());
        // Same walk, but each entry also carries the product's vid first: "vid,vpaid,count" joined
        // by bars.
        for (int j = 0; j < commoditiess.size(); j++) {
            stringBufferSelectCartS.append("|");
            stringBufferSelectCartS.append(commoditiess.get(j).getVid());
            stringBufferSelectCartS.append(",");
            stringBufferSelectCartS.append(commoditiess.get(j).getVpaid());
            stringBufferSelectCartS.append(",");
            stringBufferSelectCartS.append(commoditiess.get(j).getCount());
        }
        String carts = stringBufferSelectCartS.toString().substring(1, stringBufferSelectCartS.toString().length());
        // The total is passed as the displayed text, including the currency sign and the "#.##"
        // rounding.
        accountList = new AccountList(str, tv_total_price.getText().toString(), vendorsjiesuan, mapCommodity);
        accountList.setCatrs(carts);
        // The checkout data is saved before PaymentActivity starts, under the key "vendorsjiesuan"
        // in the "AccountList" store.
        SharedPreferencesUtil.saveObjectData(application, "AccountList", "vendorsjiesuan", accountList);
        startActivity(PaymentActivity.class);
        AppApplication.ISSUBMITORDER = false;
    }

    /**
     * Written only in goToAccount.
     */
    private AccountList accountList;

    @Override
    public void onResume() {
        super.onResume();
        getCart();
        cb_check_all.setChecked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both collections are dropped on destroy; the cart and delete replies that come later
        // find them null and are ignored.
        if (shoppingCartBeen != null) {
            shoppingCartBeen = null;
        }
        if (children != null) {
            children = null;
        }
    }
}
