package com.quasavex;

import android.os.HandlerThread;

/**
 * Posted as the last task of the library's background thread: ends the thread once the tasks queued
 * before it have run.
 */
class QuitBackgroundThreadTask implements Runnable {

    private final HandlerThread thread;

    QuitBackgroundThreadTask(CortexDecoderLibrary library, HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.quitSafely();
    }
}
