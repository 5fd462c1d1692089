/*
 * Wraps licence activation as a Runnable, holding the library it acts on until it runs.
 */
package com.quasavex;

/**
 * Runs licence activation on the licence thread.
 */
class ActivateLicenseTask implements Runnable {

    private final CortexDecoderLibrary library;

    ActivateLicenseTask(CortexDecoderLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        // Passes the library and that library's own context to access$20000.
        CortexDecoderLibrary.access$20000(library, library.context);
    }
}
