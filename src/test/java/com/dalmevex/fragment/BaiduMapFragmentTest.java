/*
 * Logs in as the nurse, builds NurseHome and checks its map tab against the four people the server
 * returns for that nurse. One test checks one marker per person at the expected coordinates, the
 * card a marker tap shows and the face picture reset. The other walks the search box: empty input,
 * a partial name, pinyin suggestions, and an exact name that centres the map and leads to the
 * person's detail screen.
 */
package com.dalmevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dalmevex.NurseHome;
import com.dalmevex.NurseSession;
import com.dalmevex.R;
import com.dalmevex.activity.AgedPersonalInfoActivity;
import com.dalmevex.pojo.AgedPerson;
import com.dalmevex.widget.ProfileInfoCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J8: the map of the people the server gives the nurse, the marker card and the name search. */
public class BaiduMapFragmentTest extends NurseSession {

    /**
     * The age_id the detail screen must receive for 张建国.
     */
    private static final String ELDER1_ID = "9d27ce3fde6b4b88a7358e414aed8b8e";

    private NurseHome home;
    private MapView mapView;

    /**
     * Sets home and mapView for the test and returns once at least four overlays, one per expected
     * person, are on the map.
     */
    private BaiduMap openMap() {
        login("nurse");
        home = Robolectric.buildActivity(NurseHome.class).setup().get();
        mapView = home.findViewById(R.id.baiduMap);
        final BaiduMap map = mapView.getMap();
        waitFor(() -> map.getOverlays().size() >= 4);
        return map;
    }

    /**
     * Lets about 1.5 s of wall-clock time pass, advancing the looper by 50 ms and sleeping 50 ms
     * in turn. This lets both posted tasks and work on other threads finish. An interrupt ends it
     * early.
     */
    private void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idleFor(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void oneMarkerPerPersonAndTapShowsCard() {
        BaiduMap map = openMap();
        ((EditText) home.findViewById(R.id.main_search)).setText("liu");
        RecyclerView names = home.findViewById(R.id.main_recycler);
        // Two rows are expected: the letter header and the one matching name.
        waitFor(() -> names.getChildCount() == 2);
        // the home notifies the map tab again on resume and on every tab visit
        home.sendFragmentVisibilityChange(0, true);
        settle();
        // the reloaded names reach the suggestion list through its adapter
        assertEquals(names.getAdapter().getItemCount(), names.getChildCount());

        Map<String, String> expected = new HashMap<>();
        expected.put("张建国", "30.277,120.131");
        expected.put("刘秀英", "30.2905,120.152");
        expected.put("陈福生", "30.2556,120.1712");
        expected.put("李敏", "30.21,120.211");
        Map<String, String> shown = new HashMap<>();
        // Every overlay must be a Marker whose title is the username of the AgedPerson stored
        // under person. put returns null only for a new title, so a second marker for one name
        // fails.
        for (Overlay o : map.getOverlays()) {
            Marker m = (Marker) o;
            assertEquals(m.getTitle(), ((AgedPerson) m.getExtraInfo().get("person")).getUsername());
            assertNull("one marker per person", shown.put(m.getTitle(), m.getPosition().latitude + "," + m.getPosition().longitude));
        }
        assertEquals(expected, shown);

        View card = home.findViewById(R.id.profile_info_layout);
        assertEquals(View.GONE, card.getVisibility());
        // Marker views are children of the MapView, found by their content description.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if ("刘秀英".contentEquals(mapView.getChildAt(i).getContentDescription())) {
                mapView.getChildAt(i).performClick();
            }
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("刘秀英", ((TextView) card.findViewById(R.id.name_v)).getText().toString());
        assertEquals("浙江省杭州市拱墅区湖墅南路200号", ((TextView) card.findViewById(R.id.address_v)).getText().toString());

        // her face, once loaded, is not shown for a person without a picture
        ImageView face = card.findViewById(R.id.face_pic_v);
        // The placeholder drawable is the sign that no loaded picture is showing.
        waitFor(() -> shadowOf(face.getDrawable()).getCreatedFromResId() != R.drawable.user);
        ((ProfileInfoCard) card).displayAgedInfo(new AgedPerson());
        assertEquals(R.drawable.user, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchNeedsTheExactNameAndDetailOpensTheElder() {
        BaiduMap map = openMap();
        EditText search = home.findViewById(R.id.main_search);
        View go = home.findViewById(R.id.tv_search);

        // An empty box gives the empty-value tip.
        go.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_value_tips), ShadowToast.getTextOfLatestToast());

        // A part of a name finds nobody; only an exact name opens a card.
        search.setText("张");
        go.performClick();
        assertEquals("未找到相关信息，请确认输入是否有误", ShadowToast.getTextOfLatestToast());

        // pinyin suggestions: a letter header (view type 1) and the matching name
        search.setText("liu");
        RecyclerView list = home.findViewById(R.id.main_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("L", ((TextView) list.getChildAt(0)).getText().toString());
        // Clicking the name row copies the name into the search box.
        list.getChildAt(1).performClick();
        assertEquals("刘秀英", search.getText().toString());

        search.setText("张建国");
        go.performClick();
        View card = home.findViewById(R.id.profile_info_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("张建国", ((TextView) card.findViewById(R.id.name_v)).getText().toString());
        // The map centres on the person found; 30.277 is 张建国's latitude in the expected table
        // above.
        assertEquals(30.277, map.getMapStatus().target.latitude, 1e-6);

        card.findViewById(R.id.check_detail_v).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AgedPersonalInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ELDER1_ID, detail.getStringExtra("age_id"));
    }
}
