/*
 * Static helpers that forward a tag and a message, unchanged, to the matching debug, info, warning
 * or error method of the imported LogUtils.
 */
package com.eldalin.onkioskqsr.util;

import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

public class LogUtil {

    public static void d(String tag, String msg) {
        LogUtils.d(tag,msg);
    }
    public static void i(String tag, String msg) {
        LogUtils.i(tag,msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag,msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag,msg);
    }
}
