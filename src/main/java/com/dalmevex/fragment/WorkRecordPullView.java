/*
 * Supplies the list body for the work-record screen on top of PullViewBase. The constructor makes
 * an empty WorkRecordAdapter and starts a query for the logged-in account's records, using the
 * adapter's own response handler. It then hands the adapter to the inherited _realListView.
 * refreshObjs repeats the same query, and item taps only record the chosen entry.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.NurseApp;
import com.dalmevex.adapter.WorkRecordAdapter;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.widget.PullViewBase;

import java.util.ArrayList;

public class WorkRecordPullView extends PullViewBase {
	private WorkRecordAdapter _adapter = null;
	private WorkRecord _selObj = null;
	private Context _context = null;
	
	public WorkRecordPullView(Context context, PullToRefreshListView refreshPullView) {
		super(context, refreshPullView);
		_context = context;
		// The adapter must exist before the query starts, because its handler receives the reply.
		_adapter = new WorkRecordAdapter(context, new ArrayList<WorkRecord>());
		refreshWorkRecordToAdapter();
		_realListView.setAdapter(_adapter);
	}

	public WorkRecordAdapter getAdapter(){
		return _adapter;
	}
	
	private void refreshWorkRecordToAdapter(){
		NurseApp app = ((NurseApp)_context.getApplicationContext());
		// With no logged-in account, no request is made and the list stays empty.
		if(app.getLoginAccount() != null){
			DaoHelper.queryWorkRecordByAccount(app.getLoginAccount().getId(), _adapter.getJsonResponse());
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// List positions run one row ahead of the adapter, so position 1 selects item 0; position
		// 0 and positions past the data leave the selection unchanged.
		int itemIndex = index - 1;
		if(itemIndex >= 0 && itemIndex < _adapter.getCount()){
			_selObj = _adapter.getItem(itemIndex);
		}
	}
	
	@Override
	public void refreshObjs() {
		refreshWorkRecordToAdapter();
	}
}
