/*
 * Static getters and setters over the default shared preferences. One flag says whether values
 * show as fractions and is true until first set; the other is the stored app version. The setters
 * use apply, so the in-memory value changes at once and the disk write happens in the background.
 */
package com.garrorel.determinant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, kept in its shared preferences.
 */
public class AppSettings {
    /**
     * Each key is read and written by its own getter and setter pair; renaming a key loses the
     * value stored under the old name.
     */
    private static final String KEY_USE_FRACTIONS = "use_fractions";
    private static final String KEY_APP_VERSION = "app_version";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isUseFrations(Context context) {
        return getPreferences(context).getBoolean(KEY_USE_FRACTIONS, true);
    }

    public static void setUseFrations(Context context, boolean useFractions) {
        getPreferences(context).edit().putBoolean(KEY_USE_FRACTIONS, useFractions).apply();
    }

    /**
     * The versionCode for which the what's-new dialog was last shown, 0 before the first.
     */
    public static int getAppVersion(Context context) {
        return getPreferences(context).getInt(KEY_APP_VERSION, 0);
    }

    public static void setAppVersion(Context context, int version) {
        getPreferences(context).edit().putInt(KEY_APP_VERSION, version).apply();
    }
}
