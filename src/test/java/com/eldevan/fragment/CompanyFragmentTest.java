/*
 * Hosts CompanyFragment in a plain FragmentActivity, with false passed to newInstance. It checks
 * that the back control is hidden, that MyWebView loads the homepage URL, and that tapping the
 * service-site row starts WebActivity with the same URL and the company_service_site string as its
 * title.
 */
package com.eldevan.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmevex.R;
import com.dalmevex.activity.WebActivity;
import com.dalmevex.widget.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** J19: the company page (nothing in the app hosts it, so a bare activity does) loads its page; its rows open theirs. */
public class CompanyFragmentTest extends AppTest {

    @Test
    public void loadsPageAndRowsOpenTheirPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompanyFragment company = CompanyFragment.newInstance("company", false);
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, company).commitNow();
        View view = company.getView();
        assertEquals(View.GONE, view.findViewById(R.id.header_ll_back).getVisibility());
        assertEquals("https://mp.example/homepage?hid=8", shadowOf((MyWebView) view.findViewById(R.id.company_webView)).getLastLoadedUrl());

        view.findViewById(R.id.company_ll_service_site).performClick();
        idle(); // ButterKnife re-enables taps on the next loop
        // The fragment's startActivity is recorded on the host activity, so the intent is read
        // from the host's shadow.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://mp.example/homepage?hid=8", page.getStringExtra("web_url"));
        // The expected title is resolved from the same string resource, so the check holds in any
        // locale.
        assertEquals(host.getString(R.string.company_service_site), page.getStringExtra("web_title"));
    }
}
