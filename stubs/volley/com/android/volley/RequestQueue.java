/*
 * Stand-in for the Volley fork's RequestQueue: runs each added Request on a shared pool of daemon
 * background threads over HttpURLConnection (POST/PUT bodies form-encoded in UTF-8 from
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
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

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
        if (request == null) {
            throw new NullPointerException("request == null");
        }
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
            if (parsed == null) {
                throw new VolleyError("parseNetworkResponse returned null");
            }
        } catch (VolleyError error) {
            postError(request, error);
            return;
        } catch (RuntimeException failure) {
            postError(request, new VolleyError(failure));
            return;
        }
        if (parsed.isSuccess()) {
            postResult(request, parsed.result);
        } else {
            postError(request, parsed.error);
        }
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
        String httpMethod = httpMethod(request.getMethod());
        byte[] body = sendsBody(request.getMethod()) ? encodeParams(request.getParams()) : null;
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeoutMs = policy.getTimeoutMs();
        int retriesLeft = policy.getMaxNumRetries();
        while (true) {
            try {
                return performOnce(request.getUrl(), httpMethod, body, timeoutMs);
            } catch (SocketTimeoutException timeout) {
                if (retriesLeft <= 0) {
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
        URLConnection plain = new URL(url).openConnection();
        if (!(plain instanceof HttpURLConnection)) {
            throw new VolleyError("Not an HTTP URL: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) plain;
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
        Map<String, String> headers = new HeaderMap();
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

    /** Looks names up ignoring case; a null name is simply absent (no exception). */
    private static final class HeaderMap extends TreeMap<String, String> {
        private static final long serialVersionUID = 1L;

        HeaderMap() {
            super(String.CASE_INSENSITIVE_ORDER);
        }

        @Override
        public String get(Object key) {
            return key == null ? null : super.get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return key != null && super.containsKey(key);
        }

        @Override
        public String remove(Object key) {
            return key == null ? null : super.remove(key);
        }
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
                    if (entry.getKey() == null) {
                        throw new VolleyError("Request parameter with a null name");
                    }
                    if (entry.getValue() == null) {
                        throw new VolleyError("Request parameter '" + entry.getKey()
                                + "' has a null value");
                    }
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

    private static boolean sendsBody(int method) {
        return method == Request.Method.POST || method == Request.Method.PUT;
    }

    private static String httpMethod(int method) throws VolleyError {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            default:
                throw new VolleyError("Unsupported request method: " + method);
        }
    }
}
