/*
 * Records uncaught exceptions before the process goes down. init must run first: it sets the crash
 * folder under the app's files dir and installs the singleton as the default handler, keeping the
 * previous one. On a crash, uncaughtException logs to logcat, writes the thread name and stack
 * trace to a timestamped file, then passes the same exception on to the earlier handler.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入应用目录下的 crash 日志，再交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * One shared instance, so repeated init calls act on the same state.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        logDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this as defaultHandler, and
        // uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // Written before delegating, since the handler kept from before usually ends the process.
        saveLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveLog(Thread thread, Throwable ex) {
        // Before init there is no folder, so the crash only reaches logcat.
        if (logDir == null) return;
        try {
            if (!logDir.exists()) logDir.mkdirs();
            // Names have one-second resolution. Two crashes in the same second share a name, and
            // the later write replaces the file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            PrintWriter pw = new PrintWriter(new FileWriter(new File(logDir, "crash-" + time + ".log")));
            try {
                pw.println("thread: " + thread.getName());
                ex.printStackTrace(pw);
            } finally {
                pw.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot save crash log", e);
        }
    }
}
