/*
 * Shows the call alert layout as an activity, with no further behaviour on creation.
 */
package com.renribex.ui.incall;

import android.app.Activity;
import android.os.Bundle;

import com.renribex.R;

public class CallAlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_alert);
		
		
	}

}
