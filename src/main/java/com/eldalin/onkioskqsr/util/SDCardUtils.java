/*
 * Reports whether external storage is mounted and gives its root path.
 */
package com.eldalin.onkioskqsr.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录，以分隔符结尾 */
    public static String getSDCardPath() {
        // The trailing separator lets callers append a file name directly, as root + "a.txt".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
