/*
 * Sends log lines to android.util.Log under "GameCenter" unless a tag is given. String.valueOf
 * turns a null message into "null", because Log throws on a null message.
 */
package com.telleria.library_core.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "GameCenter";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
