/*
 * Static front end for logging. Each level method puts a level marker before the tag, builds a
 * LogData stamped with the current time and hands it to the shared PrinterLogAction singleton,
 * which echoes it to logcat and queues it for the file. Loading the class runs the static block,
 * which configures that singleton and starts its consumer and daemon threads, so the first call to
 * any level method triggers that setup. Before the first entry, and again whenever the calendar
 * day changes, the folder is reset so the log path picks up the new day's file name, and a version
 * header line is written.
 */
package com.jalsatra.calm.salespromotion.sdk.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打印日志工具，输出日志到logcat并保存日志到sdcard
 */
public class LogUtils {

    /**
     * 打印机文件夹名称
     */
    private static final String FOLDER_NAME = "salespromotion_printer";
    public static final String TAG_KEY = "PRT_LogData";
    public static final String DIRECT_KEY = "PRT_DirectData";
    /**
     * SimpleDateFormat is not thread-safe, so both shared formatters are used only inside the
     * synchronized getters below.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Set after the first entry; the else branch in log then checks for a day change instead.
     */
    private static boolean versionWrite = false;
    private static PrinterLogAction sLogAction;
    private static String sCurrentDate;

    static {
        // Display and save flags and the folder are set before the threads start; setSaveLog also
        // fixes the first day's logPath.
        sLogAction = PrinterLogAction.getInstance();
        sLogAction.setDisplayCommand(true);
        setSaveLog(true, FOLDER_NAME);
        sCurrentDate = getCurrentDate();
        sLogAction.initLogThread();
    }

    public LogUtils() {

    }

    private static void writeLog(String tag, String msg) {
        // Entries with an empty tag or message are dropped without notice.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(tag)) {
            return;
        }
        // The fixed level is stored in LogData.type, which toString leaves out of the file text.
        writeLog(tag, msg, 10);
    }

    private static void writeLog(String tag, String msg, int logLevel) {
        LogData logData = new LogData();
        logData.tag = tag;
        logData.msg = msg;
        logData.time = getTimeFormatter();
        logData.type = logLevel;
        sLogAction.putLog(logData);
    }

    /**
     * The consumer skips empty strings but still rechecks its flush conditions, so this lets a
     * waiting batch be written.
     */
    static void writeEmptyLog() {
        sLogAction.putLog("");
    }

    private static synchronized String getTimeFormatter() {
        return timeFormat.format(new Date());
    }

    private static void setSaveLog(boolean isSave, String path) {
        sLogAction.setSaveSdcard(isSave);
        sLogAction.setFolderName(path);
    }

    public static void destroy() {
        sLogAction.destroy();
    }


    private static void log(String traceInfo, String text) {
        // For example, the first call after midnight gets a new yyyyMMdd string, so setFolderName
        // moves logPath to the new day's file and the header is written there before the caller's
        // entry.
        if (!versionWrite) {
            sCurrentDate = getCurrentDate();
            sLogAction.setFolderName(FOLDER_NAME);
            writeLog("客户端版本号: ", "1.0");
            versionWrite = true;
        } else {
            String date = getCurrentDate();
            boolean isSameDay = TextUtils.equals(sCurrentDate, date);

            if (!isSameDay) {
                sCurrentDate = date;
                sLogAction.setFolderName(FOLDER_NAME);
                writeLog("客户端版本号: ", "1.0");
                versionWrite = true;
            }
        }

        writeLog(traceInfo, text);
    }

    //日志等级(重复方法提供占位符入参，提升开发体验)
    public static void d(String tag, String msg, Object... data) {
        // The message always goes through String.format, so a literal percent sign must be written
        // as %% even when no arguments are given.
        LogUtils.d(tag, String.format(msg, data));
    }

    //日志等级(重复方法提供占位符入参，提升开发体验)
    public static void v(String tag, String msg, Object... data) {
        LogUtils.v(tag, String.format(msg, data));
    }

    //日志等级(重复方法提供占位符入参，提升开发体验)
    public static void i(String tag, String msg, Object... data) {
        LogUtils.i(tag, String.format(msg, data));
    }

    //日志等级(重复方法提供占位符入参，提升开发体验)
    public static void w(String tag, String msg, Object... data) {
        LogUtils.w(tag, String.format(msg, data));
    }

    //日志等级(重复方法提供占位符入参，提升开发体验)
    public static void e(String tag, String msg, Object... data) {
        LogUtils.e(tag, String.format(msg, data));
    }

    //日志等级
    public static void d(String tag, String msg) {
        // The tag becomes, for example, "[d]Net", so it is never empty by the time it reaches
        // writeLog.
        LogUtils.log("[d]" + tag, msg);
    }

    //日志等级
    public static void v(String tag, String msg) {
        LogUtils.log("[v]" + tag, msg);
    }

    //日志等级
    public static void i(String tag, String msg) {
        LogUtils.log("[i]" + tag, msg);
    }

    //日志等级
    public static void w(String tag, String msg) {
        LogUtils.log("[w]" + tag, msg);
    }

    //日志等级
    public static void e(String tag, String msg) {
        LogUtils.log("[e]" + tag, msg);
    }


    /**
     * Synchronized for the same reason as getTimeFormatter; log compares its yyyyMMdd result to
     * detect a new day.
     */
    private static synchronized String getCurrentDate(){
        return format.format(new Date());
    }
}
