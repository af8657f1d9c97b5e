/*
 * Connects a pull-to-refresh list to subclass code. A pull stamps the current date and time as the
 * last-updated label and starts a GetDataTask, which runs refreshObjs on a background thread and
 * then ends the refresh indicator on the UI thread. The wrapped ListView reports item clicks and
 * long clicks to this object, so subclasses implement those handlers along with refreshObjs.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract  class PullViewBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected PullToRefreshListView _refreshView = null;
    protected Context               _context = null;
    protected ListView              _realListView = null;
    /**
     * aRefreshView must not be null, because listeners are set on it right away.
     */
    public PullViewBase(Context context, PullToRefreshListView aRefreshView){
        _refreshView = aRefreshView;
        _context = context;
        _refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // An AsyncTask instance can run only once, so each pull creates a new one.
                new PullViewBase.GetDataTask().execute();
            }
        });
        _refreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        _realListView = _refreshView.getRefreshableView();
        _realListView.setOnItemClickListener(this);
        _realListView.setOnItemLongClickListener(this);
    }

    protected class GetDataTask extends AsyncTask<Void, Void, Object[]> {
        @Override
        protected Object[] doInBackground(Void... params) {
            try {
                refreshObjs();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            _refreshView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Runs off the UI thread, inside doInBackground, so it must not touch views directly.
     */
    public abstract void refreshObjs();
}
