/*
 * Binds one static native method that takes a String, loading the library in its static block.
 */
package me.ele.paganini.jni;

import me.ele.paganini.utils.SoLoad;

public class NativeExecutor {
    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",NativeExecutor.class);
    }

    public static native void a(String actionType);
}
