/*
 * Pull-to-refresh list wrapper that owns an ActivitiesAdapter: the constructor creates it on an
 * empty list, calls its refresh, then attaches it to the ListView the base class cached. A pull
 * runs refreshObj on the base class's background task, which calls that same refresh.
 */
package com.dorbelor.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbelor.adapter.ActivitiesAdapter;
import com.dorbelor.base.PullViewBase;
import com.dorbelor.model.ActivitiesBean;

import java.util.ArrayList;

public class ActivityItemPullView extends PullViewBase {
    private ActivitiesAdapter mAdapter = null;

    public ActivityItemPullView(Context context, PullToRefreshListView refreshView) {
        super(context, refreshView);
        mContext = context;
        mAdapter = new ActivitiesAdapter(mContext, new ArrayList<ActivitiesBean.DataBean>());

        refreshActivitiesToAdapter();
        mListView.setAdapter(mAdapter);
    }

    public ActivitiesAdapter getAdapter() {
        return mAdapter;
    }

    private void refreshActivitiesToAdapter() {
        mAdapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Positions are shifted down by one before the range check, e.g. position 1 maps to item
        // 0; position 0, or any index at or past the count, returns at once.
        int index = position - 1;
        if (index < 0 || index >= mAdapter.getCount())
            return;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void refreshObj() {
        refreshActivitiesToAdapter();
    }
}
