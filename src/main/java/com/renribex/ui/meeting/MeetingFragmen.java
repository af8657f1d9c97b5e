/*
 * Shows a meeting list of ten entries, the strings "0" to "9", through MeetingListAdapter. Tapping
 * any row opens ManyVideoActivity, and the add button opens AddGroupActivity. All views and
 * listeners are wired in onCreateView, once the layout has been inflated.
 */
package com.renribex.ui.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renribex.R;
import com.renribex.ui.adapter.MeetingListAdapter;
import com.renribex.ui.multivideo.ManyVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *     会议fragment
 * 
 */
public class MeetingFragmen extends Fragment {
	private View parentView;
	private ListView list;
	private MeetingListAdapter adapter;
	
	private ImageView add_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragmen_meeting, container, false);
		list = (ListView) parentView.findViewById(R.id.meeting_list);
		// Position and id are ignored, so every row starts the same ManyVideoActivity with an
		// empty intent that carries nothing about the chosen row.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ManyVideoActivity.class);
				startActivity(intent);
			}
			
		});
		List<String> data = new ArrayList<String>();
		// Builds one row per index, so the list always holds exactly ten strings, "0" through "9".
		for(int i = 0; i < 10; ++i){
			data.add(String.valueOf(i));
		}
		adapter = new MeetingListAdapter(getActivity(), data);
		list.setAdapter(adapter);
		
		add_btn = (ImageView) parentView.findViewById(R.id.nvg_add_btn);
		// onclickListener is a field initialised when the fragment is constructed, so it is
		// already non-null when it is attached here.
		add_btn.setOnClickListener(onclickListener);
		return parentView;
	}
	//add grop事件监听器
		private View.OnClickListener onclickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddGroupActivity.class);
				startActivity(intent);
			}
		};

}
