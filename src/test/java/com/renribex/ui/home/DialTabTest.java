/*
 * Drives the dial pad of MeetingMainActivity with SipService running. dial presses the dial_key_
 * view for each digit, found by resource name, and then the call button. With the permissions
 * granted, the typed number is cleared and a SIP call reaches the callee's account. Without them,
 * the number stays and no call exists. After the phone line is picked in the navg_user chooser,
 * the number goes out as an ACTION_CALL tel intent instead.
 */
package com.renribex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.renribex.R;
import com.renribex.SipRig;
import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.service.SipTestSupport;
import com.renribex.ui.main.MeetingMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppTest;

/** J25 dial tab: a number typed on the pad is called through SipService, or through the phone's line. */
public class DialTabTest extends AppTest {

    private ServiceController<SipService> service;

    @After
    public void stopService() throws Exception {
        // Runs after each test. All three tests start the service, so it is set here.
        SipTestSupport.stopService(service);
    }

    @Test
    public void numberDialledOnThePadIsCalled() throws Exception {
        final long caller = SipTestSupport.addAccount("8000", "sip8000");
        final long callee = SipTestSupport.addAccount("8101", "sip8101");
        service = SipTestSupport.startService();
        // Both accounts must be registered before dialling, or the call would have no registered
        // peer to reach.
        waitFor(() -> SipRig.registered(caller) && SipRig.registered(callee));

        // USE_SIP, RECORD_AUDIO and READ_CONTACTS are granted before the activity is built. The
        // second test leaves them out and gets no call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_SIP,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        idle();
        dial(main, "8101");
        // An emptied field shows that the number was taken to be called.
        assertEquals("", ((EditText) main.findViewById(R.id.numbenr_txt)).getText().toString());
        // callOf returns null until the service creates the call, so the null check comes before
        // the state is read.
        waitFor(() -> SipRig.callOf(callee) != null
                && SipRig.callOf(callee).getCallState() == SipCallSession.InvState.INCOMING);
        SipCallSession in = SipRig.callOf(callee);
        // Each side sees the other's number: the callee gets 8000 and the caller 8101.
        assertEquals("8000", in.getRemoteNumber());
        assertEquals("8101", SipRig.callOf(caller).getRemoteNumber());
    }

    @Test
    public void numberStaysWhenPermissionsAreNotGranted() throws Exception {
        SipTestSupport.addAccount("8000", "sip8000");
        service = SipTestSupport.startService();
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        idle();
        dial(main, "8101");
        // Without permissions the digits stay in the field.
        assertEquals("8101", ((EditText) main.findViewById(R.id.numbenr_txt)).getText().toString());
        // No session in getCalls means no SIP call was started.
        assertTrue(SipService.getInstance().getCalls().isEmpty());
    }

    @Test
    public void phoneLineChosenHandsTheNumberToTheDialler() {
        service = SipTestSupport.startService();
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        main.findViewById(R.id.navg_user).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser offers a single item, and picking it switches dialling to the phone line.
        assertEquals(1, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(0);

        dial(main, "8101");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the digits as typed, so 8101 becomes tel:8101.
        assertEquals("tel:8101", call.getDataString());
        assertTrue(SipService.getInstance().getCalls().isEmpty());
    }

    private static void dial(Activity main, String number) {
        for (char c : number.toCharArray()) {
            // Each digit is turned into an id by name, so digit 8 looks up dial_key_8 in the
            // activity's package.
            main.findViewById(main.getResources().getIdentifier("dial_key_" + c, "id", main.getPackageName()))
                    .performClick();
        }
        main.findViewById(R.id.dial_call_btn).performClick();
    }
}
