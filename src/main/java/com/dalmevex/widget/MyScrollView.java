package com.dalmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView holding a web page below other content: it scrolls itself while that content is on
 * screen or the page has reached its bottom, and otherwise leaves the gesture to the page.
 */
public class MyScrollView extends ScrollView {

    private boolean mIsRecLayoutShow = true;
    private boolean mIsWebViewOnBottom = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsRecLayoutShow(boolean isRecLayoutShow) {
        mIsRecLayoutShow = isRecLayoutShow;
    }

    public void setIsWebViewOnBottom(boolean isWebViewOnBottom) {
        mIsWebViewOnBottom = isWebViewOnBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsRecLayoutShow || mIsWebViewOnBottom) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
