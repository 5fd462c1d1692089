package com.quasavex;

import android.os.HandlerThread;

/**
 * Posted as the last task of the library's license thread: ends the thread once the tasks queued
 * before it have run.
 */
class QuitLicenseThreadTask implements Runnable {

    private final HandlerThread thread;

    QuitLicenseThreadTask(CortexDecoderLibrary library, HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.quitSafely();
    }
}
