/*
 * Base for list screens built on a pull-to-refresh list view: the constructor wires the refresh
 * gesture and caches the inner ListView for subclasses. A pull stamps the current date and time as
 * the last-updated label, then runs GetDataTask, which calls the subclass's refreshObj on a
 * background thread and tells the view the refresh is complete on the UI thread once it returns.
 * Subclasses supply refreshObj and the item click handlers.
 */
package com.dorbelor.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PullViewBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected PullToRefreshListView mRefreshView = null;
    protected Context mContext = null;
    protected ListView mListView = null;

    public PullViewBase(final Context context,
                          PullToRefreshListView refreshView) {
        mRefreshView = refreshView;
        mContext = context;

        // Set a listener to be invoked when the list should be refreshed.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The date, time and abbreviation flags give a short label that carries both the
                // date and the time of this pull.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Refresh the list in the background.
                new GetDataTask().execute();
            }
        });

        mRefreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        // Subclasses read mListView only after super() returns, e.g. to set their adapter on it.
        mListView = mRefreshView.getRefreshableView();
    }

    /**
     * Runs inside GetDataTask.doInBackground, off the UI thread; an exception it throws is printed
     * there, and the refresh is still completed afterwards.
     */
    public abstract void refreshObj();

    protected class GetDataTask extends AsyncTask<Void, Void, Object[]> {

        @Override
        protected Object[] doInBackground(Void... params) {
            try {
                refreshObj();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null, so onPostExecute gets no data and only completes the
            // refresh.
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            mRefreshView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
