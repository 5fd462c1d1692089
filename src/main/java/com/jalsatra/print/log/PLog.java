/*
 * Static logging facade whose class initializer turns on logcat echo and file saving in the
 * PrinterLogAction singleton, sets the log folder, and starts the writer and daemon threads. Each
 * level method prefixes the tag with its level: for example, d("Net", "code=%d", 5) yields tag
 * "[d]Net" and message "code=5". It then passes the entry to log(), which handles the change of
 * day. writeLog() stamps the entry with the current time and queues it.
 */
package com.jalsatra.print.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calm系列产品log框架.
 */
public class PLog {
    /**
     * 直接打印key
     */
    public static final String DIRECT_KEY = "PRT_DirectData";
    /**
     * 打印tag
     */
    public static final String TAG_KEY = "PRT_LogData";
    /**
     * 文件夹名称
     */
    private static final String FOLDER_NAME = "calm_printer";
    /**
     * Day-level stamp; log() compares it with sCurrentDate to detect a new day.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * 打印时间格式
     */
    private static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 当天是否已写入版本信息
     */
    private static boolean versionWrite = false;

    private static PrinterLogAction sLogAction = PrinterLogAction.getInstance();
    private static String sCurrentDate;

    static {
        // Saving must be on before any entry is queued, since putLog drops content otherwise, and
        // setFolderName fixes the day's logPath that the writer reads.
        sLogAction.setDisplayCommand(true);
        setSaveLog(true, FOLDER_NAME);
        sCurrentDate = getCurrentDate();
        sLogAction.initLogThread();
    }

    /**
     * 写Log，默认为10日志
     *
     * @param key  日志key
     * @param data 日志内容
     */
    private static void writeLog(String key, String data) {
        // Entries with an empty key or message are dropped here, before they reach the queue.
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
            writeLog(key, data, 10);
        }
    }

    /**
     * 写Log
     *
     * @param key  日志key
     * @param data 日志内容
     * @param type 日志类型
     */
    private static void writeLog(String key, String data, int type) {
        LogData temp = new LogData();
        temp.tag = key;
        temp.msg = data;
        temp.time = getTimeFormatter();
        temp.type = type;
        sLogAction.putLog(temp);
    }

    /**
     * 写入空日志,用于触发日志队列检查
     */
    static void writeEmptyLog() {
        // An empty string adds nothing to the batch, but it makes the writer re-check its flush
        // conditions, so entries that have waited long enough get written.
        sLogAction.putLog("");
    }

    private static String getTimeFormatter() {
        // SimpleDateFormat is not thread-safe, so calls from different threads are serialized on
        // the formatter.
        synchronized (format1) {
            return format1.format(new Date());
        }
    }

    private static void setSaveLog(boolean save, String folderPath) {
        sLogAction.setSaveSdcard(save);
        sLogAction.setFolderName(folderPath);
    }

    public static void destroy() {
        sLogAction.destroy();
    }

    private static void log(String tag, String msg) {
        // On the first call, or when the yyyyMMdd string differs from the stored one,
        // setFolderName is rerun so logPath points at the new day's file.
        if (!versionWrite || !TextUtils.equals(sCurrentDate, getCurrentDate())) {
            sCurrentDate = getCurrentDate();
            sLogAction.setFolderName(FOLDER_NAME);
            writeLog("客户端版本号: ", "");
            versionWrite = true;
        }
        writeLog(tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void v(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    /**
     * a tag for debug.
     */
    public static void d(String tag, String msg) {
        log("[d]" + tag, msg);
    }

    /**
     * a tag for verbose.
     */
    public static void v(String tag, String msg) {
        log("[v]" + tag, msg);
    }

    /**
     * a tag for important message.
     */
    public static void i(String tag, String msg) {
        log("[i]" + tag, msg);
    }

    /**
     * a tag for warning.
     */
    public static void w(String tag, String msg) {
        log("[w]" + tag, msg);
    }

    /**
     * a tag for error.
     */
    public static void e(String tag, String msg) {
        log("[e]" + tag, msg);
    }

    private static String getCurrentDate() {
        synchronized (format) {
            return format.format(new Date());
        }
    }
}
