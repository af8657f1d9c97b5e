/*
 * Drives LoginActivity through Robolectric. Each test types credentials, clicks the login button,
 * waits for the asynchronous answer, then checks where the activity went and what NurseApp and
 * SharePrefsUtil now hold. The nurse, kefu and elder accounts take different routes: a new
 * NurseHome, a result back to a calling NurseHome after a permission request, or
 * AgedHomePageActivity. Failed and empty logins must leave the activity open and show a toast. The
 * logout test runs the same confirm-dialog path on two home activities and expects the login flag
 * cleared and LoginActivity started.
 */
package com.dalmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import com.dalmevex.NurseApp;
import com.dalmevex.NurseHome;
import com.dalmevex.R;
import com.dalmevex.utils.SharePrefsUtil;
import com.dorbelor.VolunteerHomepageActivity;
import com.dorbelor.fragment.VolunteerMineFragment;
import com.eldevan.AgedHomePageActivity;
import com.eldevan.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** J5: login through LoginUtil against the server replacement, and logout. */
public class LoginActivityTest extends AppTest {

    /**
     * Fills both fields on a fully set-up activity, clicks login and returns at once. Callers that
     * expect a server answer must wait for it themselves, while field checks can be asserted
     * straight away.
     */
    private LoginActivity login(String account, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_et_pwd)).setText(pwd);
        activity.findViewById(R.id.login_bt_login).performClick();
        return activity;
    }

    private static NurseApp app() {
        return (NurseApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void nurseLoginReachesNurseHome() {
        // Grants the runtime permissions first, so this login can go on to NurseHome without a
        // permission request of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_SIP, Manifest.permission.READ_CONTACTS);
        LoginActivity activity = login("nurse", "123456");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(NurseHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(app().isLogin());
        // The call number is the one the server gives the nurse account; the kefu test expects
        // 8002 instead.
        assertEquals("8001", app().getCallNo());
        assertEquals("user_type_nurse", SharePrefsUtil.getInstance().getString("current_user_type"));
    }

    @Test
    public void nurseLoginForNurseHomeAsksPermissionsThenReturnsOk() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Makes the activity look as if NurseHome started it for a result, which turns the end of
        // the login into setResult and finish rather than a new NurseHome.
        shadowOf(activity).setCallingActivity(new ComponentName(activity, NurseHome.class));
        ((EditText) activity.findViewById(R.id.login_et_account)).setText("kefu");
        ((EditText) activity.findViewById(R.id.login_et_pwd)).setText("123456");
        activity.findViewById(R.id.login_bt_login).performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);

        // Permissions are asked for; the login goes on whatever the answer.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array starts at zero, so every entry is set to PERMISSION_DENIED explicitly.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The request code read back from the shadow lets the activity match this answer to its
        // own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, denied);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the permission request, no second NurseHome
        }
        assertEquals("8002", app().getCallNo());
    }

    @Test
    public void elderLoginReachesAgedHome() {
        LoginActivity activity = login("elder1", "123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgedHomePageActivity.class.getName(), next.getComponent().getClassName());
        // The elder route is checked through shared preferences: the login flag, the user type and
        // a non-empty age_id.
        assertTrue(SharePrefsUtil.getInstance().getBoolean("sp_is_login"));
        assertEquals("user_type_aged", SharePrefsUtil.getInstance().getString("current_user_type"));
        assertFalse(SharePrefsUtil.getInstance().getString("age_id").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity activity = login("nurse", "wrong");
        // The server answer arrives asynchronously, so the test waits for the toast before reading
        // it.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(app().isLogin());
    }

    @Test
    public void emptyFieldStopsLogin() {
        // Asserted without waiting, because the empty-password check runs on the click itself,
        // before any dialog is shown.
        LoginActivity activity = login("nurse", "");

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /** The logout of the aged and the volunteer homes: confirm, the flag is cleared and login opens. */
    @Test
    public void logoutFromAgedAndVolunteerHomesReturnsToLogin() {
        // The flag is set true first, so the false read after logout proves it was cleared. It is
        // set again below because the first logout clears it.
        SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
        Activity aged = Robolectric.buildActivity(AgedHomePageActivity.class).setup().get();
        logout(aged, MineFragment.class, R.id.mine_btn_exit);

        SharePrefsUtil.getInstance().putBoolean("sp_is_login", true);
        Activity volunteer = Robolectric.buildActivity(VolunteerHomepageActivity.class).setup().get();
        logout(volunteer, VolunteerMineFragment.class, R.id.mine_bt_login_out);
    }

    /**
     * Finds the exit button inside an attached fragment of the given type, with the last match
     * winning, then clicks it and confirms the dialog's positive button. If no fragment holds
     * exitId, exit stays null and the click throws, failing the test.
     */
    private static void logout(Activity home, Class<? extends Fragment> mine, int exitId) {
        View exit = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (mine.isInstance(f) && f.getView() != null && f.getView().findViewById(exitId) != null) {
                exit = f.getView().findViewById(exitId);
            }
        }
        exit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        assertFalse(SharePrefsUtil.getInstance().getBoolean("sp_is_login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
