/*
 * Video call card. The constructor inflates the layout and finds its views, and clicks on pick-up
 * or close become trigger events. setCallState, called from outside, starts local and remote video
 * when the media carries video, sets the status text and remote name, and updates the timer;
 * terminate stops the video. The trigger listener set on the card is also passed to the in-call
 * control, so both send events to the same place.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.renribex.api.SipCallSession;
import com.renribex.ui.common.CallControl;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.ui.common.LocalVideoWin;
import com.renribex.ui.common.RemoteVideoItem;
import com.renribex.utils.Log;
import com.renribex.widgets.CallCardLayout;
import com.dalmevex.R;

public class NurseVideoInCard extends CallCardLayout implements View.OnClickListener {
    private static final String THIS_FILE = "VideoInCard";
    private TextView _call_status_v;
    private TextView _call_user_v;
    private ImageView _close_btn;
    private ImageView _pickup_btn;
    private Chronometer _elapsedTime;
    private LocalVideoWin _local_video;
    private RemoteVideoItem _remote_video;
    private CallControl _call_control;
    /**
     * Views are looked up right after inflating, so every field is set before any other method can
     * run.
     */
    public NurseVideoInCard(Context context, AttributeSet atts) {
        super(context,atts);
        Log.d(THIS_FILE,"enter VideoInCard() ");

        LayoutInflater.from(context).inflate(R.layout.activity_video_card, this, true);
        initView(context);

        Log.d(THIS_FILE,"leave VideoInCard() ");
    }

    private void initView(Context context) {
        _close_btn = (ImageView) findViewById(R.id.video_close_btn);
        _close_btn.setOnClickListener(this);

        _pickup_btn = (ImageView) findViewById(R.id.video_pickup_btn);
        _pickup_btn.setOnClickListener(this);

        _call_status_v  = (TextView)findViewById(R.id.call_status);
        _local_video = (LocalVideoWin)findViewById(R.id.local_video);
        _remote_video = (RemoteVideoItem)findViewById(R.id.remote_video);
        _call_user_v  = (TextView)findViewById(R.id.call_user);
        _elapsedTime = (Chronometer)findViewById(R.id.elapsedTime);
        _call_control = (CallControl)findViewById(R.id.incall_control);

        // The remote view is used here only to show video, so its dial pad and buttons are turned
        // off.
        _remote_video.setShowDial(false);
        _remote_video.setNeedShowButtons(false);
    }

    @Override
    public void setIsCalling(boolean isCalling){
        super.setIsCalling(isCalling);
        // An outgoing call has nothing to answer, so the pick-up button is hidden; for an incoming
        // call it is shown.
        if(isCalling){
            _pickup_btn.setVisibility(GONE);
        }else{
            _pickup_btn.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The call is read before the id check, but only the close branch uses it.
        SipCallSession call = this.getCallState();

        if(id == R.id.video_pickup_btn) {
            // answer the incoming call
            dispatchTriggerEvent(IOnCallActionTrigger.TAKE_CALL);
        }else if(id == R.id.video_close_btn) {
            // If current call is not null decline call
            if(call != null && call.isBeforeConfirmed() && call.isIncoming()) {
                dispatchTriggerEvent(IOnCallActionTrigger.DECLINE_CALL);
            }else if (call != null && !call.isAfterEnded()) {
                // otherwise hang up a call that is still alive
                dispatchTriggerEvent(IOnCallActionTrigger.TERMINATE_CALL);
            }
        }
    }

    @Override
    public void terminate() {
        Log.d(THIS_FILE,"enter terminate() ");
        if(getCallState() != null) {
            // Remote video is stopped only while a call state is set; the local preview is stopped
            // in every case.
            _remote_video.stopVideo();
            try {
                // System.gc only asks the runtime to collect garbage; it may do nothing.
                System.gc ();
            }catch (Exception e){}
        }


        _local_video.stopVideo();
        Log.d(THIS_FILE,"enter terminate() ");
    }

    @Override
    public void setOnTriggerListener(IOnCallActionTrigger listener) {
        super.setOnTriggerListener(listener);

        // findViewById returns null when the layout has no view with this id, so the forward is
        // skipped then.
        if(_call_control != null) {
            _call_control.setOnTriggerListener(listener);
        }
    }

    @Override
    public void setCallState(SipCallSession aCallState) {
        super.setCallState(aCallState);
        Log.d(THIS_FILE,"enter setCallState() ");
        // Video is started on every state update whose media has video, not only on the first.
        if(aCallState.mediaHasVideo()) {
            _remote_video.setCallInfo(aCallState);
            _remote_video.startVideo();
            _local_video.startVideo();
        }
        // EARLY and NULL have no case, so the status text from the previous state stays.
        switch(aCallState.getCallState()) {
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

        // getRemoteName comes from CallCardLayout.
        _call_user_v.setText(getRemoteName());
        updateElapsedTimer();

        Log.d(THIS_FILE,"leave setCallState() ");
    }

    private void updateElapsedTimer() {
        // With no call, the timer is frozen and shown, and its base is left as it was.
        if(getCallState() == null) {
            _elapsedTime.stop();
            _elapsedTime.setVisibility(VISIBLE);
            return;
        }

        _elapsedTime.setBase(getCallState().getConnectStart());

        // Same state table as the voice card: hidden before confirmation, frozen and shown once
        // ended, and running when confirmed unless held locally.
        switch (getCallState().getCallState()) {
            case SipCallSession.InvState.NULL:
            case SipCallSession.InvState.DISCONNECTED:
                _elapsedTime.stop();
                _elapsedTime.setVisibility(VISIBLE);
                break;
            case SipCallSession.InvState.CALLING:
            case SipCallSession.InvState.INCOMING:
            case SipCallSession.InvState.EARLY:
            case SipCallSession.InvState.CONNECTING:
                _elapsedTime.setVisibility(GONE);
                break;
            case SipCallSession.InvState.CONFIRMED:
                Log.v(THIS_FILE, "we start the timer now " );
                if(getCallState().isLocalHeld()){
                    _elapsedTime.stop();
                    _elapsedTime.setVisibility(GONE);
                }else{
                    _elapsedTime.start();
                    _elapsedTime.setVisibility(VISIBLE);
                }
                break;
        }
    }
}
