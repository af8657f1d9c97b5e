/*
 * Checks how NurseHome reacts to the login state. With nobody logged in it starts LoginActivity
 * for a result; a RESULT_OK after a NurseSession login builds the nurse tabs, and a cancel
 * finishes the home. A kefu account that logs in first gets a different tab set. tabTitles reads
 * the tab row for these comparisons, and the last test checks that a second NurseHome brought to
 * front leaves the shared MySipMgr phone initialised.
 */
package com.dalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalmevex.activity.LoginActivity;
import com.dalmevex.sipphone.MySipMgr;
import com.ycl.tabview.library.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** J7: the nurse home asks for a login, then builds its tabs by the account's role. */
public class NurseHomeTest extends NurseSession {

    /**
     * Depends on the TabView's child order: if the tab row is not child 1, the cast and index read
     * the wrong view and every tab assertion fails.
     */
    private static List<String> tabTitles(NurseHome home) {
        TabView tabView = home.findViewById(R.id.tabView);
        // the stand-in TabView: fragment area first, then the row of tabs
        return texts(((ViewGroup) tabView).getChildAt(1), 0);
    }

    @Test
    public void loginFromHomeThenNurseTabs() {
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        login("nurse");
        // The login happens before the result is delivered, so the home already sees a logged-in
        // nurse; idle then lets the tab build run.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("地图", "派单", "服务记录", "我的"), tabTitles(home));
    }

    @Test
    public void kefuGetsStaffAndElderTabs() {
        login("kefu");
        // Logging in before the home is built means no login screen is started and the tabs come
        // straight from the kefu role.
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        assertEquals(Arrays.asList("地图", "工作人员", "老人", "我的"), tabTitles(home));
    }

    @Test
    public void homeClosesWhenLoginIsLeft() {
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
        assertTrue(!((NurseApp) RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void duplicateBroughtToFrontLeavesThePhoneUp() {
        login("nurse");
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        try {
            // the SIP phone as NurseHome sets it up below API 28
            MySipMgr.ins().setContext(home);
            MySipMgr.ins().initPhone();
            Intent again = new Intent(home, NurseHome.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            Robolectric.buildActivity(NurseHome.class, again).create().destroy();
            assertTrue(ReflectionHelpers.<Boolean>getField(MySipMgr.ins(), "_hasInit"));
        } finally {
            // MySipMgr.ins() keeps one shared instance in this static field, and clearing it gives
            // later tests a fresh manager.
            ReflectionHelpers.setStaticField(MySipMgr.class, "_mySipMgr", null);
        }
    }
}
