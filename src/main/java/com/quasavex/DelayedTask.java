package com.quasavex;

/**
 * The library's delayed task: starts a preview that was requested and is not yet running.
 */
class DelayedTask implements Runnable {

    private final CortexDecoderLibrary library;

    DelayedTask(CortexDecoderLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        library.resumePreviewIfNeeded();
    }
}
