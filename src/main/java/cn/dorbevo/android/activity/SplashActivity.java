/*
 * Start screen that goes straight to MainActivity when the home-floor data is cached, or fetches
 * that data from the server first. onCreate records the start time and calls initData. On a cache
 * miss, getIndexFloors requests the data, caches the raw response on success and sends message 0
 * to mHandler. The handler then delays the jump to MainActivity so the splash stays up at least
 * SHOW_TIME_MIN milliseconds after mStartTime. A failed request or a non-success code shows a
 * network error and leaves the splash on screen.
 */
package cn.dorbevo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.CategoryAndGoodsEntity;

import com.alibaba.fastjson.JSON;
import com.tallevo.android.core.base.BaseActivity;
import com.tallevo.android.core.log.L;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

/**
 * 起始页  加载 缓存中数据
 *
 */
public class SplashActivity extends BaseActivity<AppApplication> {

    /**起始页开始显示的时间*/
    private long mStartTime;

    /**
     * Minimum time the splash stays visible, in milliseconds, measured from mStartTime.
     */
    private static final int SHOW_TIME_MIN = 3000;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For example, a load that took 1200 ms posts goToMainActivity 1800 ms later,
                    // while one that took 3500 ms posts it at once.
                    long loadingTime = System.currentTimeMillis() - mStartTime;
                    if (loadingTime < SHOW_TIME_MIN) {
                        mHandler.postDelayed(goToMainActivity, SHOW_TIME_MIN - loadingTime);
                    } else {
                        mHandler.post(goToMainActivity);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Set before initData because the handler measures the load time from this value.
        mStartTime = System.currentTimeMillis();
        initData(mHandler);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**缓存中，有没有数据  ，有 ->跳转到首页*/

    public void initData(Handler handler) {
        String categoryAndGoodsEntity = application.aCache.getAsString("categoryAndGoodsEntity");
        // A null or empty cached string counts as a miss; a hit goes to MainActivity at once, with
        // no minimum display time.
        if (categoryAndGoodsEntity != null && !"".equals(categoryAndGoodsEntity)) {
            L.i("cache", "缓存数据");
            forwardActivity(MainActivity.class);
            finish();
        } else {
            L.i("net", "网络数据");
            //获取首页楼层数据
            getIndexFloors(handler);
        }
    }

    /**
     * Used by both the delayed and the immediate path, and it finishes the splash so that pressing
     * back does not return to it.
     */
    Runnable goToMainActivity = new Runnable() {
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    /**
     * 获取首页楼层数据
     */
    public void getIndexFloors(final Handler handler) {
        showLoading();
        VolleyUtils.getInstance(application).doGetStringRequest(
                "https://api.store.example/?a=IndexFloors",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is parsed only to check its code. On code 1 the raw string,
                        // not the parsed entity, is cached under the key initData reads, with a
                        // lifetime of 24*3600 = 86400.
                        CategoryAndGoodsEntity categoryAndGoodsEntity = JSON.parseObject(response,CategoryAndGoodsEntity.class);

                        if (categoryAndGoodsEntity.getCode() == 1) {
                            application.aCache.put("categoryAndGoodsEntity",response, 24*3600);
                            handler.sendEmptyMessage(0);
                        } else {
                            dismissLoading();
                            showToast(R.string.network_error);
                        }
                        dismissLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                        showToast(R.string.network_error);
                    }
                }
        );
    }


    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(AppApplication.getCurProcessName(getApplicationContext()))) {
        }
    }
}
