package com.tallevo.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tallevo.android.core.Wait;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilsTest {

    @Test
    public void getAndPostReachServerAndFailureIsReported() throws Exception {
        // Answers "METHOD query body"; the path /fail answers 500.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body.toString("UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final List<Object> answers = new ArrayList<Object>();
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    answers.add(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    answers.add(error);
                }
            };
            VolleyUtils volley = VolleyUtils.getInstance(RuntimeEnvironment.getApplication());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", "中 1");

            volley.doGetStringRequest(VolleyUtils.sendGETRequestUrl(base + "/get", params, "UTF-8"), listener, errorListener);
            assertTrue(Wait.until(() -> answers.size() == 1, 5000));
            assertEquals("GET name=%E4%B8%AD+1 ", answers.get(0));

            volley.doPostStringRequest(base + "/post", params, listener, errorListener);
            assertTrue(Wait.until(() -> answers.size() == 2, 5000));
            // Volley ends the form body with &.
            assertEquals("POST null name=%E4%B8%AD+1&", answers.get(1));

            volley.doGetStringRequest(base + "/fail", listener, errorListener);
            assertTrue(Wait.until(() -> answers.size() == 3, 5000));
            assertTrue(answers.get(2) instanceof VolleyError);
        } finally {
            server.stop(0);
        }
    }
}
