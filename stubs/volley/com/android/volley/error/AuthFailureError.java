/*
 * Stand-in for the Volley fork's AuthFailureError: a VolleyError a request may throw while its
 * parameters are being built; the queue reports it to the request's ErrorListener.
 */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    private static final long serialVersionUID = 1L;

    public AuthFailureError() {
        super();
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }

    public AuthFailureError(String message, Throwable cause) {
        super(message, cause);
    }
}
