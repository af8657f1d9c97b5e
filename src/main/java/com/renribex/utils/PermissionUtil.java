/*
 * Checks whether one runtime permission is granted, and asks the system for a group of
 * permissions. Each request is tagged with REQUEST_CODE_PERMISSIONS so the activity's result
 * callback can tell it apart.
 */
package com.renribex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static final int REQUEST_CODE_PERMISSIONS = 1000;

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Shows the system dialog asking for the given permissions. */
    public static void showPermissionGroupDialog(Activity activity, String[] permissions) {
        // With a null or empty array nothing is requested, so no dialog appears.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }
}
