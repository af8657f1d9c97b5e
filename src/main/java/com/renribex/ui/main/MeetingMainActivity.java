/*
 * Main screen that replaces the content fragment each time TabMenu sends a message carrying a tab
 * index under the key cur. Each creation also shows the permission dialog for SIP, audio
 * recording, contacts and camera.
 */
package com.renribex.ui.main;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.renribex.R;
import com.renribex.ui.common.TabMenu;
import com.renribex.ui.help.HelpFragmen;
import com.renribex.ui.home.HomeFragmen;
import com.renribex.ui.meeting.MeetingFragmen;
import com.renribex.ui.multivideo.MultiVideoFragmen;
import com.renribex.utils.PermissionUtil;

/**
 * The SIP phone's main screen: the tab bar (TabMenu) below, the fragment of the chosen tab above.
 */
public class MeetingMainActivity extends FragmentActivity {

	/**
	 * The handler belongs to the thread that creates the activity, the main thread; each message
	 * builds a new fragment instance rather than reusing one.
	 */
	private Handler _tabHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showTab(msg.getData().getInt("cur"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_main);
		((TabMenu) findViewById(R.id.main_tab_menu)).setHandler(_tabHandler);
		// HomeFragmen places a call only with these held.
		PermissionUtil.showPermissionGroupDialog(this, new String[] { Manifest.permission.USE_SIP,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA });
		// After recreation the fragment manager restores the shown fragment, so the home tab is
		// added only on a first creation.
		if (savedInstanceState == null) {
			showTab(0);
		}
	}

	private void showTab(int cur) {
		Fragment fragment;
		// Index 0 and any unknown index show HomeFragmen; 1, 2 and 3 map to the meeting,
		// multi-video and help fragments.
		switch (cur) {
		case 1:
			fragment = new MeetingFragmen();
			break;
		case 2:
			fragment = new MultiVideoFragmen();
			break;
		case 3:
			fragment = new HelpFragmen();
			break;
		default:
			fragment = new HomeFragmen();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
