package com.jalsatra.onpos.utils;

/**
 * Reads and writes the device's system properties (persist.sys.* switches, platform and product
 * names) through the framework's android.os.SystemProperties.
 */
public class SystemProperties {

    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return android.os.SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }

    public static void set(String key, String value) {
        android.os.SystemProperties.set(key, value);
    }
}
