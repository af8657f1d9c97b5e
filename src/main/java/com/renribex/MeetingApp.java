package com.renribex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.ui.incall.InCallActivity;
import com.renribex.widgets.CallCardLayout;

/**
 * The SIP phone's application: remembers whether the next call is a video call and which
 * screen supplies the in-call cards, and opens the in-call screen for every new call.
 */
public class MeetingApp extends Application {

    /** Supplies the card the in-call screen shows for an audio or a video call. */
    public interface InCallCardInterface {
        CallCardLayout onCreateAudioInCallCard();

        CallCardLayout onCreateVideoInCallCard();
    }

    private volatile boolean _isVideoCall;
    private InCallCardInterface _inCallCardInterface;

    private final BroadcastReceiver _newCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SipCallSession call = intent.getParcelableExtra(SipService.EXTRA_CALL_INFO);
            if (call != null && !call.isAfterEnded()) {
                showInCallScreen(call);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(SipService.ACTION_INCALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(_newCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(_newCallReceiver, filter);
        }
    }

    /** Opens the in-call screen on a call. */
    public void showInCallScreen(SipCallSession call) {
        Intent intent = new Intent(this, InCallActivity.class);
        intent.putExtra(SipService.EXTRA_CALL_INFO, call);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void setIsVideoCall(boolean isVideoCall) {
        _isVideoCall = isVideoCall;
    }

    public boolean isVideoCall() {
        return _isVideoCall;
    }

    public void setInCallCardInterface(InCallCardInterface cardInterface) {
        _inCallCardInterface = cardInterface;
    }

    public InCallCardInterface getInCallCardInterface() {
        return _inCallCardInterface;
    }
}
