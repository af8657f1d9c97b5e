/*
 * Shows a video call card that inflates its own layout, wires a pickup and a close button, and
 * renders call status, remote name, both video views and an elapsed-time chronometer from a
 * SipCallSession. setCallState is the main entry: it hands the session to the parent, starts video
 * when the media carries it, picks a status string and refreshes the timer. Clicks become call
 * actions dispatched through the parent, and terminate stops the video views.
 */
package com.renribex.ui.incall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.renribex.R;
import com.renribex.api.SipCallSession;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.ui.common.LocalVideoWin;
import com.renribex.ui.common.RemoteVideoItem;
import com.renribex.utils.Log;
import com.renribex.widgets.CallCardLayout;

public class VideoInCard extends CallCardLayout implements View.OnClickListener {
	
	private static final String THIS_FILE = "VideoInCard";
    private ImageView _pickup_btn;	
    private ImageView _close_btn;
    private TextView _call_status_v;
    private TextView _call_user_v;
    private LocalVideoWin _local_video;
    private RemoteVideoItem _remote_video;
    private Chronometer _elapsedTime;
	public VideoInCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(THIS_FILE, "enter VideoInCard() ");
        // Inflating with attachToRoot true adds the layout's children to this card, which is why
        // initView must run afterwards; its findViewById lookups would return null before
        // inflation.
        LayoutInflater.from(context).inflate(R.layout.activity_video_card, this, true);
        initView();
        Log.d(THIS_FILE, "leave VideoInCard() ");
    }
	private void initView() {
        _close_btn = (ImageView) findViewById(R.id.video_close_btn);
        _close_btn.setOnClickListener(this);
        
        _pickup_btn = (ImageView) findViewById(R.id.video_pickup_btn);
        _pickup_btn.setOnClickListener(this);
        
        _call_status_v = (TextView) findViewById(R.id.call_status);
        _local_video = (LocalVideoWin) findViewById(R.id.local_video);
        _remote_video= (RemoteVideoItem) findViewById(R.id.remote_video);
        _call_user_v = (TextView) findViewById(R.id.call_user);
        _elapsedTime = (Chronometer) findViewById(R.id.elapsedTime);
        // The remote view is told not to show its dial pad or its own buttons.
        _remote_video.setShowDial(false);
        _remote_video.setNeedShowButtons(false);
    }
	
	@Override
    public void setIsCalling(boolean value) {
        super.setIsCalling(value);
        // While placing a call (value true) pickup is hidden; otherwise it is shown so an incoming
        // call can be answered.
        if (value) {
           _pickup_btn.setVisibility(View.GONE);
        }else {
        	_pickup_btn.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
        // The session may be null; the close button then dispatches nothing.
        SipCallSession call = getCallState();
        if (id == R.id.video_pickup_btn) {
            // Take the call
            dispatchTriggerEvent(IOnCallActionTrigger.TAKE_CALL);
        } else if (id == R.id.video_close_btn) {
            // User wants to hangup the call
            if (call != null && call.isBeforeConfirmed() && call.isIncoming()) {
                // Incoming call not accepted yet
                dispatchTriggerEvent(IOnCallActionTrigger.DECLINE_CALL);
            } else if (call != null && !call.isAfterEnded()) {
                // Reached for a call that is not before-confirmed-and-incoming and has not ended,
                // e.g. an outgoing call still ringing or a confirmed call; an ended call gets no
                // event.
                dispatchTriggerEvent(IOnCallActionTrigger.TERMINATE_CALL);
            }
        }
	}
	@Override
	public void terminate() {
		Log.d(THIS_FILE, "enter terminate() ");
		// Remote video is stopped only when a session was set, while local video is stopped in
		// every case.
		if (getCallState() != null) {
			_remote_video.stopVideo();
            try {
                System.gc();
            } catch (Exception e) {
            }
        }
        _local_video.stopVideo();
        Log.d(THIS_FILE, "enter terminate() ");
	}
	@Override
    public void setCallState(SipCallSession aCall) {
        super.setCallState(aCall);
        Log.d(THIS_FILE, "enter setCallState() ");
        // aCall is used without a null check, so callers must pass a session; every update with
        // video media calls startVideo again on both views.
        if (aCall.mediaHasVideo()) {
        	_remote_video.setCallInfo(aCall);
        	_remote_video.startVideo();
        	_local_video.startVideo();
        }
        // States without a case, such as EARLY or NULL, leave the previous status text in place.
        switch (aCall.getCallState()) {
            case SipCallSession.InvState.INCOMING:
            	_call_status_v.setText(R.string.incoming);
                break;
            case SipCallSession.InvState.CALLING:
                _call_status_v.setText(R.string.calling);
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
        _call_user_v.setText(getRemoteName());
        updateElapsedTimer();
        Log.d(THIS_FILE, "leave setCallState() ");
	}
	private void updateElapsedTimer() {
        // With no session the chronometer stops but stays visible, so it keeps showing the last
        // elapsed value.
        if (getCallState() == null) {
            _elapsedTime.stop();
            _elapsedTime.setVisibility(View.VISIBLE);
        } else {
            // The base is reset on every refresh, so the displayed time always counts from the
            // session's connect start.
            _elapsedTime.setBase(getCallState().getConnectStart());

            switch (getCallState().getCallState()) {
                case SipCallSession.InvState.NULL:
                case SipCallSession.InvState.DISCONNECTED:
                    _elapsedTime.stop();
                    _elapsedTime.setVisibility(View.VISIBLE);
                    break;
                case SipCallSession.InvState.CALLING:
                case SipCallSession.InvState.INCOMING:
                case SipCallSession.InvState.EARLY:
                case SipCallSession.InvState.CONNECTING:
                    _elapsedTime.setVisibility(View.GONE);
                    break;
                case SipCallSession.InvState.CONFIRMED:
                    Log.v(THIS_FILE, "we start the timer now ");
                    // A confirmed call on local hold stops and hides the timer; resuming restarts
                    // it from the same base, so the held time is included.
                    if (getCallState().isLocalHeld()) {
                        _elapsedTime.stop();
                        _elapsedTime.setVisibility(View.GONE);
                    } else {
                        _elapsedTime.start();
                        _elapsedTime.setVisibility(View.VISIBLE);
                    }
            }
        }
    }
}
