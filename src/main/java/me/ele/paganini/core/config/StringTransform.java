/*
 * Pairs two static native String-to-String methods, which are bound by the library load in the
 * static block.
 */
package me.ele.paganini.core.config;

import me.ele.paganini.utils.SoLoad;

public class StringTransform {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",StringTransform.class);
    }

    public static native String a(String str);
    public static native String b(String str);
}
