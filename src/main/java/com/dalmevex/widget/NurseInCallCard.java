/*
 * Call card for a single voice call. Its hang-up and pick-up buttons turn clicks into trigger
 * events sent through dispatchTriggerEvent. setIsCalling and setCallState, called from outside,
 * switch the card between the outgoing and incoming look and show the remote number and the
 * elapsed time. The timer's visibility follows the session's invite state. terminate keeps a count
 * in static fields, so every card of this type shares it.
 */
package com.dalmevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renribex.api.SipCallSession;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.utils.Log;
import com.renribex.widgets.CallCardLayout;
import com.dalmevex.R;

/**
 * 来电
 */
public class NurseInCallCard extends CallCardLayout {
    private static final String THIS_FILE="NurseInCallCard";
    @BindView(R.id.call_label)      TextView _callLabel;
    @BindView(R.id.call_number)     TextView _callNumber;
    @BindView(R.id.hangup_button)   ImageView _hangupBut;
    @BindView(R.id.pickup_button)   ImageView _pickupBut;
    @BindView(R.id.pickup_frame)    FrameLayout _pickupFrameLayout;
    @BindView(R.id.elapsedTime)     Chronometer _elapsedTime;

    /**
     * Static, so every instance shares it; terminate sets it and clears it again in the same call.
     */
    private static  boolean bNeedToRestartSIP = false;
    /**
     * Counts terminations that happen while a call state is set, across all instances; it goes
     * back to 0 when it reaches 3.
     */
    public static int iCallTimes = 0 ;


    public  NurseInCallCard(Context context, AttributeSet atts) {
        super(context,atts);

        LayoutInflater.from(context).inflate(R.layout.calling_in_card,this,true);
        // Binding has to come after inflate, because the fields are looked up among the views the
        // layout has just added.
        ButterKnife.bind(this);
        _hangupBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHangupEvent();
            }
        });

        _pickupBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               handlePickupEvent();
            }
        });
    }


    private void handleHangupEvent() {
        // A ringing incoming call is declined and any other call not yet ended is terminated; with
        // a null or ended call the click does nothing.
        SipCallSession call = this.getCallState();
        // If current call is not null decline call
        if(call != null && call.isBeforeConfirmed() && call.isIncoming()) {
            dispatchTriggerEvent(IOnCallActionTrigger.DECLINE_CALL);
        }else if (call != null && !call.isAfterEnded()) {
            // otherwise hang up a call that is still alive
            dispatchTriggerEvent(IOnCallActionTrigger.TERMINATE_CALL);
        }
    }

    private void handlePickupEvent() {
        // answer the incoming call
        dispatchTriggerEvent(IOnCallActionTrigger.TAKE_CALL);
    }


    @Override
    public void terminate() {
        Log.d(THIS_FILE,"enter terminate() ");

        if(getCallState() != null) {
            // Example: starting from 0, the third terminate with a call state brings the count to
            // 3, logs the restart request and sets the count back to 0, so the fourth counts from
            // 1 again.
            iCallTimes++;
            if(iCallTimes >= 3) {
                bNeedToRestartSIP = true;
            }

            if(bNeedToRestartSIP) {
                iCallTimes = 0;
                bNeedToRestartSIP = false;
                Log.e(THIS_FILE,"NurseInCallCard request restart SIP !!!!!");
            }
        }

        Log.d(THIS_FILE,"leave terminate() ");
    }

    @Override
    public void setOnTriggerListener(IOnCallActionTrigger listener) {
        super.setOnTriggerListener(listener);
    }

    @Override
    public void setIsCalling(boolean isCalling){
        super.setIsCalling(isCalling);
        // An outgoing call has nothing to answer, so the pick-up frame is hidden; for an incoming
        // call it is shown.
        if(isCalling){
            _callLabel.setText("拨打呼叫");
            _pickupFrameLayout.setVisibility(GONE);
        }else{
            _callLabel.setText("接听来电");
            _pickupFrameLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setCallState(SipCallSession aCallState) {
        super.setCallState(aCallState);

        // A null state leaves the number and the timer as they were.
        if(aCallState != null) {
            _callNumber.setText(aCallState.getRemoteNumber());

            updateElapsedTimer(aCallState.getCallState());
        }

    }

    private void updateElapsedTimer(int callState) {
        // The base is set on every update, so the timer counts from the session's connect start in
        // every state; this relies on getCallState() returning the session just stored by
        // super.setCallState.
        _elapsedTime.setBase(getCallState().getConnectStart());

        // States before confirmation hide the timer and ended ones freeze and show it. A confirmed
        // call runs it unless the call is held locally, in which case it is stopped and hidden.
        switch (callState) {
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
