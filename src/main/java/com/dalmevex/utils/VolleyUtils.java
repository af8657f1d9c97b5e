/*
 * Sends string requests and multipart uploads through one shared Volley queue and reports each
 * outcome to a listener, tagged with the request url and the caller's id. stringRequest and
 * postRequest build query or form requests, while upLoadImages builds its body by hand. All of
 * them pass through add, which gives them the same timeout, no-retry and no-cache settings.
 * Responses are decoded with utf8, and failures go through errorListener, which turns a Volley
 * error into a short message.
 */
package com.dalmevex.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley requests; the listener is called on the main thread with the url and the id the caller
 * gave. method: 0 GET (parameters in the query), 1 POST (form fields).
 */
public class VolleyUtils {

    private static RequestQueue sQueue;
    private static Context sContext;

    public interface OnDownDataCompletedListener {
        void onResponse(String url, int id, String result);

        void onFailure(String url, int id, String error);
    }

    /**
     * The queue is tied to one application context; a different context stops the old queue and
     * starts a new one.
     */
    private static synchronized RequestQueue queue(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sQueue == null || sContext != app) {
            if (sQueue != null) sQueue.stop();
            sQueue = Volley.newRequestQueue(app);
            sContext = app;
        }
        return sQueue;
    }

    public static void stringRequest(Context context, String url, final Map<String, String> params, int method, final int id, final OnDownDataCompletedListener listener) {
        // For GET each parameter is appended to the query, e.g. url?a=1&b=2, with encoding done by
        // Uri.Builder.
        if (method == Request.Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder b = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
            url = b.build().toString();
        }
        // The final copy lets the callbacks report the url actually sent, query included.
        final String reqUrl = url;
        StringRequest request = new StringRequest(method, reqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(reqUrl, id, response);
            }
        }, errorListener(reqUrl, id, listener)) {
            @Override
            protected Map<String, String> getParams() {
                // For POST these become the url-encoded form body.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return utf8(response);
            }
        };
        add(context, request);
    }

    public static void postRequest(Context context, String url, HashMap<String, Object> params, int method, int id, OnDownDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            // Each value is turned into text with String.valueOf, so a null value is sent as the
            // text null.
            for (Map.Entry<String, Object> e : params.entrySet()) map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        stringRequest(context, url, map, method, id, listener);
    }

    /** Multipart POST: each file as the part named by the same index of fileTags, each param as a text part. */
    public static void upLoadImages(Context context, final String url, final List<String> fileTags, final List<File> files, final Map<String, Object> params, final int id, final OnDownDataCompletedListener listener) {
        // The timestamp makes the boundary differ between requests, and the boundary must not
        // occur inside any part.
        final String boundary = "----VolleyBoundary" + System.currentTimeMillis();
        Request<String> request = new Request<String>(Request.Method.POST, url, errorListener(url, id, listener)) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Text parts come first, then one part per file; fileTags must have at least
                    // as many entries as files.
                    if (params != null) {
                        for (Map.Entry<String, Object> e : params.entrySet()) {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                                    + e.getValue() + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    for (int i = 0; files != null && i < files.size(); i++) {
                        File f = files.get(i);
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileTags.get(i) + "\"; filename=\""
                                + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(f);
                        byte[] buf = new byte[8192];
                        // Each file is read wholly into the in-memory body, so the request holds
                        // every file's bytes at once.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        in.close();
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    // The closing delimiter adds two trailing dashes after the boundary, as
                    // multipart requires.
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                    return out.toByteArray();
                } catch (IOException e) {
                    // A read error becomes a Volley error, so it reaches onFailure like a network
                    // failure.
                    throw new AuthFailureError(e.toString());
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return utf8(response);
            }

            @Override
            protected void deliverResponse(String response) {
                // Request is abstract here, so delivery is written by hand; Volley calls it on the
                // main thread.
                listener.onResponse(url, id, response);
            }
        };
        add(context, request);
    }

    private static void add(Context context, Request<?> request) {
        // A 15-second timeout, no retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        queue(context).add(request);
    }

    private static Response<String> utf8(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }

    private static Response.ErrorListener errorListener(final String url, final int id, final OnDownDataCompletedListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = error.getMessage() != null ? error.getMessage() : error.toString();
                // A server reply replaces the message with its status, so a 404, for example, is
                // reported as HTTP 404.
                if (error.networkResponse != null) msg = "HTTP " + error.networkResponse.statusCode;
                listener.onFailure(url, id, msg);
            }
        };
    }
}
