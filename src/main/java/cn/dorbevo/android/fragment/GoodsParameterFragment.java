/*
 * Shows the specification tab for a product: brand name, category name, and the weight, length,
 * width and height of one specification. onCreateView inflates the layout, looks up the text
 * views, reads the goods details object cached in shared preferences under "GoodsEntity", and
 * writes the values straight into the views. Only the first specification of the first model
 * supplies the four dimensions. initViews and initEvents do nothing, so all setup happens in this
 * single pass.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsDetailsEntity;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

public class GoodsParameterFragment extends BaseFragment<AppApplication>{

    private TextView characteristic;
    private TextView brand;
    private TextView type;
    private TextView weight;
    private TextView length;
    private TextView width;
    private TextView height;
    /**
     * Read back from the shared preferences cache each time the view is created.
     */
    private GoodsDetailsEntity goodsDetailsEntity;

    public GoodsParameterFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsParameterFragment(AppApplication application, BaseActivity<AppApplication> activity,
                                Context context) {
        super(application, activity, context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_parameter, container,false);
        brand = (TextView) view.findViewById(R.id.brand);
        type = (TextView) view.findViewById(R.id.type);
        weight = (TextView) findViewById(R.id.weight);
        length = (TextView) findViewById(R.id.length);
        width = (TextView) findViewById(R.id.width);
        height = (TextView) findViewById(R.id.height);

        // Same cache entry as the sibling tabs; the field is replaced only when something was
        // stored.
        Object object = SharedPreferencesUtil.getObjectData(getActivity(),"GoodsEntity","GoodsEntity");
        if(object!=null){
            goodsDetailsEntity = (GoodsDetailsEntity) object;
        }

        brand.setText(goodsDetailsEntity.getBrand().getName());
        // The category's name is what the "type" view displays.
        type.setText(goodsDetailsEntity.getCategory().getName());
        // Both lists must be non-empty. With no models, or a first model without specs, the four
        // dimension views keep whatever text the layout gives them.
        if(goodsDetailsEntity.getGoodsModelList().size()>0){
            if(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().size()>0){
                // Appending "" turns each dimension into a String, so setText never receives a
                // bare int, which it would read as a string resource id. For example, a weight of
                // 2.5 displays as "2.5".
                weight.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWeight()+"");
                length.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getLength()+"");
                width.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getWidth()+"");
                height.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getHeight()+"");
            }
        }
        // Views were filled above on the inflated layout; the value returned is left to the base
        // class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
