/*
 * Fills the product introduction tab from the goods details object cached in shared preferences
 * under the "GoodsEntity" file and key, the same place the parameter and service tabs read from.
 * onCreateView does all the work: it inflates the layout, loads the cached entity, renders its
 * description as plain text and starts an image load of getImages() into the product image.
 * initViews and initEvents are empty, so no other method touches these views.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.GoodsDetailsEntity;
import cn.dorbevo.android.utils.ImageLoaderUtils;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringEscapeUtils;

public class GoodsIntroduceFragment extends BaseFragment<AppApplication>{
    private ImageView imageView;
    private TextView introduce_text;
    private GoodsDetailsEntity goodsDetailsEntity;

    public GoodsIntroduceFragment() {
    }
    @SuppressLint("ValidFragment")
    public GoodsIntroduceFragment(AppApplication application, BaseActivity<AppApplication> activity,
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
        view = inflater.inflate(R.layout.fragment_goods_introduce,container,false);
        imageView = (ImageView) findViewById(R.id.product_image);
        introduce_text = (TextView) findViewById(R.id.introduce_text);

        // The field is replaced only when something was stored; otherwise it keeps whatever it
        // held before.
        Object object = SharedPreferencesUtil.getObjectData(getActivity(),"GoodsEntity","GoodsEntity");
        if(object!=null){
            goodsDetailsEntity = (GoodsDetailsEntity) object;
        }
        // Null and empty descriptions both blank the text. For example, a stored
        // "&lt;p&gt;Hi&lt;/p&gt;" is unescaped to "<p>Hi</p>", rendered by fromHtml to "Hi" plus
        // paragraph newlines, and trimmed to "Hi". Newlines inside the text are removed, not
        // turned into spaces.
        if (goodsDetailsEntity.getDescription()!=null&&!"".equals(goodsDetailsEntity.getDescription())){
            // Unescape the stored HTML, strip tags and drop line breaks
            String s = Html.fromHtml(StringEscapeUtils.unescapeHtml(goodsDetailsEntity.getDescription())).toString().trim().replace("\n","");
            introduce_text.setText(s);
        }else{
            introduce_text.setText("");
        }

        // Called only for its side effect, ahead of the ImageLoader singleton use below; the
        // returned instance is discarded.
        ImageLoaderUtils.getInstance(application);
        // displayImage runs asynchronously, so this method returns before the picture appears.
        ImageLoader.getInstance().displayImage(goodsDetailsEntity.getImages(), imageView, ImageLoaderUtils.getDisplayImageOptions());


        // The inflated layout lives in the inherited view field; the value returned here is
        // whatever the base class gives back.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
