/*
 * Routes link clicks from a WebView: web pages load in the same view, any other scheme is passed
 * to the system as a view intent, and page starts are logged with the screen's tag.
 */
package com.dalmevex.utils.webviewutils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmevex.utils.LogUtils;

/**
 * Keeps web links inside the WebView and hands other schemes (tel:, mailto:, ...) to the system.
 * The tag names the screen that uses it, for the log.
 */
public class MyWebViewClient extends WebViewClient {
    private static final String TAG = "MyWebViewClient";
    private final Context mContext;
    private final int mTag;

    public MyWebViewClient(Context context, int tag) {
        mContext = context;
        mTag = tag;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            // Returning false lets the WebView handle the load itself.
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        try {
            // NEW_TASK is needed when the context is not an Activity.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + url);
        }
        // True even when no app handles the link, so the WebView never tries to load a scheme it
        // cannot show.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtils.e(TAG, mTag + " loading " + url);
    }
}
