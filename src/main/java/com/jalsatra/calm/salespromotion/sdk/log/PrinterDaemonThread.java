/*
 * Daemon thread that queues an empty log entry every four minutes. This wakes the PrinterLogAction
 * consumer so it can check its time-based flush even when nothing else is being logged. As a
 * daemon it does not keep the process alive.
 */
package com.jalsatra.calm.salespromotion.sdk.log;

/**
 * 守护线程
 *
 */
public class PrinterDaemonThread extends Thread {
    // 检测间隔时间
    private static final int CHECK_INTERVAL = 240 * 1000;
    private final String TAG = getClass().getSimpleName();

    PrinterDaemonThread() {
        //设置为守护线程
        setDaemon(true);
    }

    @Override
    public void run() {
        // The InterruptedException from sleep clears the interrupted status, so after an interrupt
        // the catch logs it and the loop goes on.
        while (!isInterrupted()) {
            try {
                Thread.sleep(CHECK_INTERVAL);
                // 定时放入空日志，唤醒消费队列
                LogUtils.writeEmptyLog();
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "异常信息为: " + e.getMessage() + ";position:" + TAG + "->run()");
                e.printStackTrace();
            }
        }
    }
}
