/*
 * Stand-in for the Volley fork's Request: one HTTP request (method, URL, form parameters, retry
 * policy) whose raw answer a subclass parses and delivers; failures go to the ErrorListener.
 * Executed by RequestQueue.
 */
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.util.Map;

public abstract class Request<T> {

    /** HTTP methods a request can use. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Replaces the timeout/retry settings. */
    public Request<T> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Form parameters sent in the body of a POST (form-encoded, UTF-8). Called on a
     * background thread. Null (the default) sends an empty body.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** Turns the raw answer into a result; called on a background thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands a parsed result to the caller; called on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands a failure to the ErrorListener, if any; called on the main thread. */
    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
