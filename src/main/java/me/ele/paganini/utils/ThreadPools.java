/*
 * Keeps two private static ExecutorService fields, both starting null, next to native static
 * methods: a and b each have one overload that takes a Runnable and one with no arguments. Library
 * loading runs in the static initializer.
 */
package me.ele.paganini.utils;

import java.util.concurrent.ExecutorService;

public class ThreadPools {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ThreadPools.class);
    }

    private static ExecutorService mainExecutor = null;
    private static ExecutorService backgroundExecutor = null;

    public static native void a(
            Runnable runnable
    );

    public static native void a();

    public static native void b(
            Runnable runnable
    );

    public static native void b();
}
