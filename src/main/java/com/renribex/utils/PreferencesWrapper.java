/*
 * Reads and writes boolean settings in one private SharedPreferences file. A key that has never
 * been written falls back to its entry in BOOLEAN_DEFAULTS. The file name and the defaults are
 * package-visible, so another class in this package can open the same file and restore the same
 * defaults.
 */
package com.renribex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SIP phone's settings. One store, shared with PreferencesProviderWrapper.
 */
public class PreferencesWrapper {
    static final String PREFS_NAME = "renribex_prefs";

    public static final String USE_VIDEO = "use_video";
    public static final String HAS_ALREADY_SETUP = "has_already_setup";
    public static final String HAS_BEEN_QUIT = "has_been_quit";

    /**
     * Filled once by the static block below. A key missing from the map reads as false.
     */
    static final Map<String, Boolean> BOOLEAN_DEFAULTS = new HashMap<String, Boolean>();

    static {
        BOOLEAN_DEFAULTS.put(USE_VIDEO, true);
        BOOLEAN_DEFAULTS.put(HAS_ALREADY_SETUP, false);
        BOOLEAN_DEFAULTS.put(HAS_BEEN_QUIT, false);
    }

    protected final SharedPreferences prefs;

    public PreferencesWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, else the key's default (false for a key without one). */
    public boolean getPreferenceBooleanValue(String key) {
        // A key that is not in the map gives null here. The expression def != null && def turns
        // that into false instead of failing when it is unboxed.
        Boolean def = BOOLEAN_DEFAULTS.get(key);
        return prefs.getBoolean(key, def != null && def);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        // apply() writes to disk in the background, but a read through this file's preferences
        // right after it already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
