/*
 * Plain stand-in for the UMeng analytics SDK's MobclickAgent (com.umeng.analytics), an analytics
 * service no registry serves: it sends nothing anywhere and only writes what it is told to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 统计入口：页面、会话和事件只记入日志。
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    private MobclickAgent() {
    }

    /** 统计场景 */
    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        log("scenario " + type);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        log("catch uncaught exceptions " + enabled);
    }

    public static void openActivityDurationTrack(boolean enabled) {
        log("activity duration track " + enabled);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }

    /**
     * Messages reach Log.d only after setDebugMode(true), and nothing is sent, unlike the UMeng
     * SDK, which reports sessions, pages and events to its servers.
     */
    private static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
