/*
 * Opens AgedPersonalInfoActivity for one seed elder through elder1 and checks what the server's
 * reply puts on screen. That covers the detail fields, the two contacts on the contacts tab, and a
 * dial intent started only after the confirm dialog's positive button. Two more tests cover
 * timing. A reply held back until the screen is paused and stopped must still add the detail
 * fragment. After recreate, the repeated request must leave exactly one AgedPersonDetailFragment.
 */
package com.dalmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.fragment.AgedPersonDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;
import testsupport.Servers;

/** J17: the elder's detail from the server, the contacts tab, and a contact's number dialled after a confirm. */
public class AgedPersonalInfoActivityTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailContactsAndConfirmedDial() {
        AgedPersonalInfoActivity activity = elder1().get();
        View root = activity.getWindow().getDecorView();
        // The name view belongs to the detail fragment, so it stays null until the reply has been
        // handled and the fragment added.
        waitFor(() -> root.findViewById(R.id.aged_info_tv_name) != null);
        assertEquals("张建国", text(root, R.id.aged_info_tv_name));
        assertEquals("elder1", text(root, R.id.aged_info_tv_account));
        assertEquals("半护", text(root, R.id.aged_info_tv_level));
        assertEquals("浙江省杭州市西湖区文三路100号", text(root, R.id.aged_info_tv_address));
        assertEquals("下棋", text(root, R.id.aged_info_tv_hobby));

        ((RadioButton) root.findViewById(R.id.cb_contact_info)).setChecked(true);
        ListView contacts = root.findViewById(R.id.lv_contact);
        waitFor(() -> contacts.getAdapter() != null);
        // The elder has two contacts, and row 1 is built through the adapter to check the second
        // one.
        assertEquals(2, contacts.getAdapter().getCount());
        View row = contacts.getAdapter().getView(1, null, contacts);
        assertEquals("张丽", text(row, R.id.tv_contact_name));
        assertEquals("女儿", text(row, R.id.tv_contact_relationship));

        row.findViewById(R.id.tv_contact_tel).performClick();
        // Tapping the number only opens a confirm dialog, so no activity has been started yet.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600001002", dial.getDataString());
    }

    /**
     * Builds and fully sets up the activity with the same seed elder id that WorkJobsTest scans;
     * every test here uses this elder.
     */
    private static ActivityController<AgedPersonalInfoActivity> elder1() {
        return Robolectric.buildActivity(AgedPersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AgedPersonalInfoActivity.class).putExtra("age_id", "9d27ce3fde6b4b88a7358e414aed8b8e")).setup();
    }

    @Test
    public void detailArrivingAfterTheUserLeftIsKept() {
        ActivityController<AgedPersonalInfoActivity> c;
        // the server holds its reply until the user has left the screen
        synchronized (Servers.start().data()) {
            c = elder1();
            c.pause().stop();
        }
        FragmentManager fm = c.get().getSupportFragmentManager();
        // The detail fragment must still be committed even though the activity is already stopped.
        waitFor(() -> fm.findFragmentById(R.id.container_for_fragment) != null);
    }

    @Test
    public void rotationShowsOneDetail() {
        ActivityController<AgedPersonalInfoActivity> c = elder1();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.container_for_fragment) != null);
        // The first fragment's mWho is kept so that the wait below can tell when a different
        // fragment instance fills the container.
        String shown = ReflectionHelpers.getField(c.get().getSupportFragmentManager().findFragmentById(R.id.container_for_fragment), "mWho");
        c.recreate();
        FragmentManager fm = c.get().getSupportFragmentManager();
        // the restored fragment keeps its name; the repeated request's reply brings a new one
        waitFor(() -> !shown.equals(ReflectionHelpers.getField(fm.findFragmentById(R.id.container_for_fragment), "mWho")));
        // Exactly one detail fragment must remain, so the restored one has to be replaced, not
        // left beside the new one.
        assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof AgedPersonDetailFragment).count());
    }
}
