/*
 * Robolectric tests that click parts of HomePageActivity, then read the next started activity from
 * the shadow to check where each click leads. Login state and user type are written through
 * SharePrefsUtil before the click, so the routing decision made at click time sees them. Each
 * checked tap is followed by next(), which idles and takes one intent off the started-activity
 * queue, so taps and intents stay paired.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.base.activity.AndroidQTestActivity;
import com.base.activity.ShowImagesDetailActivity;
import com.dalmevex.NurseHome;
import com.dalmevex.R;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.utils.SharePrefsUtil;
import com.dorbelor.VolunteerHomepageActivity;
import com.eldevan.AgedHomePageActivity;
import com.eldevan.activity.FindingsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import testsupport.AppTest;

/** J2: where the home page's banner, rows, prompt and handlers lead. */
public class HomePageRoutesTest extends AppTest {

    /**
     * Each call builds a new resumed activity, so no two tests share views.
     */
    private HomePageActivity home() {
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    private static String next(HomePageActivity home) {
        idle(); // lets ButterKnife's debounce take the next tap
        // getNextStartedActivity takes the next intent off the queue, so repeated calls walk
        // through the activities in the order they were started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerTapOpensViewerOnThatPicture() {
        HomePageActivity home = home();
        // The banner's first child is cast to its ViewPager. instantiateItem at position 2 builds
        // that page's view, so it can be clicked without scrolling.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowImagesDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Starting the viewer with the captured intent tests what that intent carries. Page index
        // 2 must be current and is shown one-based over four pictures as "3/4".
        ShowImagesDetailActivity viewer = Robolectric.buildActivity(ShowImagesDetailActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.show_images_vp)).getCurrentItem());
        assertEquals("3/4", ((TextView) viewer.findViewById(R.id.show_images_tv_index)).getText().toString());
    }

    @Test
    public void offlineRowRoutesByLoginAndUserType() {
        HomePageActivity home = home();
        SharePrefsUtil prefs = SharePrefsUtil.getInstance();
        // While logged out, the row leads to login whatever the user type is.
        prefs.putBoolean("sp_is_login", false);
        home.findViewById(R.id.ll_offline_product).performClick();
        assertEquals(LoginActivity.class.getName(), next(home));

        prefs.putBoolean("sp_is_login", true);
        prefs.putString("current_user_type", "user_type_nurse");
        home.findViewById(R.id.ll_offline_product).performClick();
        assertEquals(NurseHome.class.getName(), next(home));

        // Only the user type changes here; login is still true from the previous step.
        prefs.putString("current_user_type", "user_type_aged");
        home.findViewById(R.id.ll_offline_product).performClick();
        assertEquals(AgedHomePageActivity.class.getName(), next(home));
    }

    @Test
    public void newsRowPromptAndLayoutHandlersOpenTheirScreens() {
        HomePageActivity home = home();
        home.findViewById(R.id.ll_news).performClick();
        assertEquals(FindingsActivity.class.getName(), next(home));

        // These entries are found by the text they show rather than by id.
        clickText(home, "志愿者之家");
        assertEquals(VolunteerHomepageActivity.class.getName(), next(home));
        clickText(home, "拍照测试");
        assertEquals(AndroidQTestActivity.class.getName(), next(home));

        // This test never marks the user as logged in, and the latest dialog is expected to be the
        // login prompt (the next test checks the logged-in case). Its positive button must lead to
        // LoginActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("检测到您未登陆，是否马上登陆", ((TextView) prompt.findViewById(R.id.txt_msg)).getText().toString());
        prompt.findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), next(home));
    }

    @Test
    public void loggedInUserIsNotPromptedToLogIn() {
        // Written before the activity is built, because the test expects the prompt to be decided
        // while the activity is being set up.
        SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
        home();
        // Null means that no dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void clickText(HomePageActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view showing the text. If no view shows it, the list is empty and
        // get(0) throws.
        found.get(0).performClick();
    }
}
