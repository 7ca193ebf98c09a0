/*
 * Stand-in for the Volley fork's RequestQueue: runs each added Request on a shared pool of daemon
 * background threads over HttpURLConnection (POST bodies form-encoded in UTF-8 from
 * getParams(), connect/read timeouts and retries on timeout from the request's retry policy),
 * parses 2xx answers with the request and delivers the result, or a VolleyError, on the main
 * thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each added request at once on a shared cached pool of daemon threads, with no response
 * cache and no start() call, unlike Volley, whose queue also checks a disk cache and dispatches
 * only after start() on a fixed set of network threads.
 */
public class RequestQueue {

    private static final String FORM_CONTENT_TYPE =
            "application/x-www-form-urlencoded; charset=UTF-8";

    /** Shared by every queue; daemon threads so they never keep a JVM alive. */
    private static final ExecutorService EXECUTOR =
            Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "volley-stand-in-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public RequestQueue() {
    }

    /** Starts the request in the background and returns it at once. */
    public <T> Request<T> add(final Request<T> request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
        return request;
    }

    /** Background part: network, parsing, then one delivery on the main thread. */
    private static <T> void execute(Request<T> request) {
        Response<T> parsed;
        try {
            NetworkResponse networkResponse = performWithRetries(request);
            parsed = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError error) {
            postError(request, error);
            return;
        } catch (RuntimeException failure) {
            postError(request, new VolleyError(failure));
            return;
        }
        postResult(request, parsed.result);
    }

    private static <T> void postResult(final Request<T> request, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.deliverResponse(result);
            }
        });
    }

    private static void postError(final Request<?> request, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }

    private static NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
        boolean post = request.getMethod() == Request.Method.POST;
        String httpMethod = post ? "POST" : "GET";
        // A POST with null or no parameters still sends an empty form body with its Content-Type
        // here, whereas Volley's HurlStack writes no body when getBody() returns null.
        byte[] body = post ? encodeParams(request.getParams()) : null;
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeoutMs = policy.getTimeoutMs();
        int retriesLeft = policy.getMaxNumRetries();
        while (true) {
            try {
                return performOnce(request.getUrl(), httpMethod, body, timeoutMs);
            } catch (SocketTimeoutException timeout) {
                // Only timeouts are retried here, whereas Volley's BasicNetwork also retries a 401
                // or 403 answer as an AuthFailureError.
                if (retriesLeft <= 0) {
                    // Timeouts, I/O failures and non-2xx statuses all become a plain VolleyError
                    // here, where Volley throws subclasses such as TimeoutError, NoConnectionError
                    // and ServerError.
                    throw new VolleyError(timeout.getMessage(), timeout);
                }
                retriesLeft--;
                timeoutMs = policy.nextTimeout(timeoutMs);
            } catch (IOException failure) {
                throw new VolleyError(failure.getMessage(), failure);
            }
        }
    }

    private static NetworkResponse performOnce(String url, String httpMethod, byte[] body,
                                               int timeoutMs) throws IOException, VolleyError {
        long start = System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod(httpMethod);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", FORM_CONTENT_TYPE);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                byte[] data = readFully(connection.getInputStream());
                Map<String, String> headers = readHeaders(connection);
                long elapsedMs = (System.nanoTime() - start) / 1000000L;
                return new NetworkResponse(status, data, headers, false, elapsedMs);
            }
            readFully(connection.getErrorStream());
            throw new VolleyError("HTTP " + status);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Header names as sent (looked up ignoring case); repeated headers joined with ", "; the
     * status line is skipped.
     */
    private static Map<String, String> readHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; ; i++) {
            String value = connection.getHeaderField(i);
            String name = connection.getHeaderFieldKey(i);
            if (value == null && name == null) {
                break;
            }
            if (name == null || value == null) {
                continue;
            }
            String previous = headers.get(name);
            headers.put(name, previous == null ? value : previous + ", " + value);
        }
        return headers;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /** "a=1&b=x%26y" in the map's iteration order; empty for null or no parameters. */
    private static byte[] encodeParams(Map<String, String> params) throws VolleyError {
        StringBuilder encoded = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (encoded.length() > 0) {
                        encoded.append('&');
                    }
                    encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                return encoded.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException impossible) {
                throw new VolleyError(impossible);
            }
        }
        return new byte[0];
    }
}
