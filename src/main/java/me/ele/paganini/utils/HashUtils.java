/*
 * Native static methods that each return a String computed from bytes, a stream, a string or a
 * file. Overloads of a differ only in input type, and b takes a byte array. Library loading
 * happens in the static initializer.
 */
package me.ele.paganini.utils;

import java.io.File;
import java.io.InputStream;

public class HashUtils {

    public static native String a(
            byte[] bytes
    );

    public static native String a(
            InputStream stream
    );

    public static native String b(
            byte[] data
    );

    public static native String a(
            String str
    );

    public static native String a(
            File file
    );

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", HashUtils.class);
    }
}
