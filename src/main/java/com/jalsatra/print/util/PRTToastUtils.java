/*
 * Shows toasts from anywhere using the print module's context. The single variants reuse one
 * Toast, so a new call replaces the text and duration of the one already shown, while the plain
 * variants create a new Toast per call; the resource-id overloads resolve the text through
 * PRTUtil.getText first.
 */
package com.jalsatra.print.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.jalsatra.print.manager.PrintConfigManager;

public class PRTToastUtils {

    private static Toast mToast;

    @SuppressLint("StaticFieldLeak")
    private static Context context = PrintConfigManager.getInstance().getContext();

    public static void showSingleToast(int resId) {
        getSingleToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showSingleToast(String text) {
        getSingleToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showSingleLongToast(int resId) {
        getSingleToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showSingleLongToast(String text) {
        getSingleToast(text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        getToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        getToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        getToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        getToast(text, Toast.LENGTH_LONG).show();
    }

    private static Toast getSingleToast(int text, int duration) {
        // Converts the resource to text so it shares the string overload's reused Toast.
        return getSingleToast(PRTUtil.getText(text).toString(), duration);
    }

    private static Toast getToast(int text, int duration) {
        return getToast(PRTUtil.getText(text).toString(), duration);
    }

    @SuppressLint("ShowToast")
    private static Toast getSingleToast(String text, int duration) {
        // Only one Toast exists for the single variants, so a new call replaces the text instead
        // of stacking toasts. Each call applies its own duration.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        return mToast;
    }

    private static Toast getToast(String text, int duration) {
        // A fresh Toast on each call, so rapid calls show one after another.
        return Toast.makeText(context, text, duration);
    }
}
