/*
 * Builds WelcomeActivity, waits for it to finish by itself, then checks that the intent it started
 * names HomePageActivity.
 */
package com.dalmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** J1: the splash opens the home page by itself. */
public class WelcomeActivityTest extends AppTest {

    @Test
    public void splashOpensHomePage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The finish does not come right after setup, so the test polls for it.
        waitFor(() -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
