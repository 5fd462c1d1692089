/*
 * Sets loaded to true only after loadJ2CSo returns normally, so it stays false if the load throws.
 */
package me.ele.paganini.init;

import me.ele.paganini.utils.SoLoad;

public class NativeInit {
    public static boolean loaded;
    private static String sdkName;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",NativeInit.class);
        loaded = true;
        sdkName = "Paganini";
    }

    public static native void a(String version);
}
