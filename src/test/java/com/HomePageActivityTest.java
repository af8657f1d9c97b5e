/*
 * Robolectric tests of HomePageActivity. The first checks that checking either radio button shows
 * its web view and hides the other. The second checks that the banner's image loader accepts a
 * drawable resource id.
 */
package com;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.base.utils.GlideImageLoader;
import com.dalmevex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** J2: the radio group shows one of the two web pages at a time. */
public class HomePageActivityTest extends AppTest {

    @Test
    public void radioGroupSwitchesWebPages() {
        // setup() takes the activity through create, start and resume, so the views and radio
        // listeners exist before the test touches them.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        WebView company = home.findViewById(R.id.homePage_wv);
        WebView industry = home.findViewById(R.id.homePage_wv_other);

        ((RadioButton) home.findViewById(R.id.homePage_rb_industry)).setChecked(true);
        // Checking industry first and then company tests the switch in both directions, not just
        // the starting state.
        assertEquals(View.GONE, company.getVisibility());
        assertEquals(View.VISIBLE, industry.getVisibility());

        ((RadioButton) home.findViewById(R.id.homePage_rb_company)).setChecked(true);
        assertEquals(View.VISIBLE, company.getVisibility());
        assertEquals(View.GONE, industry.getVisibility());
    }

    @Test
    public void bannerLoaderTakesAResourceId() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // This test has no assertion. It passes if displayImage returns without throwing for an
        // int resource.
        new GlideImageLoader().displayImage(home, R.drawable.a1, new ImageView(home));
    }
}
