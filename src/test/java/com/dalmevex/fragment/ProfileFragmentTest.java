/*
 * Logs in as the nurse, builds NurseHome and uses its ProfileFragment view to check three things.
 * First, the shown name. Second, the ProfileInfoActivity it opens for a result, with the nurse's
 * name, role, phone and call number. Third, the logout, which after the dialog's confirm clears
 * the login state and opens LoginActivity for a result.
 */
package com.dalmevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalmevex.NurseApp;
import com.dalmevex.NurseHome;
import com.dalmevex.NurseSession;
import com.dalmevex.R;
import com.dalmevex.activity.LoginActivity;
import com.dalmevex.activity.ProfileInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J15: the profile tab shows the nurse, opens the personal info, and logs out after a confirm. */
public class ProfileFragmentTest extends NurseSession {

    /**
     * Reads a TextView's text under root; a missing id throws and fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileInfoAndLogout() {
        NurseApp app = login("nurse");
        NurseHome home = Robolectric.buildActivity(NurseHome.class).setup().get();
        // NurseHome hands itself to the app only below API 28, with its SIP set-up.
        app.setNurseHome(home);
        // Takes the view of the ProfileFragment among the home's fragments. If there is none,
        // profile stays null and the next lookup throws.
        View profile = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                profile = f.getView();
            }
        }
        assertEquals("王丽", text(profile, R.id.user_name_v));

        profile.findViewById(R.id.person_info_v).performClick();
        Intent info = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProfileInfoActivity.class.getName(), info.getComponent().getClassName());
        // Building the info screen from the intent the home started checks what that intent leads
        // to.
        ProfileInfoActivity infoScreen = Robolectric.buildActivity(ProfileInfoActivity.class, info).setup().get();
        assertEquals("王丽", text(infoScreen.getWindow().getDecorView(), R.id.name_v));
        assertEquals("护士", text(infoScreen.getWindow().getDecorView(), R.id.role_v));
        assertEquals("13900008001", text(infoScreen.getWindow().getDecorView(), R.id.phone_v));
        assertEquals("8001", text(infoScreen.getWindow().getDecorView(), R.id.callno_v));

        profile.findViewById(R.id.exit_v).performClick();
        // btn_pos is the confirm button of the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertFalse(app.isLogin());
        Intent relogin = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
    }
}
