/*
 * Stand-in for the Volley fork's StringRequest: a Request whose answer is the response body
 * decoded as text, using the charset named in the Content-Type header (UTF-8 when none is given
 * or the name is unknown), delivered to a Response.Listener<String>.
 */
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data != null ? response.data : new byte[0];
        return Response.success(new String(data, charsetOf(response.headers)));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /** Charset from a header like "text/html; charset=ISO-8859-1"; UTF-8 otherwise. */
    private static Charset charsetOf(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] nameValue = part.trim().split("=", 2);
                if (nameValue.length == 2 && "charset".equalsIgnoreCase(nameValue[0].trim())) {
                    try {
                        return Charset.forName(nameValue[1].trim().replace("\"", ""));
                    } catch (RuntimeException unknownCharset) {
                        return StandardCharsets.UTF_8;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
