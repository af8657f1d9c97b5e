/*
 * Runs the multi-video wall against a running SipService with two local SIP accounts. The wall is
 * first checked to hold no tiles while the licence limit is zero. Then two tiles are built by hand
 * and a call is placed through a long-pressed tile and the dial pad's result. Other tests send
 * call and media broadcasts to check that the local preview stays visible, and drive a lone
 * RemoteVideoItem through local hold and back to check its elapsed-time view. waitFor runs the
 * main looper until a condition that depends on network replies holds.
 */
package com.renribex.ui.multivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renribex.LicenseCheck;
import com.renribex.R;
import com.renribex.SipRig;
import com.renribex.api.SipCallSession;
import com.renribex.service.SipService;
import com.renribex.service.SipTestSupport;
import com.renribex.ui.common.DialpadWithEdit;
import com.renribex.ui.common.RemoteVideoItem;
import com.renribex.ui.main.MeetingMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testsupport.AppTest;

/** J24: the wall has no tile while the licence refuses; behind it a long-pressed tile carries a call. */
public class MultiVideoWallTest extends AppTest {

    private ServiceController<SipService> service;

    @After
    public void stopService() throws Exception {
        if (service != null) {
            SipTestSupport.stopService(service);
        }
    }

    @Test
    public void licenceRefusesTilesAndATileCarriesACall() throws Exception {
        // Two accounts on one service: the caller that places the call and the callee, 8101, that
        // receives it.
        final long caller = SipTestSupport.addAccount("8000", "sip8000");
        final long callee = SipTestSupport.addAccount("8101", "sip8101");
        service = SipTestSupport.startService();
        // The call is placed only once both accounts report registration.
        waitFor(() -> SipRig.registered(caller) && SipRig.registered(callee));

        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_seting).performClick();
        idle();
        MultiVideoFragmen wall = (MultiVideoFragmen) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        MultiVideoWin win = (MultiVideoWin) main.findViewById(R.id.winScroll);
        // With a limit of zero the wall has created no tile by itself.
        assertEquals(0, LicenseCheck.getInstance().getLimitedNumber());
        assertTrue(win.getRemoteVideoList().isEmpty());

