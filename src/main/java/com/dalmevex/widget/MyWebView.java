package com.dalmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each over-scroll, telling whether it stopped at its bottom edge.
 */
public class MyWebView extends WebView {

    public interface OnOverScrollListener {
        void onOverScrolled(MyWebView webView, boolean isWebViewOnBottom);
    }

    private OnOverScrollListener mOnOverScrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mOnOverScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnOverScrollListener != null) {
            // clamped at a non-zero offset: the page is at its bottom, not its top
            mOnOverScrollListener.onOverScrolled(this, clampedY && scrollY > 0);
        }
    }
}
