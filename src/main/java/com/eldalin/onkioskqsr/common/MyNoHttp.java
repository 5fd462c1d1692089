/*
 * Holds one shared NoHttp RequestQueue; init must run before getRequestQueue, which otherwise
 * throws, and calling init again replaces the queue.
 */
package com.eldalin.onkioskqsr.common;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

public class MyNoHttp {
    private static RequestQueue mRequestQueue;

    private MyNoHttp() {
    }

    /**
     * Package-private, so only code in this package can initialise NoHttp and the queue.
     */
    static void init(Context context) {
        NoHttp.initialize(context);
        mRequestQueue = NoHttp.newRequestQueue();
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Thrown if getRequestQueue is called before init has run.
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return mRequestQueue;
    }
}
