/*
 * Groups native static helpers that act on file paths, with overloads told apart only by parameter
 * types. For example, a(String) returns boolean, a(String, String) returns nothing and a(File)
 * returns boolean. The static initializer sits at the end but still runs before the first call.
 */
package me.ele.paganini.utils;

import java.io.File;

public class FileUtils {

    public static native void a(
            String path,
            String content
    );

    public static native void c(
            String path
    );

    public static native void d(
            String path
    );

    public static native String b(
            String path
    );

    public static native void b(
            String src,
            String dst
    );

    public static native void c(
            String src,
            String dst
    );

    public static native boolean a(
            String path
    );

    public static native void e(
            String path
    );

    public static native boolean a(
            File file
    );

    public static native boolean g(
            String path
    );

    public static native void f(
            String path
    );

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileUtils.class);
    }
}
