/*
 * Shows toasts from any thread by posting each one to a Handler on the main looper. The overloads
 * without a context use BaseApplication.getInstance(), and the others take the caller's context.
 * All of them go through show, which drops the call when the context or text is null.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eldalin.onkioskqsr.common.BaseApplication;

/**
 * 提示：在主线程上显示，可从任意线程调用。
 */
public final class ToastUtils {

    /**
     * Bound to the main looper at class load, so toasts are built on the UI thread whatever thread
     * calls.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        Context context = BaseApplication.getInstance();
        // The string is looked up on the calling thread, so an unknown id throws there, not on the
        // main thread.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** 较长时间的提示 */
    public static void showSelfToast(String msg) {
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || msg == null) return;
        // Posted even when already on the main thread, so the toast appears on a later loop pass,
        // not inside this call.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
