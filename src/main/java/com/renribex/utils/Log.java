/*
 * Sends each level's message to android.util.Log under the same tag, first passing it through m so
 * that a null message is never handed on. The overloads that take a Throwable pass it along
 * unchanged.
 */
package com.renribex.utils;

/**
 * android.util.Log with null messages allowed.
 */
public class Log {

    /**
     * Maps null to the literal text "null" and returns any other message as it is.
     */
    private static String m(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, m(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, m(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, m(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, m(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, m(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, m(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, m(msg), tr);
    }
}
