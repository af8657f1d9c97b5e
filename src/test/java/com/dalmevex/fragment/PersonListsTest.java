/*
 * Logs in as kefu, builds NurseHome and reads the staff and elder lists from the pull-to-refresh
 * views of their fragments. It checks the names from the server and that a row click is handled.
 * It also checks that a pull refills an emptied adapter and that an elder's map button starts
 * MapLocationActivity with that elder's address.
 */
package com.dalmevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmevex.NurseHome;
import com.dalmevex.NurseSession;
import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;
import com.dalmevex.adapter.AgedAdapter;
import com.dalmevex.pojo.AgedPerson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J14: the 客服 member's staff and elder lists, their refresh and their address taps. */
public class PersonListsTest extends NurseSession {

    private NurseHome home;

    /**
     * Returns the pull view of the first fragment of the given type. A missing fragment fails the
     * test with an AssertionError.
     */
    private PullToRefreshListView pullView(Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.pull_refresh);
            }
        }
        throw new AssertionError(type + " is not on the home");
    }

    /** Names in the list; position 0 is the pull label's row. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Starting at 1 skips that row; every other item is expected to be an AgedPerson.
        for (int i = 1; i < list.getCount(); i++) {
            out.add(((AgedPerson) list.getItemAtPosition(i)).getUsername());
        }
        return out;
    }

    /**
     * A synthetic drag goes down at y 10, moves to 100 and then 400, and lifts at 400, 30 ms in
     * all. The test relies on this gesture to start the list's refresh.
     */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 400};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    @Test
    public void staffAndEldersListedRefreshedAndMapped() {
        login("kefu");
        home = Robolectric.buildActivity(NurseHome.class).setup().get();
        ListView staff = pullView(WorkPersonFragment.class).getRefreshableView();
        PullToRefreshListView eldersPull = pullView(AgedPersonFragment.class);
        ListView elders = eldersPull.getRefreshableView();
        // Counts above 1 mean names have arrived beyond the label row.
        waitFor(() -> staff.getCount() > 1 && elders.getCount() > 1);
        assertEquals(java.util.Arrays.asList("王丽"), names(staff));
        assertEquals(java.util.Arrays.asList("张建国", "刘秀英", "陈福生"), names(elders));

        // a row click reaches the pull view
        assertTrue(elders.performItemClick(null, 1, 0));

        // the pull reloads the list from the server
        AgedAdapter adapter = (AgedAdapter) ((android.widget.HeaderViewListAdapter) elders.getAdapter()).getWrappedAdapter();
        // Emptying the adapter first means the later count of 4, the label row plus three names,
        // shows the reload refilled it.
        adapter.clear();
        pullDown(eldersPull);
        waitFor(() -> elders.getCount() == 4);
        assertEquals(java.util.Arrays.asList("张建国", "刘秀英", "陈福生"), names(elders));

        // Position 2, behind the label row, is the second elder, 刘秀英, whose address the map intent
        // must carry.
        View row = elders.getAdapter().getView(2, null, elders);
        row.findViewById(R.id.map_location).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("浙江省杭州市拱墅区湖墅南路200号", map.getStringExtra("address"));

        // an adapter made with people shows them
        assertEquals(2, new AgedAdapter(home, java.util.Arrays.asList(new AgedPerson(), new AgedPerson())).getCount());
    }
}
