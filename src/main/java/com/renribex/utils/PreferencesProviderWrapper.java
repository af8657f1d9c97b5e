package com.renribex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The settings as the service side reads and writes them: the same store as PreferencesWrapper.
 */
public class PreferencesProviderWrapper {
    private final SharedPreferences prefs;

    public PreferencesProviderWrapper(Context context) {
        prefs = context.getSharedPreferences(PreferencesWrapper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Writes every setting's default value; has_already_setup is kept. */
    public void resetAllDefaultValues() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Boolean> e : PreferencesWrapper.BOOLEAN_DEFAULTS.entrySet()) {
            if (!PreferencesWrapper.HAS_ALREADY_SETUP.equals(e.getKey())) {
                editor.putBoolean(e.getKey(), e.getValue());
            }
        }
        editor.apply();
    }
}
