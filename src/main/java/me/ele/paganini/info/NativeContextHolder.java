/*
 * Keeps a private static Context next to two native static methods; its static initializer asks
 * SoLoad to load the shared native library first.
 */
package me.ele.paganini.info;

import android.content.Context;

import me.ele.paganini.utils.SoLoad;

public class NativeContextHolder {

    private static Context context;

    public static native Context a();

    public static native int a(Context context, String signature);

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeContextHolder.class);
    }
}
