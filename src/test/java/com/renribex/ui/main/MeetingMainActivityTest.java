/*
 * Drives MeetingMainActivity through its tab buttons in Robolectric and checks which fragment sits
 * in main_content after each click, reading it through shown. The one test also checks the
 * permission request made at start and the meeting list's row count. It checks which activity a
 * list row and the add button start, then returns to the home tab. Each tab click is followed by
 * idle so the switch has run before the check.
 */
package com.renribex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.renribex.R;
import com.renribex.ui.help.HelpFragmen;
import com.renribex.ui.home.HomeFragmen;
import com.renribex.ui.meeting.AddGroupActivity;
import com.renribex.ui.meeting.MeetingFragmen;
import com.renribex.ui.multivideo.ManyVideoActivity;
import com.renribex.ui.multivideo.MultiVideoFragmen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import testsupport.AppTest;

/** J25: the SIP phone's main screen asks for the call permissions and switches its tabs; the meeting tab opens its screens. */
public class MeetingMainActivityTest extends AppTest {

    @Test
    public void tabsShowTheirFragments() {
        // setup() takes the activity through create, start and resume, so the first tab's fragment
        // and the permission request already exist here.
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragmen);
        // the dial tab places calls only with these granted
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)));

        main.findViewById(R.id.main_rb_seting).performClick();
        // Runs what the click posted to the main looper before the container is read again.
        idle();
        assertTrue(shown(main) instanceof MultiVideoFragmen);
        main.findViewById(R.id.main_rb_help).performClick();
        idle();
        assertTrue(shown(main) instanceof HelpFragmen);
        main.findViewById(R.id.main_rb_metting).performClick();
        idle();
        assertTrue(shown(main) instanceof MeetingFragmen);

        ListView meetings = (ListView) main.findViewById(R.id.meeting_list);
        // The shadow lays out the adapter's rows, which the row click below needs; the test
        // expects ten meetings in the list.
        shadowOf(meetings).populateItems();
        assertEquals(10, meetings.getAdapter().getCount());
        shadowOf(meetings).performItemClick(0);
        // getNextStartedActivity takes the intent off the shadow's queue, so the next check sees
        // only what the add button started.
        assertEquals(ManyVideoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.nvg_add_btn).performClick();
        assertEquals(AddGroupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_rb_home).performClick();
        idle();
        assertTrue(shown(main) instanceof HomeFragmen);
    }

    /**
     * The fragment attached to main_content, or null when none is.
     */
    private static Fragment shown(MeetingMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
