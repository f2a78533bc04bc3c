package com.tallevo.android.core.volley;

/**
 * A failed request; the cause is Volley's own error.
 */
public class VolleyError extends Exception {

    /**
     * getCause() returns Volley's own error.
     */
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
