/*
 * Drives the volunteer home screen under Robolectric. It waits for the activities list to get its
 * adapter, then works on the first row's views: the operation tap opens a confirmation dialog
 * whose positive button shows a toast, and the address tap starts MapLocationActivity with the
 * address extra. Two rows inflated separately from the same adapter are then tapped once each.
 */
package com.dorbelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.activity.MapLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** J20: the volunteer home lists the server's activities; apply asks to confirm; the address opens the map. */
public class VolunteerHomepageActivityTest extends AppTest {

    @Test
    public void activitiesComeFromServer() {
        VolunteerHomepageActivity home = Robolectric.buildActivity(VolunteerHomepageActivity.class).setup().get();
        assertEquals("志愿活动", ((TextView) home.findViewById(R.id.header_tv_title)).getText().toString());
        ListView list = home.findViewById(R.id.volunteer_activities_lv);
        // The adapter is only set once the server reply has arrived, so the row count can be read
        // only after this wait. The count of three comes from the served data.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // A null convertView makes the adapter inflate a new row, so clicks on it reach that row's
        // own listeners.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("重阳节敬老慰问", ((TextView) row.findViewById(R.id.ac_item_tv_target)).getText().toString());
        row.findViewById(R.id.ac_item_tv_operation).performClick();
        // ShadowDialog keeps the last dialog shown, which here is the one the operation tap
        // opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定申请参加该活动？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();
        assertEquals("您的申请已提交，", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.ac_item_tv_address).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("浙江省杭州市西湖区文三路100号", map.getStringExtra("address"));

        // each row opens on its own first tap
        View second = list.getAdapter().getView(1, null, list);
        // The first row's body has not been tapped yet, although its operation and address views
        // have been. Each row gets one tap, so a state shared between rows would leave one title
        // hidden.
        row.findViewById(R.id.ac_item).performClick();
        second.findViewById(R.id.ac_item).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ac_item_tv_title).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ac_item_tv_title).getVisibility());
    }
}
