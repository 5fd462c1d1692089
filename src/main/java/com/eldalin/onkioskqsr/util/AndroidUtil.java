/*
 * Static helpers for two tasks: reading the app's own versionCode from the package manager, and
 * hiding the soft keyboard for the window an EditText is in.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Android 相关工具
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** 本应用的 versionCode，取不到时为 0 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void hiddenSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The EditText's window token tells the input method which window's keyboard to hide.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
