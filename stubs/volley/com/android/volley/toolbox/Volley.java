/*
 * Stand-in for the Volley fork's Volley helper: builds a RequestQueue. Queues share one pool of
 * background threads, so building one per request (as the app does) is cheap.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {

    private Volley() {
    }

    /** The context is not needed by this stand-in and may be null. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
