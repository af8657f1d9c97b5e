/*
 * Strip holding two image views, inflated into this LinearLayout, with itself registered as the
 * click listener for both. setCallState records the call that later trigger events carry and logs
 * its state and whether its media has video. dispatchTriggerEvent forwards an event code with that
 * call to the listener registered by setOnTriggerListener.
 */
package com.renribex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renribex.R;
import com.renribex.api.SipCallSession;
import com.renribex.utils.Log;

public class VideoScreenControl extends LinearLayout
								implements View.OnClickListener{
	
	private static final String THIS_FILE = "VideoScreenControl";
	private IOnCallActionTrigger _onActionTrigger = null;	
	private ImageView _2_3_screen_v;
	private ImageView _3_4_screen_v;
	
	private SipCallSession _currentCall = null;
	
	public VideoScreenControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		LayoutInflater.from(context).inflate(R.layout.video_screen_control, this, true);
		_2_3_screen_v = (ImageView)findViewById(R.id.two_three_screen);
		_3_4_screen_v = (ImageView)findViewById(R.id.three_four_screen);
		_2_3_screen_v.setOnClickListener(this);
		_3_4_screen_v.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.two_three_screen:
			break;
		case R.id.three_four_screen:
			break;
		default:
			break;
		}
	}
	
	public void setCallState(SipCallSession call) {
		_currentCall = call;
		// A null call is stored too and returns before any logging, so later events carry null.
		if (_currentCall == null)
			return;
		Log.d(THIS_FILE, "setCallState(), callstate=" + call.getCallState() +
						",mediaHasVideo=" + call.mediaHasVideo());
		switch (_currentCall.getCallState()) {
		default:
			break;
		}	
			
	}
	
	public void setOnTriggerListener(IOnCallActionTrigger listener) {
		_onActionTrigger = listener;
	}
	
	private void dispatchTriggerEvent(int event) {
		if (_onActionTrigger != null) {
			// Nothing is sent when no listener has been registered; the event carries whatever
			// call setCallState stored last, possibly null.
			_onActionTrigger.onTrigger(event, _currentCall);
		}
	}

}
