/*
 * Supplies fixed app and OS identifiers, build version values, a device id taken from a network
 * card's MAC address, the external-storage database path, a device-model test and sp-to-pixel
 * conversion. Every method is static and keeps no state between calls.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;

import com.eldalin.onkioskqsr.BuildConfig;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public final class SystemUtil {

    /** 应用类型：自助点餐机 */
    private static final String APP_TYPE = "9";
    /** 操作系统类型 */
    private static final String SYSTEM_TYPE = "android";
    /** 外部存储下本应用数据的目录 */
    private static final String DATA_DIR = "onkioskqsr";
    /** 取不到网卡地址时的设备标识 */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private SystemUtil() {
    }

    /** 去掉连字符的 32 位 uuid，用作本地生成的唯一标识 */
    public static String genOnlyIdentifier() {
        // randomUUID gives 36 characters with four hyphens; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAppType() {
        return APP_TYPE;
    }

    public static String getSystemType() {
        return SYSTEM_TYPE;
    }

    public static String getVersionCode() {
        // VERSION_CODE is an int, returned as its decimal text.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 设备标识：第一块有硬件地址的网卡（优先 wlan0、eth0）的 MAC，如 "00:11:22:aa:bb:cc"。
     */
    public static String getMacAddress() {
        try {
            String found = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, are skipped.
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // b & 0xff turns the signed byte into 0 to 255, so -86 becomes 170 and prints
                    // as "aa".
                    sb.append(String.format("%02x", b & 0xff));
                }
                // Whichever of wlan0 or eth0 the enumeration reaches first is returned at once.
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) return sb.toString();
                // Otherwise the first interface that has an address is kept as the fallback.
                if (found == null) found = sb.toString();
            }
            // No interface with an address, or any exception while listing, gives UNKNOWN_MAC.
            return found == null ? UNKNOWN_MAC : found;
        } catch (Exception e) {
            return UNKNOWN_MAC;
        }
    }

    /**
     * 数据库文件放在外部存储的应用目录下，目录不存在时创建。
     */
    public static String getLocalExDatabaseFilePath(String name) {
        // Resolves to <external root>/onkioskqsr/db/<name>. The mkdirs result is not checked, so
        // the path is returned even if the folder could not be made.
        File dir = new File(Environment.getExternalStorageDirectory(), DATA_DIR + File.separator + "db");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /** 是否为 KT2310 型号的设备 */
    public static boolean isKT2310() {
        // Case-insensitive, so a model such as "kt2310-x" matches too; a null MODEL gives false.
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("KT2310");
    }

    public static int sp2px(Context context, int sp) {
        // The cast truncates: 15 sp at a scaled density of 1.5 gives 22.5 and returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
