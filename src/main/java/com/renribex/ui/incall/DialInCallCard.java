/*
 * Builds a call card view that shows one SIP call: caller, status text, an elapsed-time
 * chronometer and pickup and hang-up buttons. Button clicks become trigger events chosen from the
 * current SipCallSession. setIsCalling switches between the outgoing and incoming look, and
 * setCallState refreshes the text and timer on every state change. A static counter shared by all
 * cards counts terminations.
 */
package com.renribex.ui.incall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.api.SipCallSession;
import com.renribex.ui.common.CallControl;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.utils.Log;
import com.renribex.utils.PreferencesProviderWrapper;
import com.renribex.widgets.CallCardLayout;

public class DialInCallCard extends CallCardLayout  implements View.OnClickListener{
	private static final String THIS_FILE = "DialInCallCard";
	/**
	 * Static and public, so the count is shared by every card in the process and survives across
	 * calls.
	 */
	public static int iCallTimes = 0;
    private static boolean bNeedToRestartSIP = false;
	
	private RelativeLayout _pickup_btn;
	private RelativeLayout _hangup_btn;
	
	private Chronometer _elapsedTime;

	private PreferencesProviderWrapper prefs;
	private boolean hasVideo = false;
	private boolean canVideo = false;

	private com.renribex.ui.common.CallControl _call_control;
	private TextView _call_prompt_v;
	private TextView _call_status_v;
	private TextView _call_user_v;
	
	
	public DialInCallCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot set to true makes the layout's views children of this card,
		// which initView's findViewById calls need, so inflation must come first.
		LayoutInflater.from(context).inflate(R.layout.activity_dial_card, this,	true);
		initView();
	}
	
	private void initView(){
	
		  _hangup_btn=	(RelativeLayout) findViewById(R.id.dial_hangup_btn);
		 _hangup_btn.setOnClickListener(this);
		 
		  _pickup_btn=(RelativeLayout)   findViewById(R.id.dial_pickup_btn);
		 _pickup_btn.setOnClickListener(this);
		 
		 
		 _call_prompt_v=	(TextView)    findViewById(R.id.call_prompt);
		 _call_status_v=	(TextView)    findViewById(R.id.call_status);
		 _call_user_v=		(TextView)	  findViewById(R.id.call_user);
		
		
		 _elapsedTime=		(Chronometer) findViewById(R.id.elapsedTime);
		 _call_control=		(CallControl) findViewById(R.id.incall_control);
		 
	}

	@Override
	public void onClick(View v) {
		SipCallSession activeCall = this.getCallState();
		int id = v.getId();
		if (id == R.id.dial_hangup_btn) {
			// An incoming call that is not yet confirmed is declined. Otherwise the call is
			// terminated unless it has already ended; for an ended or null call, the button does
			// nothing.
			if (activeCall != null
					&& activeCall.isBeforeConfirmed()
					&& activeCall.isIncoming()) {
				// decline the incoming call
				dispatchTriggerEvent(IOnCallActionTrigger.DECLINE_CALL);
			} else {
				if (activeCall != null && !activeCall.isAfterEnded()) {
					// hang up
					dispatchTriggerEvent(IOnCallActionTrigger.TERMINATE_CALL);
				}
			}
	
		} else if (id == R.id.dial_pickup_btn) {
			
				// answer
				dispatchTriggerEvent(IOnCallActionTrigger.TAKE_CALL);
			
		} 
		
	}
	
	@Override
	public void terminate() {
		
		Log.d(THIS_FILE, "enter terminate() ");
		// Counts terminations only while a call state is set. On the third one, iCallTimes goes 2
		// to 3, the flag is set, and then both are reset to 0 and false, with an error-level log
		// of the restart request.
		if(getCallState() != null) {
			iCallTimes ++;
			if(iCallTimes>=3)
				bNeedToRestartSIP = true;
			if(bNeedToRestartSIP){
				iCallTimes = 0;
				bNeedToRestartSIP = false;
				Log.e(THIS_FILE, "DialInCallCard request restart SIP !!!!!");
            }
            
            
        }
		Log.d(THIS_FILE, "leave terminate() ");
	}
	
	@Override
    public void setOnTriggerListener(IOnCallActionTrigger tr) {
        super.setOnTriggerListener(tr);
        // Forwards the same listener to the embedded CallControl, so its buttons trigger the same
        // handler as this card's.
        if(_call_control != null) {
        	_call_control.setOnTriggerListener(tr);
        }
    }
	
	@Override
    public void setIsCalling(boolean isCalling) {
        super.setIsCalling(isCalling);
        // Outgoing calls hide the pickup button and set the status text; incoming calls show it
        // and leave the status to setCallState.
        if(isCalling) {
        	_call_status_v.setText(R.string.calling);
        	_call_prompt_v.setText(R.string.normal_phone_call);
        	
        	_pickup_btn.setVisibility(View.GONE);
        }else {
        	_call_prompt_v.setText(R.string.income_voice_call);
        	_pickup_btn.setVisibility(View.VISIBLE);
        }
    }
	
	// 根据通话状态 更新界面
	@Override
	public void setCallState(SipCallSession call) {
		super.setCallState(call);
        if(call != null) {
        	_call_user_v.setText(call.getRemoteNumber()); 
			
			// EARLY and NULL have no case here, so in those states the status text keeps its
			// previous value.
			switch (call.getCallState()) {
			case SipCallSession.InvState.CALLING:
				_call_status_v.setText(R.string.calling);
				break;
			case SipCallSession.InvState.INCOMING:
				_call_status_v.setText(R.string.incoming);
				break;
			case SipCallSession.InvState.CONNECTING:
				_call_status_v.setText(R.string.connecting);
				break;
			case SipCallSession.InvState.CONFIRMED:
				_call_status_v.setText(R.string.ongoing_call);
				break;
			case SipCallSession.InvState.DISCONNECTED:
				_call_status_v.setText(R.string.disconnect);
				break;
			}
		
			_call_user_v.setText(this.getRemoteName());

			
			updateElapsedTimer();
        }
	}
	
	
	// 计时器 控制
	private void updateElapsedTimer() {
        // With no call, the chronometer is stopped but left visible.
        if (this.getCallState() == null) {
        	_elapsedTime.stop();
        	_elapsedTime.setVisibility(View.VISIBLE);
            return;
        }

        // The chronometer base is the call's connect start, so the shown time is the time since
        // connection, not since this view was drawn.
        _elapsedTime.setBase(this.getCallState().getConnectStart());
        this.getCallState().getTransportSecureLevel();

        // Before confirmation the timer is hidden. While confirmed, it runs and is visible unless
        // the call is held locally, in which case it is stopped and hidden. After disconnect it is
        // stopped but shown, so the last duration stays on screen.
        switch (this.getCallState().getCallState()) {
            case SipCallSession.InvState.INCOMING:
            case SipCallSession.InvState.CALLING:
            case SipCallSession.InvState.EARLY:
            case SipCallSession.InvState.CONNECTING:
            	_elapsedTime.setVisibility(View.GONE);
            
                break;
            case SipCallSession.InvState.CONFIRMED: {
                Log.v(THIS_FILE, "we start the timer now ");
                if (this.getCallState().isLocalHeld()) {
                	_elapsedTime.stop();
                	_elapsedTime.setVisibility(View.GONE);
                } else {
                	_elapsedTime.start();
                	_elapsedTime.setVisibility(View.VISIBLE);
                }
        	} break;
            case SipCallSession.InvState.DISCONNECTED:
            case SipCallSession.InvState.NULL:
            	_elapsedTime.stop();
            	_elapsedTime.setVisibility(View.VISIBLE);
                break;
        }
    }
	
	
	
}
