/*
 * Wraps one private SharedPreferences file behind a lazily built singleton. init must run before
 * the first getInstance, because the instance is built from the context that init stores. Writes
 * use apply, so they reach memory at once and disk later.
 */
package com.dalmevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmevex.config.Constants;

/**
 * The app's one preferences file (Constants.SP_SPNAME); NurseApp gives it the context at start.
 */
public class SharePrefsUtil {
    private static Context sContext;
    private static SharePrefsUtil sInstance;
    private final SharedPreferences mPrefs;

    private SharePrefsUtil(Context context) {
        mPrefs = context.getSharedPreferences(Constants.SP_SPNAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context avoids holding an Activity; clearing the instance makes
        // the next getInstance reopen the file with the new context.
        sContext = context.getApplicationContext();
        sInstance = null;
    }

    /**
     * Synchronized so that two threads cannot both build an instance.
     */
    public static synchronized SharePrefsUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharePrefsUtil(sContext);
        }
        return sInstance;
    }

    /**
     * A missing key reads as an empty string here, as false for booleans and as 0 for ints.
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
