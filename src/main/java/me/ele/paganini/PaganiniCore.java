package me.ele.paganini;

import android.content.Context;

/**
 * Holds the context that Paganini was initialized with, for the collectors.
 */
public class PaganiniCore {
    private static Context context;

    static void setContext(Context context) {
        PaganiniCore.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
