/*
 * Groups static native entry points under one class whose static block loads the shared library,
 * and since every member is static native, the class holds no Java-side state.
 */
package me.ele.paganini.core;

import android.content.Context;

import me.ele.paganini.utils.SoLoad;

public class NativeCore {
    static {
        // Class initialization runs this before any static method here can be invoked, so callers
        // need no separate load step. If the load throws, the first use fails with
        // ExceptionInInitializerError and every later use with NoClassDefFoundError.
        SoLoad.loadJ2CSo("library-release_alijtca_plus",NativeCore.class);
    }
    public static native int a(Context context, String uploadURL,
            String trackId, String fileDir, String coreName,
            String coreVersion, String token, String coreId);
    public static native int c(String key, String value);
    public static native int a(String key, String value, String type);

    public static native String a();
    public static native String c(String key);
    public static native int b();

    public static native int d();
    public static native String c();
    public static native String e();

    public static native String a(String filename, String type);
    public static native boolean a(int actionType);
    public static native int f();

    public static native int a(String property);

    public static native int a(String limitKey, int cacheSize,
            int maxFileCount);
    public static native String b(String extraParams, String token);

    public static native int d(String extraParams, String token);
    public static native boolean b(String param);


}
