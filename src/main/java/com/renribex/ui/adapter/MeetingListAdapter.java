/*
 * Adapter with one row per string of the given list, each shown through the meeting_room_name
 * format string; a null list gives no rows.
 */
package com.renribex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renribex.R;

import java.util.List;

/**
 * Rows of the meeting list, one meeting room per string.
 */
public class MeetingListAdapter extends BaseAdapter {

	private final Context _context;
	private final List<String> _data;

	public MeetingListAdapter(Context context, List<String> data) {
		_context = context;
		_data = data;
	}

	@Override
	public int getCount() {
		return _data == null ? 0 : _data.size();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row view is reused, and only its name text is set again.
			convertView = LayoutInflater.from(_context).inflate(R.layout.meeting_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.meeting_name);
		name.setText(_context.getString(R.string.meeting_room_name, _data.get(position)));
		return convertView;
	}
}
