/*
 * Shows one SIP call at a time in a card inside the container and keeps it current from the
 * ACTION_CALL_CHANGED broadcasts that carry the same call id. The first call comes in the
 * launching intent; later intents replace it only under onNewIntent's rule. Actions from the card
 * come back through onTrigger, which turns each code into a hangup, an answer or an option update
 * on the bound service. The screen finishes when a state is after-ended, or when the running
 * SipService no longer lists the shown call.
 */
package com.renribex.ui.incall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renribex.MeetingApp;
import com.renribex.R;
import com.renribex.api.ISipService;
import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.ui.common.IOnCallActionTrigger;
import com.renribex.utils.Log;
import com.renribex.widgets.CallCardLayout;

/**
 * The in-call screen: shows the card the application's InCallCardInterface makes for the call
 * (audio or video; the phone's own DialInCallCard / VideoInCard when it makes none), keeps it
 * up to date from CALL_CHANGED and carries the card's actions to the SIP service.
 */
public class InCallActivity extends Activity implements IOnCallActionTrigger {
    private static final String THIS_FILE = "InCallActivity";

    private FrameLayout _container;
    /**
     * Card for the call in _call; it is replaced when a call with another id is shown.
     */
    private CallCardLayout _card;
    /**
     * Latest state received for the shown call; its id decides which broadcasts and intents apply.
     */
    private SipCallSession _call;
    private ISipService _service;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a binding that was made.
     */
    private boolean _bound = false;

