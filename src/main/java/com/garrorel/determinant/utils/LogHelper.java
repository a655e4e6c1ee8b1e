/*
 * Passes an info-level message and its tag straight to Android's Log.
 */
package com.garrorel.determinant.utils;

import android.util.Log;

public class LogHelper {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
