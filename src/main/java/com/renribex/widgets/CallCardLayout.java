package com.renribex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renribex.api.SipCallSession;
import com.renribex.ui.common.IOnCallActionTrigger;

/**
 * Base of the in-call cards: holds the call shown, whether it is an outgoing call, and the
 * listener that receives the card's action codes (see IOnCallActionTrigger).
 */
public abstract class CallCardLayout extends FrameLayout {

    private SipCallSession _callState;
    private IOnCallActionTrigger _listener;
    private boolean _isCalling;

    public CallCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCalling(boolean isCalling) {
        _isCalling = isCalling;
    }

    public boolean isCalling() {
        return _isCalling;
    }

    public void setCallState(SipCallSession aCallState) {
        _callState = aCallState;
    }

    public SipCallSession getCallState() {
        return _callState;
    }

    public void setOnTriggerListener(IOnCallActionTrigger listener) {
        _listener = listener;
    }

    /** Called when the card is taken off screen. */
    public abstract void terminate();

    /** Hands the action code and the call shown to the listener. */
    protected void dispatchTriggerEvent(int whichAction) {
        if (_listener != null) {
            _listener.onTrigger(whichAction, _callState);
        }
    }

    /** The remote party as the card shows it: its user name, else the raw contact. */
    public String getRemoteName() {
        if (_callState == null) {
            return "";
        }
        String number = _callState.getRemoteNumber();
        if (number != null && number.length() > 0) {
            return number;
        }
        String contact = _callState.getRemoteContact();
        return contact == null ? "" : contact;
    }
}
