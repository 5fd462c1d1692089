/*
 * Three native static methods, each taking two Strings and returning an int; the static
 * initializer loads the shared library before they can bind.
 */
package me.ele.paganini.utils;

public class StringPairUtils {

    public static native int a (
            String str,
            String pattern
    );

    public static native int b (
            String str1,
            String str2
    );

    public static native int c (
            String str1,
            String str2
    );

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", StringPairUtils.class);
    }
}
