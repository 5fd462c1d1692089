package me.ele.paganini;

import android.content.Context;

/**
 * Holds the application context the SDK runs with, for classes that have none of their own.
 */
public class PaganiniCore {
    private static Context context = null;

    static void setContext(Context context) {
        PaganiniCore.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
