/*
 * Formats epoch-millisecond timestamps as date or date-time text in the device's default locale
 * and time zone.
 */
package com.eldalin.onkioskqsr.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        // A fresh SimpleDateFormat is made on every call, so no formatter state is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