    private final ServiceConnection _connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            _service = ISipService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            _service = null;
        }
    };

    private final BroadcastReceiver _callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SipCallSession call = intent.getParcelableExtra(SipService.EXTRA_CALL_INFO);
            // Broadcasts for other calls, those arriving before any call is shown, and those
            // arriving while finishing are ignored.
            if (call != null && _call != null && call.getCallId() == _call.getCallId() && !isFinishing()) {
                updateCall(call);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incall);
        _container = (FrameLayout) findViewById(R.id.incall_card_container);
        IntentFilter filter = new IntentFilter(SipService.ACTION_CALL_CHANGED);
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other
        // applications' broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(_callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(_callReceiver, filter);
        }
        _bound = bindService(new Intent(this, SipService.class), _connection, Context.BIND_AUTO_CREATE);
        // A launching intent without a call makes showCall finish the screen at once.
        showCall((SipCallSession) getIntent().getParcelableExtra(SipService.EXTRA_CALL_INFO));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SipCallSession call = intent.getParcelableExtra(SipService.EXTRA_CALL_INFO);
        // a new call replaces the shown one only once that one has ended
        if (call != null && (_call == null || _call.isAfterEnded() || call.getCallId() == _call.getCallId())) {
            showCall(call);
        }
    }

    private void showCall(SipCallSession call) {
        if (call == null) {
            finish();
            return;
        }
        // A card is built only for the first call or a different call id, and the old card is
        // terminated and removed first. Video or audio is fixed from the state at creation; later
        // states of the same call reuse the card.
        if (_card == null || _call == null || _call.getCallId() != call.getCallId()) {
            if (_card != null) {
                _card.terminate();
                _container.removeAllViews();
            }
            _card = createCard(call.mediaHasVideo());
            _container.addView(_card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            _card.setOnTriggerListener(this);
            // setIsCalling gets true for an outgoing call.
            _card.setIsCalling(!call.isIncoming());
        }
        // updateCall may already finish on an ended state; closeIfEnded then returns early because
        // isFinishing is true.
        updateCall(call);
        closeIfEnded();
    }

    /** Closes the screen when the service no longer holds the shown call: it ended unseen. */
    private void closeIfEnded() {
        // With no running service instance, nothing is known about the call, so the screen stays
        // open.
        SipService sip = SipService.getInstance();
        if (sip == null || isFinishing()) {
            return;
        }
        // Example: the service holds calls 3 and 5 while call 4 is shown, so the card is
        // terminated and the screen closes. This relies on _call and _card having been set by
        // showCall.
        for (SipCallSession held : sip.getCalls()) {
            if (held.getCallId() == _call.getCallId()) {
                return;
            }
        }
        _card.terminate();
        finish();
    }

    private CallCardLayout createCard(boolean video) {
        CallCardLayout card = null;
        // The application's card factory is asked first. A different Application class, a null
        // factory or a null card falls back to the built-in cards.
        if (getApplication() instanceof MeetingApp) {
            MeetingApp.InCallCardInterface cards = ((MeetingApp) getApplication()).getInCallCardInterface();
            if (cards != null) {
                card = video ? cards.onCreateVideoInCallCard() : cards.onCreateAudioInCallCard();
            }
        }
        if (card == null) {
            card = video ? new VideoInCard(this, null) : new DialInCallCard(this, null);
        }
        return card;
    }

    private void updateCall(SipCallSession call) {
        // _call is replaced before the card sees the state, so later broadcasts and intents are
        // matched against the newest state.
        _call = call;
        _card.setCallState(call);
        if (call.isAfterEnded()) {
            _card.terminate();
            finish();
        }
    }

    /** The card shown now (null before the first call). */
    public CallCardLayout getCard() {
        return _card;
    }

    @Override
    public void onTrigger(int whichAction, SipCallSession call) {
        // A null call from the card means the call shown now.
        if (call == null) {
            call = _call;
        }
        if (_service == null || call == null) {
            Log.e(THIS_FILE, "No service for action " + whichAction);
            return;
        }
        try {
            Bundle options = new Bundle();
            switch (whichAction) {
                // SIP codes used: hangup with 0 ends the call, answer with 200 accepts it, and
                // hangup with 603 declines it. After either hangup, closeIfEnded closes the screen
                // if the service has already dropped the call.
                case TERMINATE_CALL:
                    _service.hangup(call.getCallId(), 0);
                    closeIfEnded();
                    break;
                case TAKE_CALL:
                    _service.answer(call.getCallId(), 200);
                    break;
                case DECLINE_CALL:
                    _service.hangup(call.getCallId(), 603);
                    closeIfEnded();
                    break;
                // Each on/off pair sets one boolean option, true for the on code: MUTE_ON (4) sets
                // OPT_MIC_MUTE true and MUTE_OFF (5) sets it false. A fresh Bundle carries only
                // that option.
                case MUTE_ON:
                case MUTE_OFF:
                    options.putBoolean(SipService.OPT_MIC_MUTE, whichAction == MUTE_ON);
                    _service.updateCallOptions(call.getCallId(), options);
                    break;
                case BLUETOOTH_ON:
                case BLUETOOTH_OFF:
                    options.putBoolean(SipService.OPT_BLUETOOTH, whichAction == BLUETOOTH_ON);
                    _service.updateCallOptions(call.getCallId(), options);
                    break;
                case SPEAKER_ON:
                case SPEAKER_OFF:
                    options.putBoolean(SipService.OPT_SPEAKER, whichAction == SPEAKER_ON);
                    _service.updateCallOptions(call.getCallId(), options);
                    break;
                case START_VIDEO:
                case STOP_VIDEO:
                    options.putBoolean(SipService.OPT_CALL_VIDEO, whichAction == START_VIDEO);
                    _service.updateCallOptions(call.getCallId(), options);
                    break;
                // Unknown action codes do nothing.
                default:
                    break;
            }
        } catch (RemoteException e) {
            Log.e(THIS_FILE, "Service call failed for action " + whichAction, e);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is always removed; the service is unbound only if
        // the bind succeeded, and a failing unbind is only logged.
        unregisterReceiver(_callReceiver);
        if (_bound) {
            try {
                unbindService(_connection);
            } catch (Exception e) {
                Log.w(THIS_FILE, "Unable to unbind", e);
            }
        }
        super.onDestroy();
    }
}
