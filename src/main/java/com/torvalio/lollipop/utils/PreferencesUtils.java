/*
 * Reads and writes single values in one private SharedPreferences file used across the app. Each
 * call looks the file up again through the given context, so any context works. Writes use apply,
 * which updates memory at once and saves to disk in the background, so a read right after sees the
 * new value.
 */
package com.torvalio.lollipop.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String NAME = "torvalio";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key that was never written.
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The default is returned when the key is absent; reading a key stored as another type throws
     * instead.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
