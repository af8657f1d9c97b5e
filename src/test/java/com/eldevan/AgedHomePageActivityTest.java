/*
 * Starts the aged-user home with an elder id and a user name stored in SharePrefsUtil. It reads
 * the EasyNavigationBar's children by position, taking child 0 as the ViewPager and child 2 as the
 * tab row. After switching to the third tab, it collects the MineFragment instances that the
 * fragment manager holds, and treats the first as the records page and the second as the personal
 * centre. Both the centre's rows and the records page's buttons must then produce URLs built from
 * RECORDS, a TYPE value and the stored elder id.
 */
package com.eldevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.utils.SharePrefsUtil;
import com.eldevan.fragment.MineFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

/** J18: the aged home's three tabs; the records tab's two buttons load the two record pages, the centre's two rows open them. */
public class AgedHomePageActivityTest extends AppTest {

    /**
     * Common prefix of the record URLs. For example, TYPE 2 with age_id E8101 gives RECORDS
     * followed by "2&ELDERUSER_ID=E8101".
     */
    private static final String RECORDS = "http://app.example/appSubport/getAppBasicsByUserid.do?TYPE=";

    @Test
    public void threeTabsAndTheTwoRecordPages() {
        // Both preferences are written before the activity is built, so the screen and its
        // fragments can read them when they are created.
        SharePrefsUtil.getInstance().putString("age_id", "E8101");
        SharePrefsUtil.getInstance().putString("sp_user_name", "王大爷");
        AgedHomePageActivity home = Robolectric.buildActivity(AgedHomePageActivity.class).setup().get();
        TextView title = home.findViewById(R.id.header_tv_title);
        EasyNavigationBar bar = home.findViewById(R.id.navigationBar);
        // The children are found by index, so these casts depend on the order of the bar's
        // internal layout.
        ViewPager pager = (ViewPager) bar.getChildAt(0);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(2);
        assertEquals(3, tabs.getChildCount());
        assertEquals("我的服务", title.getText().toString());

        // Tapping the third tab moves the pager to item 2 and changes the header title. idle runs
        // the pending main-looper work before either is read.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("个人中心", title.getText().toString());

        // The records page and the centre are told apart only by their order in the fragment
        // manager.
        List<MineFragment> mines = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mines.add((MineFragment) f);
        }
        View records = mines.get(0).getView();
        View centre = mines.get(1).getView();
        assertEquals(View.GONE, records.findViewById(R.id.ll).getVisibility());
        assertEquals("王大爷", ((TextView) centre.findViewById(R.id.mine_tv_name)).getText().toString());
        centre.findViewById(R.id.mine_rl_dangan).performClick();
        idle();
        assertEquals(RECORDS + "2&ELDERUSER_ID=E8101", shadowOf(home).getNextStartedActivity().getStringExtra("web_url"));
        // Getting null here proves that the row tap started exactly one screen. It also empties
        // the queue before the next row is tapped.
        assertNull(shadowOf(home).getNextStartedActivity());
        centre.findViewById(R.id.mine_rl_jilv).performClick();
        idle();
        assertEquals(RECORDS + "3&ELDERUSER_ID=E8101", shadowOf(home).getNextStartedActivity().getStringExtra("web_url"));

        // Pins the resource ids of both buttons to exact values, so any renumbering of the
        // resources fails here.
        assertEquals(2131296415, R.id.mine_bt_dangan);
        assertEquals(2131296416, R.id.mine_bt_jilv);
        WebView web = records.findViewById(R.id.wv);
        // jilv is pressed before dangan, so each click changes the last URL loaded into the same
        // WebView. This shows that each button loads its own TYPE.
        records.findViewById(R.id.mine_bt_jilv).performClick();
        idle(); // ButterKnife re-enables taps on the next loop
        assertEquals(RECORDS + "3&ELDERUSER_ID=E8101", shadowOf(web).getLastLoadedUrl());
        records.findViewById(R.id.mine_bt_dangan).performClick();
        idle();
        assertEquals(RECORDS + "2&ELDERUSER_ID=E8101", shadowOf(web).getLastLoadedUrl());
    }
}
