/*
 * Stand-in for the Volley fork's DefaultRetryPolicy: the socket timeout of a request and how many
 * times a timed-out attempt is sent again, each retry waiting longer by the backoff multiplier
 * (next timeout = timeout + timeout * backoffMultiplier).
 */
package com.android.volley;

public class DefaultRetryPolicy {

    private static final int DEFAULT_TIMEOUT_MS = 2500;
    private static final int DEFAULT_MAX_RETRIES = 1;
    private static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    /** 2500 ms timeout, one retry on timeout, multiplier 1 (the retry waits twice as long). */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** Timeout of the first attempt, in milliseconds (used for both connect and read). */
    public int getTimeoutMs() {
        return initialTimeoutMs;
    }

    /** How many more times a request is sent after a timed-out attempt. */
    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    /** Timeout for the attempt after one that used timeoutMs. */
    int nextTimeout(int timeoutMs) {
        return (int) (timeoutMs + timeoutMs * backoffMultiplier);
    }
}