        // behind the licence: the wall is given two tiles and the fragment's listeners
        win.createVideoWithNumber(2);
        // The fragment becomes the wall's trigger listener, and its private _onLongClickListener
        // is fetched by reflection and set on the wall, so tile presses reach the fragment.
        win.setOnTriggerListener(wall);
        win.setOnLongClickListener(
                (View.OnLongClickListener) ReflectionHelpers.getField(wall, "_onLongClickListener"));
        List<RemoteVideoItem> tiles = win.getRemoteVideoList();
        assertTrue(win.getWidth() > 0);
        // Each of the two tiles gets half of the wall's width less one, rounded down: a wall 721
        // px wide gives tiles 360 px wide.
        assertEquals((win.getWidth() - 1) / 2, tiles.get(0).getLayoutParams().width);
        tiles.get(0).performLongClick();
        // The long press is expected to start DialpadWithEdit for a result; the request's intent
        // is used to build the pad below.
        ShadowActivity.IntentForResult dial = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DialpadWithEdit.class.getName(), dial.intent.getComponent().getClassName());

        DialpadWithEdit pad = Robolectric.buildActivity(DialpadWithEdit.class, dial.intent).setup().get();
        // Each digit key's id is looked up by name, dial_key_8 and so on, and the keys are clicked
        // in order.
        for (char c : "8101".toCharArray()) {
            pad.findViewById(pad.getResources().getIdentifier("dial_key_" + c, "id", pad.getPackageName()))
                    .performClick();
        }
        pad.findViewById(R.id.dial_call_btn).performClick();
        // The call button finishes the pad with RESULT_OK and an intent whose result extra is
        // placeCall and whose toCall extra is the typed number.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals("placeCall", result.getStringExtra("result"));
        assertEquals("8101", result.getStringExtra("toCall"));

        // The pad's result is handed back to main as the system would; the tiles below only fill
        // once main has it.
        shadowOf(main).receiveResult(dial.intent, Activity.RESULT_OK, result);
        // the caller's call sits in the long-pressed tile, the callee's in the free one
        waitFor(() -> tiles.get(0).isUsed() && tiles.get(1).isUsed());
        assertEquals("8101", tiles.get(0).getCallInfo().getRemoteNumber());
        assertEquals("8101", texts(tiles.get(0), R.id.call_user).get(0));
        assertEquals(SipCallSession.InvState.INCOMING, tiles.get(1).getCallInfo().getCallState());
        assertEquals(View.VISIBLE, tiles.get(1).findViewById(R.id.call_prompt).getVisibility());

        // After onTrigger with code 2 on the callee's incoming call, both tiles are expected to
        // reach CONFIRMED.
        wall.onTrigger(2, tiles.get(1).getCallInfo());
        waitFor(() -> state(tiles.get(0)) == SipCallSession.InvState.CONFIRMED
                && state(tiles.get(1)) == SipCallSession.InvState.CONFIRMED);
        // onTrigger with code 1 on the caller's tile is followed by both tiles being freed.
        wall.onTrigger(1, tiles.get(0).getCallInfo());
        // audio-only calls: once ended, both tiles are free again
        waitFor(() -> !tiles.get(0).isUsed() && !tiles.get(1).isUsed());
        // The caller's account holds no call any more.
        assertNull(SipRig.callOf(caller));
    }

    @Test
    public void localPreviewStaysWhileATileHoldsVideo() {
        // No accounts are added here; the calls below reach the activity only as broadcasts.
        service = SipTestSupport.startService();
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        // Switches to the wall tab; after idle two tiles are created by hand, since the licence
        // gives none.
        main.findViewById(R.id.main_rb_seting).performClick();
        idle();
        ((MultiVideoWin) main.findViewById(R.id.winScroll)).createVideoWithNumber(2);
        View local = main.findViewById(R.id.local_video);
        // A confirmed, active video call with id 7 arrives as a call-changed broadcast.
        main.sendBroadcast(new Intent(SipService.ACTION_CALL_CHANGED).putExtra(SipService.EXTRA_CALL_INFO,
                call(7, SipCallSession.InvState.CONFIRMED, SipCallSession.MediaStatus.ACTIVE)));
        idle();
        assertEquals(View.VISIBLE, local.getVisibility());
        // the speaker is switched: the media changes with no call queued
        main.sendBroadcast(new Intent(SipService.ACTION_MEDIA_CHANGED));
        idle();
        assertEquals(View.VISIBLE, local.getVisibility());
        // A second call, id 8, still CALLING with no media, must not hide the preview either.
        main.sendBroadcast(new Intent(SipService.ACTION_CALL_CHANGED).putExtra(SipService.EXTRA_CALL_INFO,
                call(8, SipCallSession.InvState.CALLING, SipCallSession.MediaStatus.NONE)));
        idle();
        assertEquals(View.VISIBLE, local.getVisibility());
    }

    @Test
    public void tileTimerRunsAgainAfterLocalHold() {
        // A bare Activity is enough as the context of a lone tile.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteVideoItem tile = new RemoteVideoItem(a, null);
        tile.setCallInfo(call(7, SipCallSession.InvState.CONFIRMED, SipCallSession.MediaStatus.ACTIVE));
        tile.setCallInfo(call(7, SipCallSession.InvState.CONFIRMED, SipCallSession.MediaStatus.LOCAL_HOLD));
        // While the call is on local hold, the elapsed-time view's private mStarted field, read by
        // reflection, is expected false.
        assertFalse((Boolean) ReflectionHelpers.getField(tile.findViewById(R.id.elapsedTime), "mStarted"));
        tile.setCallInfo(call(7, SipCallSession.InvState.CONFIRMED, SipCallSession.MediaStatus.ACTIVE));
        // Back to ACTIVE on the same call id, the same field is expected true again.
        assertTrue((Boolean) ReflectionHelpers.getField(tile.findViewById(R.id.elapsedTime), "mStarted"));
    }

    /** A video call to 8101 in the given state. */
    private static SipCallSession call(int id, int state, int media) {
        // An anonymous subclass whose initializer sets the session's fields directly;
        // remoteContact carries the 8101 number and mediaHasVideo marks a video call.
        return new SipCallSession() {
            {
                callId = id;
                callState = state;
                mediaStatus = media;
                remoteContact = "<sip:8101@127.0.0.1>";
                mediaHasVideo = true;
            }
        };
    }

    private static int state(RemoteVideoItem tile) {
        // -1 stands for a tile with no call, so the CONFIRMED comparison in waitFor is simply
        // false rather than failing on a null.
        return tile.getCallInfo() == null ? -1 : tile.getCallInfo().getCallState();
    }
}
