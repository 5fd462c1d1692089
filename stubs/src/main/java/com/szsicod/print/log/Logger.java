/*
 * Stand-in for the printer SDK's log helper com.szsicod.print.log.Logger (not served by any
 * registry): writes its messages to android.util.Log.
 */
package com.szsicod.print.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }
}
