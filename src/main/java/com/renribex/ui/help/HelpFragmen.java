/*
 * Inflates the help layout for this fragment and returns it as the fragment's view. The layout is
 * not attached to the container, because the fragment manager adds the returned root itself. The
 * root is also kept in parentView.
 */
package com.renribex.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renribex.R;

public class HelpFragmen extends Fragment {
	
	 private View parentView;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 parentView=inflater.inflate(R.layout.fragmen_help,container,false);
		 
		return parentView;
	}

}
