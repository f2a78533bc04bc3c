/*
 * Hosts a tab strip that swaps one child page inside goods_info_container: introduction,
 * parameters or service. initViews shows the introduction page straight away. Each later tab check
 * replaces the container's content with a new instance of the matching page.
 */
package cn.dorbevo.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.base.BaseFragment;

@SuppressLint("ValidFragment")
public class GoodsInfoFragment extends BaseFragment<AppApplication> {
	
	private RadioGroup tabs;
    private Bundle bundle;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
  

    public GoodsInfoFragment() {
        super();
    }
    
    @SuppressLint("ValidFragment")
    public GoodsInfoFragment(AppApplication application, BaseActivity<AppApplication> activity, Context context) {
        super(application, activity, context);
    }
    
    public GoodsInfoFragment(AppApplication application, BaseActivity<AppApplication> activity,
            Context context, Bundle bundle) {
        super(application, activity, context);
        this.bundle = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
    	fragmentManager=getChildFragmentManager();
		fragmentTransaction=fragmentManager.beginTransaction();
		// Added before the tab listener exists, so the first page appears without any check event;
		// the child manager keeps it inside this fragment.
		fragmentTransaction.replace(R.id.goods_info_container,new GoodsIntroduceFragment());
		fragmentTransaction.commit();
        tabs= (RadioGroup) findViewById(R.id.goods_info_tabs);
        
    }

    @Override
    protected void initEvents() {
    	
    	tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case builds a fresh page instance, so a tab's earlier state is not kept
				// when switching back. Unknown ids do nothing.
				switch (checkedId) {
				
				case R.id.goods_tab_introduce:
					// Both fields are reassigned on every switch because a committed transaction
					// cannot be committed again, so each change needs a new one.
					fragmentManager=getChildFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.goods_info_container,new GoodsIntroduceFragment());
					fragmentTransaction.commit();
					break;
				case R.id.goods_tab_parameter:
					fragmentManager=getChildFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.goods_info_container,new GoodsParameterFragment());
					fragmentTransaction.commit();
					break;
				case R.id.goods_tab_service:
					fragmentManager=getChildFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.goods_info_container,new GoodsServiceFragment());
					fragmentTransaction.commit();
					break;

				default:
					break;
				}
			}


		});
    	
    	
    }
    
    
    
    
}
