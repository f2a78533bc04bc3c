/*
 * Shows the service tab of a product's details, which fills only the packaging unit name. Unlike
 * the two sibling tabs, onCreateView here just inflates the layout into the inherited view field
 * and defers to the base class. The text view lookup and data fill happen in initViews through
 * dataEcho, which reads the goods details object cached in shared preferences under "GoodsEntity"
 * and takes the package unit from the first spec of the first model.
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

/**
 * @ProjectName: Dorbevo
 * @Package: cn.dorbevo.android.fragment
 * @Description: 商品详情里的服务页面
 */
public class GoodsServiceFragment extends BaseFragment<AppApplication>{
    private GoodsDetailsEntity goodsDetailsEntity;
    private TextView baozhuang;
    private TextView shouhou;


    public GoodsServiceFragment() {
    }
    @SuppressLint("ValidFragment")
    public GoodsServiceFragment(AppApplication application, BaseActivity<AppApplication> activity,
                                  Context context) {
        super(application, activity, context);
    }

    @Override
    protected void initViews() {
        // Must run before dataEcho, which writes into this view.
        baozhuang = (TextView) findViewById(R.id.baozhuang);
        dataEcho();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews finds its text view with findViewById, so the layout is inflated into view
        // before the base class takes over.
        view = inflater.inflate(R.layout.fragment_goods_service, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Expects baozhuang to be already looked up, as initViews does before calling it. The cache is
     * re-read on every call.
     */
    public void dataEcho(){

        Object object = SharedPreferencesUtil.getObjectData(getActivity(),"GoodsEntity","GoodsEntity");
        if(object!=null){
            goodsDetailsEntity = (GoodsDetailsEntity) object;
        }

        // With no models, or no specs on the first model, the text view keeps what the layout
        // defines.
        if(goodsDetailsEntity.getGoodsModelList().size()>0){
            if(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().size()>0){
                baozhuang.setText(goodsDetailsEntity.getGoodsModelList().get(0).getGoodsSpecList().get(0).getPackageUnit().getName());
            }
        }
    }
}
