/*
 * Daemon thread that queues an empty log entry every four minutes (240000 ms), so the writer
 * re-checks its time-based flush even when nothing is being logged.
 */
package com.jalsatra.print.log;

import android.util.Log;

class PrinterDaemonThread extends Thread {
    private static final int CHECK_INTERVAL = 4 * 60 * 1000;
    private final String TAG = getClass().getSimpleName();

    PrinterDaemonThread() {
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(CHECK_INTERVAL);
                PLog.writeEmptyLog();
            } catch (InterruptedException e) {
                PLog.e(TAG, "异常信息为: " + e.getMessage() + ";position:" + TAG + "->run()");
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
