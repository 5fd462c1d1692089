/*
 * Singleton that turns log strings into appended file writes. putLog can echo an entry to logcat
 * and, when saving is on, enqueues its text. A single LogThread, run on a one-thread pool, takes
 * entries, batches them and appends each batch to logPath. setFolderName must run before writes,
 * because it sets both folderPath and the dated logPath that the worker reads.
 */
package com.jalsatra.print.log;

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
 * Log体系
 */
class PrinterLogAction {
    public static final String TAG = PrinterLogAction.class.getName();
    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private ExecutorService POOL = Executors.newFixedThreadPool(1);
    private static PrinterLogAction instance = new PrinterLogAction();
    /**
     * Millisecond time of the last flush (or of initLogThread), not a date; it is volatile because
     * the caller's thread sets it and the worker reads and resets it.
     */
    private volatile long currDate = 0L;
    private String folderPath;
    private String logPath;
    /**
     * 单次写入内容最大长度
     */
    private static final int S_MAX_BYTE_SIZE = 50000;

    private static final int S_INTERVAL_TIME = 1000 * 120;
    /**
     * 单次写入最大条数
     */
    private static final int S_PRINT_MAX_SIZE = 5;

    private boolean displayCommand;
    private boolean saveSdcard;

    private PrinterLogAction() {

    }

    static PrinterLogAction getInstance() {
        return instance;
    }

    void putLog(LogData data) {
        if (displayCommand) {
            Log.i(TAG, data.time + ":" + data.tag + ":" + data.msg);
        }
        putLog(data.toString());
    }

    private String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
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
        this.folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jalsatra"
                + File.separator + "logs" + File.separator + folderName;
        // The date is fixed here; entries go to this file until setFolderName is called again.
        this.logPath = folderPath + File.separator + getCurrentDate() + ".log";
    }

    /**
     * 初始化log打印线程
     */
    void initLogThread() {
        currDate = System.currentTimeMillis();
        // LogThread runs as a task on the pool's single thread; it is not started as a thread of
        // its own.
        POOL.execute(new LogThread());
        new PrinterDaemonThread().start();
    }

    /**
     * 添加log
     *
     * @param content log内容
     */
    void putLog(String content) {
        if (saveSdcard) {
            queue.add(content);
        }

    }

    /**
     * log推送线程
     */
    private class LogThread extends Thread {
        @Override
        public void run() {
            String content;
            StringBuilder logContent = new StringBuilder();
            int logCountSize = 0;
            while (true) {
                try {
                    content = queue.take();
                    if (content == null) {
                        break;
                    }
                    // Empty strings from writeEmptyLog are not counted, but they still fall
                    // through to the flush check.
                    if (!TextUtils.isEmpty(content)) {
                        logContent.append(content);
                        logCountSize++;
                    }
                    //满5条、距上次写入超过2分钟或长度达到50000时才写入文件
                    if (logCountSize >= S_PRINT_MAX_SIZE || (System.currentTimeMillis() - currDate > S_INTERVAL_TIME || logContent.length() >= S_MAX_BYTE_SIZE)) {
                        // Example: three entries are buffered, then an empty entry arrives 121 s
                        // later; 121000 > 120000, so the three are written. If the buffer is
                        // empty, only the counter and timer are reset.
                        if (!TextUtils.isEmpty(logContent.toString())) {
                            FileOutputStream fo = null;
                            try {
                                File file = new File(logPath);
                                File parentFile = new File(folderPath);
                                if (!parentFile.exists() && !parentFile.mkdirs()) {
                                    // continue skips the reset below, so the batch stays buffered
                                    // and the write is retried on the next entry.
                                    continue;
                                }
                                if (!file.exists() && !file.createNewFile()) {
                                    continue;
                                }
                                fo = new FileOutputStream(file, true);
                                // The file is opened in append mode, so each batch adds to the
                                // day's file; getBytes() uses the platform default charset.
                                fo.write(logContent.toString().getBytes());
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            } finally {
                                if (fo != null) {
                                    try {
                                        fo.close();
                                    } catch (IOException e) {
                                        Log.e(TAG, e.getMessage(), e);
                                    }
                                }
                            }
                        }

                        // Runs even when the write threw, so a failed batch is discarded.
                        logContent.delete(0, logContent.length());
                        logCountSize = 0;
                        currDate = System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage(), e);
                    break;
                }

            }
        }
    }

    public void destroy() {
    }
}
