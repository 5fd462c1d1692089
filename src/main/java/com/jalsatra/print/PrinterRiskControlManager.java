/*
 * Starts the AresSDK risk-control SDK once per process on Android 5.0 (API 21) and later. Callers
 * get the shared manager through instance() and then call init, which logs whether the SDK
 * returned its success code or threw.
 */
package com.jalsatra.print;

import android.content.Context;
import android.os.Build;

import com.jalsatra.print.log.PLog;

import ele.me.aressdk.AresSDK;

import java.util.concurrent.atomic.AtomicReference;

public class PrinterRiskControlManager {

    private final static String TAG = PrinterRiskControlManager.class.getSimpleName();

    private final static AtomicReference<PrinterRiskControlManager> INSTANCE = new AtomicReference<>();

    /**
     * Lock-free lazy creation: a thread that loses the compareAndSet race drops its own object and
     * loops to return the winner's, so every caller gets the same instance.
     */
    public static PrinterRiskControlManager instance() {
        for (; ; ) {
            PrinterRiskControlManager current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new PrinterRiskControlManager();
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    private Context mContext;

    // 是否启用风控.true 启用
    private boolean mEnable = true;

    private PrinterRiskControlManager() {
    }

    private boolean systemEnable() {
        // android 5.0及以上版本可使用风控SDK
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void init(Context context) {
        mContext = context;
        // Recomputed on each init call, so calling init again repeats the API-level check.
        mEnable = systemEnable();
        if (!mEnable) {
            PLog.d(TAG, "风控SDK,当前不可用. when==>init");
            return;
        }

        int initial = 0;
        // Any Throwable from the SDK is caught and only logged, so init never fails outward;
        // initial stays 0 in that case.
        try {
            // 返回 10000 表示初始化成功
            initial = AresSDK.getInstance().initAres(Build.SERIAL, String.valueOf("-999999"));
            PLog.d(TAG, "打印机风控SDK,初始化==>结束,isSuccess=" + (initial == 10000));
        } catch (Throwable e) {
            PLog.d(TAG, "打印机风控SDK,初始化==>异常, e=" + e.getMessage());
        }
    }

}
