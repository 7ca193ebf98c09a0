/*
 * Stand-in for the Volley fork's Response: the parsed outcome of a request (a result or an error)
 * plus the listener interfaces through which outcomes reach the caller on the main thread.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

    /** Receives a parsed successful result, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives a failure, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Parsed result; null when this is an error. */
    public final T result;
    /** Failure; null when this is a success. */
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
