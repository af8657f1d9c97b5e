// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView: PullToRefreshBase around
// a ListView (taking the layout's divider settings) whose first row (position 0) is the pull label;
// tells a listener when the last row shows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private OnLastItemVisibleListener lastItemListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView list = new ListView(context);
        // The layout's divider settings are meant for the list.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.divider, android.R.attr.dividerHeight});
        if (a.hasValue(0)) list.setDivider(a.getDrawable(0));
        if (a.hasValue(1)) list.setDividerHeight(a.getDimensionPixelSize(1, 0));
        a.recycle();
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && lastItemListener != null
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    lastItemListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        return list;
    }

    /** The label sits in a list header row, so it scrolls with the list and takes position 0. */
    @Override
    protected void addHeader(View header) {
        FrameLayout row = new FrameLayout(getContext());
        row.addView(header);
        getRefreshableView().addHeaderView(row, null, false);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener l) {
        lastItemListener = l;
    }
}
