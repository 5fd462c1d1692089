/*
 * Holds one RemoteConfig in a static field, a config map that starts null and a loaded flag that
 * starts false. The private constructor runs the native c() and then b(), in that order, so any
 * setup those two share happens at construction. Callers reach an instance through the native
 * static a().
 */
package me.ele.paganini.utils;

import java.util.Map;

public class RemoteConfig {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", RemoteConfig.class);
    }

    private static RemoteConfig instance = null;

    private static String baseUrl = "https://cdn.example/crayfish/dp2/al";

    private Map<String, Object> configMap = null;

    /**
     * A boxed Boolean, autoboxed from false, so it holds a non-null value from the start.
     */
    private Boolean loaded = false;

    private native String b(
            String key);

    public native int a(String publicKey);

    private native void b();

    public native Boolean a(
            String updateSpec,
            String publicKey);

    private native Map<String, Object> c(
            String path);

    /**
     * Only this class's own code can construct it, which leaves creating instances to the static
     * a().
     */
    private RemoteConfig() {
        super();
        c();
        b();
    }

    public static native RemoteConfig a();

    private native void c();
}
