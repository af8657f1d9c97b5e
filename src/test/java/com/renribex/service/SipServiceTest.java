/*
 * Runs SipService against the SIP server used by the tests, with accounts stored through
 * SipTestSupport. A receiver registered in setUp records every CALL_CHANGED broadcast into
 * changes. last and state pick the newest entry for an account and direction, so each waitFor
 * polls that list while the service works on its own threads. The tests cover registration with a
 * good and a wrong password, an outgoing call through answer and hangup, a call to an unknown
 * number, and incoming audio and video calls handled from the in-call screen with the nurse cards.
 */
package com.renribex.service;

import static com.renribex.service.SipTestSupport.addAccount;
import static com.renribex.service.SipTestSupport.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalmevex.R;
import com.dalmevex.widget.NurseInCallCard;
import com.dalmevex.widget.NurseVideoInCard;
import com.renribex.MeetingApp;
import com.renribex.api.ISipService;
import com.renribex.api.SipCallSession;
import com.renribex.ui.account.AccountListUtils;
import com.renribex.ui.incall.InCallActivity;
import com.renribex.widgets.CallCardLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import testsupport.AppTest;

public class SipServiceTest extends AppTest {
    private Application app;
    private ServiceController<SipService> service;
    /**
     * Filled by the receiver and read by the waitFor conditions. Entries stay in arrival order,
     * and the state-sequence check depends on that order.
     */
    private final List<SipCallSession> changes = new ArrayList<SipCallSession>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The receiver is registered before any service starts, so no state change is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add((SipCallSession) intent.getParcelableExtra("call_info"));
            }
        }, new IntentFilter("com.renribex.service.CALL_CHANGED"));
    }

    @After
    public void tearDown() throws Exception {
        // Guards the case where a test ends before service is assigned, for example when
        // addAccount throws.
        if (service != null) {
            SipTestSupport.stopService(service);
        }
    }

    private int status(long accId) {
        return AccountListUtils.getAccountDisplay(app, accId).status;
    }

    /** The last broadcast state of the call of that account and direction, or -1. */
    private SipCallSession last(long accId, boolean incoming) {
        // found is overwritten on each match, so the latest broadcast wins. It stays null when
        // nothing matched.
        SipCallSession found = null;
        for (SipCallSession c : changes) {
            if (c.getAccId() == accId && c.isIncoming() == incoming) {
                found = c;
            }
        }
        return found;
    }

    private int state(long accId, boolean incoming) {
        SipCallSession c = last(accId, incoming);
        // -1 stands for no broadcast seen yet, so a wait for any real state keeps polling.
        return c == null ? -1 : c.getCallState();
    }

    /** The in-call screen MeetingApp opens for the incoming call, with the nurse cards. */
    private InCallActivity incomingCallScreen() {
        ((MeetingApp) app).setInCallCardInterface(new MeetingApp.InCallCardInterface() {
            public CallCardLayout onCreateAudioInCallCard() {
                return new NurseInCallCard(app, null);
            }

            public CallCardLayout onCreateVideoInCallCard() {
                return new NurseVideoInCard(app, null);
            }
        });
        // A one-element array lets the lambda keep the intent it found across the retries of
        // waitFor.
        Intent[] shown = new Intent[1];
        // started drains every queued start on each try, so starts for non-incoming calls are
        // dropped along the way.
        waitFor(() -> (shown[0] = started(SipCallSession::isIncoming)) != null);
        // The screen is built from the intent MeetingApp started, which carries call_info. idle
        // then lets the card take the call state.
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, shown[0]).setup().get();
        idle();
        return screen;
    }

    /** The last in-call screen MeetingApp started, since the last look, for a call that matches. */
    private Intent started(Predicate<SipCallSession> which) {
        Intent found = null;
        // Loops until the queue is empty, so each call consumes every start seen so far and keeps
        // only the last one that matches.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            SipCallSession c = i.getParcelableExtra("call_info");
            if (c != null && which.test(c)) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void activeAccountRegistersAndWrongPasswordDoesNot() throws Exception {
        long good = addAccount("8201", "sip8201");
        // The wrong password makes the server refuse this account's registration.
        long bad = addAccount("8002", "wrong");
        service = startService();
        // Status 3 is what SipRig reads as registered. The refused account must settle at 2.
        waitFor(() -> status(good) == 3 && status(bad) == 2);
        AccountListUtils.AccountStatusDisplay shown = AccountListUtils.getAccountDisplay(app, good);
        assertTrue(shown.availableForCalls);
        assertFalse(AccountListUtils.getAccountDisplay(app, bad).availableForCalls);
        // The refused account's label carries the 403 code that the server answered with.
        assertTrue(AccountListUtils.getAccountDisplay(app, bad).statusLabel.contains("403"));

        // Stops through ServiceControl rather than the controller. The good account then has to
        // reach status 4.
        new ServiceControl(app).stopSipService();
        waitFor(() -> status(good) == 4);
    }

    @Test
    public void callIsAnsweredThenHungUpAndUnknownNumberEnds() throws Exception {
        long caller = addAccount("8101", "sip8101");
        long callee = addAccount("8102", "sip8102");
        service = startService();
        ISipService svc = SipTestSupport.binder(service);
        waitFor(() -> status(caller) == 3 && status(callee) == 3);

        // The account id is narrowed to int, as makeCallWithOptions takes it.
        svc.makeCallWithOptions("8102", (int) caller, null);
        waitFor(() -> state(callee, true) == SipCallSession.InvState.INCOMING
                && state(caller, false) == SipCallSession.InvState.EARLY);
        // Answers with 200, using the call id from the callee's latest incoming broadcast.
        svc.answer(last(callee, true).getCallId(), 200);
        waitFor(() -> state(caller, false) == SipCallSession.InvState.CONFIRMED
                && state(callee, true) == SipCallSession.InvState.CONFIRMED);
        svc.hangup(last(caller, false).getCallId(), 0);
        waitFor(() -> state(caller, false) == SipCallSession.InvState.DISCONNECTED
                && state(callee, true) == SipCallSession.InvState.DISCONNECTED);
        // Collects the caller's distinct call states in the order they first appear, from the
        // start of the call to its end.
        List<Integer> outgoing = new ArrayList<Integer>();
        for (SipCallSession c : changes) {
            if (c.getAccId() == caller && !outgoing.contains(c.getCallState())) {
                outgoing.add(c.getCallState());
            }
        }
        assertEquals("[1, 3, 5, 6]", outgoing.toString());

        // Clearing the list means last only sees states of the new call.
        changes.clear();
        svc.makeCallWithOptions("8999", (int) caller, null);
        waitFor(() -> state(caller, false) == SipCallSession.InvState.DISCONNECTED);
        // The server answers 404 for a number that has no account.
        assertEquals(404, last(caller, false).getLastStatusCode());
        // the in-call screen opens after that end was broadcast, and closes
        int ended = last(caller, false).getCallId();
        // Matches on the ended call's id, so a screen opened for the first call is not picked.
        Intent opened = started(c -> c.getCallId() == ended);
        // Built for a call that has already disconnected, the in-call screen finishes at once.
        assertTrue(Robolectric.buildActivity(InCallActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void incomingCallShowsNurseInCallCardAndPickupAnswers() throws Exception {
        long caller = addAccount("8103", "sip8103");
        long callee = addAccount("8201", "sip8201");
        service = startService();
        ISipService svc = SipTestSupport.binder(service);
        waitFor(() -> status(caller) == 3 && status(callee) == 3);

        svc.makeCallWithOptions("8201", (int) caller, null);
        InCallActivity screen = incomingCallScreen();
        CallCardLayout card = screen.getCard();
        // The card comes from the InCallCardInterface set in incomingCallScreen, so an audio call
        // gets NurseInCallCard.
        assertTrue(card instanceof NurseInCallCard);
        assertEquals("8103", ((TextView) card.findViewById(R.id.call_number)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pickup_frame).getVisibility());

        card.findViewById(R.id.pickup_button).performClick();
        // Both the card's own session and the caller's broadcast must reach CONFIRMED before
        // hangup.
        waitFor(() -> card.getCallState().getCallState() == SipCallSession.InvState.CONFIRMED
                && state(caller, false) == SipCallSession.InvState.CONFIRMED);
        card.findViewById(R.id.hangup_button).performClick();
        // Hanging up from the card both disconnects the caller's side and finishes the screen.
        waitFor(() -> state(caller, false) == SipCallSession.InvState.DISCONNECTED && screen.isFinishing());
    }

    @Test
    public void videoCallShowsVideoCardAndCloseDeclinesIt() throws Exception {
        long caller = addAccount("8000", "sip8000");
        long callee = addAccount("8102", "sip8102");
        service = startService();
        waitFor(() -> status(caller) == 3 && status(callee) == 3);
        Bundle video = new Bundle();
        // opt_call_video requests video, so the callee's screen is given the video card and its
        // media reports video.
        video.putBoolean("opt_call_video", true);
        SipTestSupport.binder(service).makeCallWithOptions("8102", (int) caller, video);

        InCallActivity screen = incomingCallScreen();
        assertTrue(screen.getCard() instanceof NurseVideoInCard);
        assertTrue(screen.getCard().getCallState().mediaHasVideo());
        screen.getCard().findViewById(R.id.video_close_btn).performClick();
        waitFor(() -> state(caller, false) == SipCallSession.InvState.DISCONNECTED);
        // Closing the video card declines the call, so the caller sees 603.
        assertEquals(603, last(caller, false).getLastStatusCode());
    }
}
