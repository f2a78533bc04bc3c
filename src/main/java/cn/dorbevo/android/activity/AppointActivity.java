/*
 * Shows the agreement text with a back button and a pull-to-refresh gesture that reloads nothing.
 */
package cn.dorbevo.android.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

/**
 * 协议页面
 */
public class AppointActivity extends BaseActivity<AppApplication> {
    private TextView mContent;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton appoint_back;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_appoint);
        // 设置协议文本
        mContent = (TextView) findViewById(R.id.protocol_content);
        // Html.fromHtml turns the markup in the string resource into styled text before it is
        // shown.
        mContent.setText(Html.fromHtml(getString(R.string.join_protocol)));
        appoint_back=(ImageButton)findViewById(R.id.appoint_back);
    }
    @Override
    protected void initEvents() {
        // The refresh layout is looked up here rather than in initViews, so it is set only once
        // initEvents has run.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw);
        //下拉进度显示的颜色
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showToast("正在刷新");
                // Each pull shows one toast right away and, 3000 ms later, a second toast, after
                // which the spinner is stopped; no content is fetched in between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("刷新成功");
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        appoint_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just closes the page, returning the user to the screen that opened it.
                finish();
            }
        });
    }
}
