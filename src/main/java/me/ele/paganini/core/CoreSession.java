/*
 * Keeps one process-wide CoreSession that owns a Collector and exposes native entry points, with
 * the library loaded when the class initializes.
 */
package me.ele.paganini.core;

import android.content.Context;

import java.util.LinkedHashMap;

import me.ele.paganini.utils.SoLoad;

public class CoreSession {
    private CoreSession() {
        collector = new Collector();
    }

    private static volatile CoreSession instance = null;
    private Collector collector = null;
    public native int a(Context context, LinkedHashMap configParams);
    public native int b();
    public  native  String c();

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",CoreSession.class);
    }

    /**
     * Uses double-checked locking. The volatile field lets other threads see a fully built
     * instance, and the second null check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static CoreSession getInstance() {
        if (instance == null) {
            synchronized (CoreSession.class) {
                if (instance == null) {
                    instance = new CoreSession();
                }
            }
        }
        return instance;
    }
}
