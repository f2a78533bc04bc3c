/*
 * Checks both start paths. With an empty cache, the splash screen fetches the floor data from the
 * server, caches it under categoryAndGoodsEntity and then opens main. With that key already
 * cached, main opens from the cached data.
 */
package cn.dorbevo.android;

import com.tallevo.android.core.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dorbevo.android.activity.MainActivity;
import cn.dorbevo.android.activity.SplashActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashFetchesAndCachesTheFloorsThenOpensMain() {
        Host host = Host.launch();
        // Right after launch, the launcher screen on top is the splash.
        assertTrue(host.top() instanceof SplashActivity);
        host.await(MainActivity.class);
        // The cached string must hold a category name that comes from the server.
        assertTrue(AppApplication.aCache.getAsString("categoryAndGoodsEntity").contains("五金工具"));
        assertTrue(host.texts(), host.texts().contains("五金工具"));
    }

    @Test
    public void cachedFloorsOpenMainAtOnce() {
        // Seeds a one-floor response with a lifetime of 3600 s before launch. A floor name the
        // server does not send proves that main drew from the cache.
        ACache.get(RuntimeEnvironment.getApplication()).put("categoryAndGoodsEntity",
                "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":\"9\",\"name\":\"缓存楼层\",\"goodsList\":[]}]}", 3600);
        Host host = Host.launch();
        // A single step is enough for the splash to move on when the cache is filled.
        host.step();
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.texts(), host.texts().contains("缓存楼层"));
    }
}
