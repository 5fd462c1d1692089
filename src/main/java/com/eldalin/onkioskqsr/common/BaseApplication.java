/*
 * Base Application that stores a process-wide instance once the base context is attached. In the
 * main process only, onCreate registers an ActivityLifecycle to track activities, and
 * finishAllActivity and getActivityLifecycle hand off to it. As the app-exit callback, it requests
 * garbage collection, kills background processes under its own package name and then kills the
 * current process. The main-process check compares the package name with the name of the running
 * process whose pid is the current one.
 */
package com.eldalin.onkioskqsr.common;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.eldalin.onkioskqsr.util.LogUtil;

import java.util.List;

/**
 * application基类<br>
 * 1.生命周期管理
 * @see ActivityLifecycle
 */
public abstract class BaseApplication extends MultiDexApplication implements ActivityLifecycle.AppExitCallback {

    /**
     * Assigned in attachBaseContext, which runs before onCreate, so getInstance already returns it
     * to code running during onCreate.
     */
    public static BaseApplication sInstance;
    /**
     * Stays null in any process other than the main one, because only the main process creates it
     * in onCreate.
     */
    private ActivityLifecycle activityLifecycle;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    /**
     * killProcess on the current pid ends the process, so it has to be the last step here.
     */
    @Override public void onAppExit() {

        LogUtil.i("BaseApplication", "onAppExit");
        System.gc();
        ActivityManager activityManager =
            (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(this.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override public void onCreate() {

        super.onCreate();
        // Secondary processes also run onCreate; this check keeps activity tracking to the main
        // process.
        if (isMainProcess(this)) {
            //获取当前app启动与结束生命周期
            activityLifecycle = new ActivityLifecycle(this);
            registerActivityLifecycleCallbacks(activityLifecycle);
        }
    }

    public void finishAllActivity(ActivityLifecycle.AppExitCallback callback) {

        activityLifecycle.finishAllActivity(callback);
    }

    public ActivityLifecycle getActivityLifecycle() {

        return activityLifecycle;
    }

    /**
     * 判断是否在主进程
     */
    public static boolean isMainProcess(Context context) {

        return context.getPackageName().equals(getCurProcessName(context));
    }

    /**
     * Returns null if the activity manager or its process list is unavailable, or if no entry has
     * the current pid; isMainProcess then gives false, because equals(null) is false.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager
            = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps =
                mActivityManager.getRunningAppProcesses();
            if (runningApps != null && runningApps.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }
}
