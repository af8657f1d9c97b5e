/*
 * Checks the company profile screen. Checking a radio button moves the company ViewPager to its
 * page, and that page's WebView loads its URL. The screen keeps a single CompanyProfileFragment
 * after it is recreated. WebActivity loads the web_url extra and shows the service-site bar for
 * that title. pageOf resolves the pager's fragment for a position through the adapter and reads
 * the last URL its WebView loaded.
 */
package com.eldevan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.dalmevex.R;
import com.dalmevex.activity.WebActivity;
import com.dalmevex.fragment.CompanyProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/** J19: the company profile's three tabs switch its pager, each tab loads its page; WebActivity loads its URL. */
public class FindingsActivityTest extends AppTest {

    @Test
    public void companyTabsSwitchAndLoadTheirPages() {
        FindingsActivity findings = Robolectric.buildActivity(FindingsActivity.class).setup().get();
        ViewPager pager = findings.findViewById(R.id.viewPager_company);
        assertEquals(0, pager.getCurrentItem());

        ((RadioButton) findings.findViewById(R.id.rb_company_recruitment)).setChecked(true);
        // Runs the pending main-looper work before the pager's current item is read.
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("https://company.example/recruitment", pageOf(pager, 2));
        ((RadioButton) findings.findViewById(R.id.rb_company_service_site)).setChecked(true);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://company.example/service-site", pageOf(pager, 1));
    }

    @Test
    public void recreatedScreenHoldsOneProfile() {
        ActivityController<FindingsActivity> controller = Robolectric.buildActivity(FindingsActivity.class).setup();
        // recreate destroys the activity and restores it from saved state. A profile fragment
        // added again on top of the restored one would be counted as a second instance below.
        controller.recreate();
        int profiles = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyProfileFragment) profiles++;
        }
        assertEquals(1, profiles);
    }

    @Test
    public void webActivityLoadsItsUrlAndShowsSiteBarForServiceSite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "https://mp.example/homepage?hid=8")
                .putExtra("web_title", "服务网点");
        // The intent carries both extras before the activity is set up, because it reads them when
        // it is created.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("https://mp.example/homepage?hid=8", shadowOf((WebView) web.findViewById(R.id.wv_test)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.sl_service_site).getVisibility());
    }

    private static String pageOf(ViewPager pager, int position) {
        // Gets the fragment at that position from the adapter. Its view must already exist, or the
        // WebView lookup on the next line has nothing to search.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return shadowOf((WebView) page.getView().findViewById(R.id.company_item_webView)).getLastLoadedUrl();
    }
}
