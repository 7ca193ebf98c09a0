/*
 * Stand-in for the Volley fork's VolleyError: the failure handed to a Response.ErrorListener
 * (HTTP error status, I/O failure, timeout or a problem while building or parsing a request).
 */
package com.android.volley.error;

public class VolleyError extends Exception {

    private static final long serialVersionUID = 1L;

    public VolleyError() {
        super();
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
