/*
 * Holds device identifier strings and a cached context as static state, read and written through
 * the class's native static methods. The static initializer loads the shared native library
 * through SoLoad. Because any first use of the class runs that initializer, the library load is
 * attempted before any native method here can be called.
 */
package me.ele.paganini.info;

import android.content.Context;

import me.ele.paganini.utils.SoLoad;

public class DeviceInfo {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceInfo.class);
    }

    /**
     * Typed as Object, so these caches can hold values of any type; no Java code in this class
     * reads or writes them.
     */
    private static Object contextCache = null;
    private static Object tokenCache = null;
    private static Object sessionCache = null;

    private static String deviceId = "";
    private static String serial = "";
    public static String imei = "";
    public static String androidId = "";
    public static String brand = "";
    public static String model = "";

    public static Context appContext = null;


    public static native String a(Context ctx);

    public static native String b(Context ctx);

    public static native String a();

    public static native String b();

    public static native int e();

    public static native String c();

    public static native String d();

    public static native int a(
            String identity,
            Context context);
}
