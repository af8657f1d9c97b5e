/*
 * Follows the same pull-list pattern as the work-record view, but for work sheets. An empty
 * SheetAdapter is filled by DaoHelper.queryWorkSheetByAccount through the adapter's handler.
 * refreshObjs re-runs that query, and taps store the chosen sheet.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.NurseApp;
import com.dalmevex.adapter.SheetAdapter;
import com.dalmevex.pojo.WorkSheet;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.widget.PullViewBase;

import java.util.ArrayList;

public class WorkSheetPullView extends PullViewBase {
	private SheetAdapter _adapter = null;
	private WorkSheet _selObj = null;
	private Context _context = null;

	public WorkSheetPullView(Context context, PullToRefreshListView refreshPullView) {
		super(context, refreshPullView);
		_context = context;
		// Created before the query so its response handler is ready to take the result.
		_adapter = new SheetAdapter(context, new ArrayList<WorkSheet>());
		refreshWorkSheetToAdapter();
		_realListView.setAdapter(_adapter);
	}

	public SheetAdapter getAdapter(){
		return _adapter;
	}
	
	private void refreshWorkSheetToAdapter(){
		NurseApp app = ((NurseApp)_context.getApplicationContext());
		// Skips the request when nobody is logged in; the list then stays empty.
		if(app.getLoginAccount() != null){
			DaoHelper.queryWorkSheetByAccount(app.getLoginAccount().getId(), _adapter.getJsonResponse());
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Offset by one as in the record view: position 3 maps to sheet 2, while position 0 and
		// out-of-range positions are ignored.
		int itemIndex = index - 1;
		if(itemIndex >= 0 && itemIndex < _adapter.getCount()){
			_selObj = _adapter.getItem(itemIndex);
		}
	}
	
	@Override
	public void refreshObjs() {
		refreshWorkSheetToAdapter();
	}
}
