/*
 * Sets the installed version code and runs ApkUpdateUtil.checkUpdate against the server's version
 * 2. With version 1, the update dialog appears, and its confirm downloads the APK under external
 * storage, followed by an install intent for a content URI. With version 2, only the version log
 * line is written and no dialog appears.
 */
package com.dalmevex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.dalmevex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import testsupport.AppTest;

/** J4: the server's version 2 against the installed version. */
public class ApkUpdateUtilTest extends AppTest {

    /**
     * Writes the version into the shadow's package info before building a bare Activity to host
     * the update check.
     */
    private static Activity hostWithVersion(long versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(versionCode);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newerVersionOffersUpdateDownloadsAndInstalls() {
        // Marks external storage mounted for the download, which lands under the external storage
        // directory checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = hostWithVersion(1);
        new ApkUpdateUtil(host).checkUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.txt_title);
        assertEquals(host.getString(R.string.app_update_title), title.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through a content URI from the com.dalmevex.provider authority.
        assertEquals("com.dalmevex.provider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/MyNurse.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void sameVersionGivesNothing() {
        Activity host = hostWithVersion(2);
        new ApkUpdateUtil(host).checkUpdate();
        // Waits for the log line that reports online version 2, proof that the check has compared
        // versions.
        waitFor(() -> ShadowLog.getLogsForTag("ApkUpdateUtil").stream().anyMatch(l -> l.msg.startsWith("线上版本：2")));
        // Running pending tasks gives a late dialog its chance to appear before the null check.
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
