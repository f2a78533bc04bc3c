package com.tallevo.android.core.volley;

/**
 * Callbacks of a VolleyUtils request, both called on the main thread.
 */
public class Response {

    /**
     * Receives the answer of a successful request.
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * Receives the failure of a request.
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
