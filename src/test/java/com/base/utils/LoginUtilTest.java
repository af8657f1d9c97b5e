/*
 * Drives LoginUtil.login twice from a LoginActivity built by Robolectric. The wrong password must
 * show its toast and leave the app logged out. The right password must mark the app logged in,
 * fill in its account and call number, and write the login, account, station and user-type
 * preference keys.
 */
package com.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevex.NurseApp;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.utils.SharePrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class LoginUtilTest extends AppTest {

    @Test
    public void loginAgainstTheServerStoresTheNurseAndAWrongPasswordShowsItsMessage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        NurseApp app = (NurseApp) activity.getApplication();

        LoginUtil.login(activity, "nurse", "wrong", app);
        // The login reply is handled asynchronously, so the test polls until a toast exists before
        // it reads the toast's text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isLogin());

        LoginUtil.login(activity, "nurse", "123456", app);
        // The account and preferences are filled only once the reply has been handled, so every
        // check below depends on this wait.
        waitFor(app::isLogin);
        assertEquals("u8001", app.getLoginAccount().getId());
        assertEquals("8001", app.getCallNo());
        assertTrue(SharePrefsUtil.getInstance().getBoolean("sp_is_login"));
        assertEquals("nurse", SharePrefsUtil.getInstance().getString("sp_account"));
        assertEquals("st01", SharePrefsUtil.getInstance().getString("sp_station_id"));
        assertEquals("user_type_nurse", SharePrefsUtil.getInstance().getString("current_user_type"));
    }
}
