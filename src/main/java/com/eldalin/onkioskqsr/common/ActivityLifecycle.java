/*
 * Tracks every activity from creation to destruction and lets the app close them all, then runs
 * one exit callback once the last tracked activity is gone. finishAllActivity stores the chosen
 * callback and finishes a snapshot of the list. onActivityDestroyed removes each activity, and
 * when the list empties while a callback is pending, notifyExit runs it. The list and the pending
 * callback are both guarded by locking on the list, while finish() and the callback itself run
 * outside that lock.
 */
package com.eldalin.onkioskqsr.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity；finishAllActivity 关闭全部后，最后一个销毁时回调 AppExitCallback。
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * 应用退出回调
     */
    public interface AppExitCallback {
        void onAppExit();
    }

    /**
     * Live activities in creation order; this list is also the lock object for exitCallback.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private final AppExitCallback defaultCallback;
    /**
     * Pending exit callback; null means no exit was requested, so an ordinary destruction of the
     * last activity triggers nothing.
     */
    private AppExitCallback exitCallback;

    public ActivityLifecycle(AppExitCallback defaultCallback) {
        this.defaultCallback = defaultCallback;
    }

    /**
     * 关闭所有 Activity；callback 为 null 时用创建时给的回调。没有存活的 Activity 时立即回调。
     */
    public void finishAllActivity(AppExitCallback callback) {
        // Finishing a snapshot keeps the loop off the shared list while onActivityDestroyed
        // removes entries from it, and keeps finish() outside the lock.
        List<Activity> copy;
        synchronized (activities) {
            exitCallback = callback != null ? callback : defaultCallback;
            copy = new ArrayList<Activity>(activities);
        }
        // With no live activity, no onActivityDestroyed will ever arrive, so the callback must run
        // here.
        if (copy.isEmpty()) {
            notifyExit();
            return;
        }
        for (Activity activity : copy) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean last;
        synchronized (activities) {
            activities.remove(activity);
            // Emptying the list counts as an exit only when finishAllActivity has set a callback.
            last = activities.isEmpty() && exitCallback != null;
        }
        if (last) notifyExit();
    }

    /**
     * Takes and clears the pending callback under the lock so it runs at most once even if both
     * exit paths reach here, then calls it outside the lock.
     */
    private void notifyExit() {
        AppExitCallback callback;
        synchronized (activities) {
            callback = exitCallback;
            exitCallback = null;
        }
        if (callback != null) callback.onAppExit();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
