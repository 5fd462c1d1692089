/*
 * Caches an application Context, version name, version code and package name in private static
 * fields, reached only through native static methods. The static initializer loads the shared
 * native library before those methods can bind.
 */
package me.ele.paganini.utils;

import android.content.Context;

public class AppInfo {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfo.class);
    }

    private static Context appContext;
    private static String versionName;
    private static int versionCode = Integer.MIN_VALUE;
    private static String packageName;

    public static native Context a();

    public static native String b();

    public static native String c();

    public static native String d();

    public static native int e();
}
