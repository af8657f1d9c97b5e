package com.dalmevex.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * loopj clients for DaoHelper: get/post answer on the thread that made the handler (the main
 * thread), syncPost answers on the calling thread (DaoHelper calls it from a Timer thread).
 */
public class HttpClientUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final SyncHttpClient syncClient = new SyncHttpClient();

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    public static void syncPost(String url, RequestParams params, ResponseHandlerInterface handler) {
        syncClient.post(url, params, handler);
    }
}
