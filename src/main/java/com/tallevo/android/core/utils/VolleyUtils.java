/*
 * Keeps one Volley RequestQueue per application context and turns each call into a StringRequest:
 * a GET with no body, or a POST with form fields. The answer is decoded as UTF-8 by default.
 * Volley's callbacks are wrapped, so callers get the core package's Response listeners and a core
 * VolleyError built from Volley's error. The static sendGETRequestUrl builds query strings for
 * callers who put GET parameters in the URL themselves.
 */
package com.tallevo.android.core.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends string requests through one Volley queue per application; answers and errors come back
 * on the main thread through the core's Response listeners.
 */
public class VolleyUtils {
    /**
     * Shared by all callers; only getInstance writes it, under the class lock.
     */
    private static VolleyUtils instance;

    private final Context appContext;
    private final RequestQueue queue;

    private VolleyUtils(Context appContext) {
        this.appContext = appContext;
        queue = Volley.newRequestQueue(appContext);
    }

    /**
     * The helper of context's application; a new application gets a new queue.
     */
    public static synchronized VolleyUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity. A different application context replaces the helper, and the old
        // queue is stopped first so its dispatch threads end.
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.queue.stop();
            }
            instance = new VolleyUtils(appContext);
        }
        return instance;
    }

    /**
     * GET without params.
     */
    public void doStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same as doGetStringRequest. With null params getParams returns null, and Volley then
        // sends no form body.
        add(Request.Method.GET, url, null, listener, errorListener);
    }

    /**
     * POST with params as form fields.
     */
    public void doStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        add(Request.Method.POST, url, params, listener, errorListener);
    }

    public void doGetStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(Request.Method.GET, url, null, listener, errorListener);
    }

    public void doPostStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        add(Request.Method.POST, url, params, listener, errorListener);
    }

    /**
     * url with params appended as a query string encoded in encoding; null params leave url as
     * it is.
     */
    public static String sendGETRequestUrl(String url, Map<String, String> params, String encoding) {
        // Returns url unchanged for null or empty params, so no dangling '?' is added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Uses '&' when url already has a query. Keys are appended as they are and only values are
        // encoded, e.g. "a?x=1" with {y: "b c"} in UTF-8 gives "a?x=1&y=b+c".
        sb.append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding)).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name comes out as an unchecked IllegalArgumentException that
            // wraps the original exception.
            throw new IllegalArgumentException(e);
        }
        // Drops the trailing '&' left by the loop; params is non-empty here, so there is always
        // exactly one.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void add(int method, String url, final Map<String, String> params,
                     final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // The anonymous StringRequest overrides getParams and parseNetworkResponse. Volley calls
        // getParams when it builds a POST body.
        queue.add(new StringRequest(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Callers receive the core VolleyError built from Volley's error, not Volley's own
                // type.
                errorListener.onErrorResponse(new VolleyError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            /**
             * Answers are JSON, so UTF-8 unless the server names another charset.
             */
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // parseCharset takes the charset from the Content-Type header and falls back
                    // to UTF-8 when none is named.
                    String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return com.android.volley.Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset name falls back to StringRequest's own parsing.
                    return super.parseNetworkResponse(response);
                }
            }
        });
    }
}
