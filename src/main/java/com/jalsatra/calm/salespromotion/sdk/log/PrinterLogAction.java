/*
 * Singleton that batches log lines and appends them to a dated file on external storage. putLog
 * may echo a line to logcat and, when saving is on, adds it to an unbounded blocking queue. A
 * single pooled LogThread takes lines and flushes the batch once it reaches ten entries or fifty
 * thousand characters, or once more than two minutes have passed since the last flush. That time
 * check runs only when an item arrives, which is why PrinterDaemonThread queues empty strings.
 * setFolderName must run before the first flush, because the writer reads folderPath and logPath.
 */
package com.jalsatra.calm.salespromotion.sdk.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单例的日志控制器
 */
public class PrinterLogAction {

    //消费队列时，两次写入日志文件的最大间隔时间
    private final static int S_INTERVAL_TIME = 2 * 60 * 1000;
    // 消费队列时，打印的最大条数
    private final static int S_PRINT_MAX_SIZE = 10;
    // 缓存日志的最大长度
    private final static int S_MAX_BYTE_SIZE = 50 * 1000;
    // 日志打印的TAG
    public static final String TAG = PrinterLogAction.class.getCanonicalName();
    private static PrinterLogAction instance = new PrinterLogAction();
    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    // 消费队列的线程池
    private ExecutorService POOL = Executors.newFixedThreadPool(1);
    /**
     * Set by initLogThread and on each flush by the consumer; the flush check measures elapsed
     * time from it.
     */
    private volatile long currDate = 0;
    private boolean saveSdcard;
    private boolean displayCommand;
    private String folderPath;
    private String logPath;

    private PrinterLogAction() {

    }

    static PrinterLogAction getInstance() {
        return instance;
    }

    // 插入队尾
    void putLog(LogData logData) {
        if (displayCommand) {
            // The logcat echo happens whether or not saving is on.
            Log.i(TAG, logData.time + ":" + logData.tag + ":" + logData.msg);
        }
        putLog(logData.toString());
    }

    private String getCurrentDate() {
        // A new formatter is made on each call, so no shared formatter state is involved.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date());
    }

    void setSaveSdcard(boolean saveSdcard) {
        this.saveSdcard = saveSdcard;
    }

    void setDisplayCommand(boolean displayCommand) {
        this.displayCommand = displayCommand;
    }

    void setFolderName(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            folderName = "default";
        }
        // For example, "salespromotion_printer" gives <external
        // storage>/jalsatra/logs/salespromotion_printer/<yyyyMMdd>.log. The date is fixed here, so
        // the target file changes only when this method is called again.
        this.folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jalsatra"
                + File.separator + "logs" + File.separator + folderName;
        this.logPath = folderPath + File.separator + getCurrentDate() + ".log";
    }

    void initLogThread() {
        // The two-minute window first counts from startup; the pool has one thread, so only one
        // consumer runs at a time.
        currDate = System.currentTimeMillis();
        POOL.execute(new LogThread());
        new PrinterDaemonThread().start();
    }

    void putLog(String data) {
        if (saveSdcard) {
            // With saving off, lines are discarded here and appear only in the logcat echo.
            queue.add(data);
        }
    }

    public void destroy() {

    }

    /**
     * 消费队列
     */
    private class LogThread extends Thread {
        @Override
        public void run() {
            try {
                StringBuilder queueBuilder = new StringBuilder();
                String str;
                int index = 0;
                while (true) {

                    // 当消费条数不足10条时，阻塞
                    while (true) {
                        // take blocks until a line arrives; empty daemon strings are not appended
                        // or counted but still reach the checks below.
                        str = queue.take();
                        if (str == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(str)) {
                            queueBuilder.append(str);
                            index++;
                        }
                        int length = queueBuilder.length();

                        // For example, with three entries buffered and 121 seconds since the last
                        // flush, a daemon tick breaks out and those three are written.
                        if (index >= S_PRINT_MAX_SIZE ||
                                System.currentTimeMillis() - currDate > S_INTERVAL_TIME ||
                                length >= S_MAX_BYTE_SIZE) {
                            break;
                        }
                    }

                    // A batch made only of daemon ticks skips file work but still resets the timer
                    // below.
                    if (!TextUtils.isEmpty(queueBuilder.toString())) {
                        FileOutputStream fos = null;

                        try {

                            File logFile = new File(logPath);
                            File folder = new File(folderPath);
                            // The folder is created before the file, and the file is opened in
                            // append mode; getBytes uses the platform default charset.
                            if ((folder.exists() || folder.mkdirs()) && (logFile.exists() || logFile.createNewFile())) {
                                fos = new FileOutputStream(logFile, true);
                                fos.write(queueBuilder.toString().getBytes());
                            } else {
                                // 目录或文件创建失败时丢弃本批日志，继续消费
                                Log.w(TAG, "log file unavailable: " + logPath);
                            }
                        } catch (Exception e) {
                            // On a write error the batch is lost, because the buffer is cleared
                            // below either way.
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The buffer, timer and count are reset after every batch, whether it was
                    // written or not.
                    queueBuilder.delete(0, queueBuilder.length());
                    currDate = System.currentTimeMillis();
                    index = 0;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the consumer for good; nothing here starts it again, so queued
                // lines are no longer written.
                e.printStackTrace();
            }
        }
    }
}
