package com.jalsatra.onpos.scannermanager.scannerdecode;

import android.util.Log;

/**
 * Debug log of the scanner decoders, written only while DEBUG is on.
 */
public class ScannerDecodeDebug {
    public static boolean DEBUG = false;

    public static void LOGD(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
