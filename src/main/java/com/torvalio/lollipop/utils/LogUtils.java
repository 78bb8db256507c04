/*
 * Writes debug and error lines to the Android log under one fixed tag so all app output can be
 * filtered together.
 */
package com.torvalio.lollipop.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Lollipop";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
