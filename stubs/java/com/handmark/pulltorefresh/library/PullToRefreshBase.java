// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical layout around a
// scrolling view; pulling past its top (or, with OnRefreshListener2, past its bottom) and letting go
// shows a label and calls the refresh listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private final T refreshableView;
    private final TextView headerLabel, footerLabel;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private CharSequence lastUpdated;
    private boolean refreshing, pulling;
    private float downY;
    private int direction; // 1 pulled down from the top, -1 pulled up from the bottom

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLabel = newLabel(context);
        footerLabel = newLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addHeader(headerLabel);
        super.addView(footerLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the pull-down label above the refreshable view. */
    protected void addHeader(View header) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // If the refreshable view is not a ViewGroup, the child is added to this layout
            // instead; the library throws UnsupportedOperationException in that case.
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdated = label;
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLabel.setVisibility(GONE);
        footerLabel.setVisibility(GONE);
    }

    private void showLabel(String text) {
        TextView label = direction > 0 ? headerLabel : footerLabel;
        label.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
        label.setVisibility(VISIBLE);
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    /** Starts a pull when the move goes past the edge the view cannot scroll beyond. */
    private boolean startPull(float dy) {
        if (refreshing || Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) return false;
        if (dy > 0 && !refreshableView.canScrollVertically(-1)) direction = 1;
        else if (dy < 0 && listener2 != null && !refreshableView.canScrollVertically(1)) direction = -1;
        else return false;
        pulling = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            return startPull(ev.getY() - downY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling || startPull(dy)) {
                    // Only a text label appears and the content stays in place. The library drags
                    // the content and reveals a header with an indicator.
                    showLabel(Math.abs(dy) >= threshold() ? "松开刷新" : direction > 0 ? "下拉刷新" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && Math.abs(dy) >= threshold()) {
                    pulling = false;
                    refreshing = true;
                    showLabel("正在刷新...");
                    if (direction < 0) listener2.onPullUpToRefresh(this);
                    else if (listener != null) listener.onRefresh(this);
                    else if (listener2 != null) listener2.onPullDownToRefresh(this);
                    return true;
                }
                // fall through: a short pull is dropped
            default:
                pulling = false;
                if (!refreshing) onRefreshComplete();
                return true;
        }
    }
}
