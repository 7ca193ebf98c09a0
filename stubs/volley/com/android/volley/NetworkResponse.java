/*
 * Stand-in for the Volley fork's NetworkResponse: the raw result of one successful HTTP exchange
 * (status code, body bytes, response headers), handed to Request.parseNetworkResponse.
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

    /** HTTP status code, e.g. 200. */
    public final int statusCode;
    /** Response body; never null when built by the queue (empty for no body). */
    public final byte[] data;
    /** Response headers by name (names as sent by the server); the status line is not included. */
    public final Map<String, String> headers;
    /** True for a 304 Not Modified answer; the queue always reports false. */
    public final boolean notModified;
    /** Time spent on the exchange, in milliseconds. */
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
