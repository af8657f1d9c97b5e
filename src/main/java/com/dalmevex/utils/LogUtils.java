/*
 * Writes error-level log lines; a null tag falls back to the default tag and a null message prints
 * as null.
 */
package com.dalmevex.utils;

import android.util.Log;

/**
 * Error-level logging that accepts null messages.
 */
public class LogUtils {
    private static final String TAG = "MyNurse";

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
