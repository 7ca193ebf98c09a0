/*
 * Stand-in for the Volley fork's Response: the parsed result of a request, plus the listener
 * interfaces through which outcomes reach the caller on the main thread.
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

    /** Parsed result. */
    public final T result;

    private Response(T result) {
        this.result = result;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result);
    }
}
