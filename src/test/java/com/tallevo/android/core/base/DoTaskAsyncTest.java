package com.tallevo.android.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import cn.dorbevo.android.entity.BannerImg;

import com.sun.net.httpserver.HttpServer;
import com.tallevo.android.core.R;
import com.tallevo.android.core.Wait;
import com.tallevo.android.core.entity.BaseResult;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.App.class)
public class DoTaskAsyncTest {

    public static class Screen extends BaseActivityTest.Screen {
        int taskId;
        BaseResult result;

        @Override
        protected void onTaskComplete(int taskId, BaseResult message) {
            this.taskId = taskId;
            result = message;
        }
    }

    public static class Worker extends BaseService<BaseActivityTest.App> {
        Exception error;

        @Override
        protected void onTaskError(Exception ex) {
            error = ex;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void screenTaskDeliversParsedResult() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"banner_img\":{\"theme_id\":3,\"img_url\":\"a.png\"}}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
            screen.doTaskAsync(7, "http://127.0.0.1:" + server.getAddress().getPort() + "/?a=Banner",
                    new HashMap<String, String>());
            assertTrue(Wait.until(() -> screen.result != null, 5000));
            assertEquals(7, screen.taskId);
            assertEquals(BaseResult.SUCCESS, screen.result.getCode());
            BannerImg banner = (BannerImg) screen.result.getResult("BannerImg");
            assertEquals(3, banner.getTheme_id());
            assertEquals("a.png", banner.getImg_url());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serviceTaskReportsNetworkError() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final Worker worker = Robolectric.buildService(Worker.class).create().get();
        worker.doTaskAsync(1, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        assertTrue(Wait.until(() -> worker.error != null, 5000));
        assertEquals(worker.getString(R.string.network_error), worker.error.getMessage());
    }
}
