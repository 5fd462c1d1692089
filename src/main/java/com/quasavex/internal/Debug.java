package com.quasavex.internal;

import android.util.Log;

/**
 * The decoder library's trace logging: debug and verbose lines go to logcat only when that level
 * is loggable for the tag.
 */
public class Debug {

    public static void debug(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }
}
