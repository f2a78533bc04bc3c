/*
 * Serves a 500 from a local HttpServer and checks that VolleyUtils.doGetStringRequest reports it
 * through the error listener as a VolleyError, not as a string. Both listeners add to one list, so
 * the first answer can be checked whichever listener gave it.
 */
package com.tallevo.android.core.utils;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tallevo.android.core.Wait;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilsTest {

    @Test
    public void failureIsReported() throws Exception {
        // The path /fail answers 500.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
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
            VolleyUtils.getInstance(RuntimeEnvironment.getApplication()).doGetStringRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/fail", listener, errorListener);
            // The answer comes on another thread, so the list is polled, with a 5000 ms limit,
            // instead of being checked right after the call.
            assertTrue(Wait.until(() -> answers.size() == 1, 5000));
            assertTrue(answers.get(0) instanceof VolleyError);
        } finally {
            // This runs in finally so the server stops even when an assertion fails.
            server.stop(0);
        }
    }
}
