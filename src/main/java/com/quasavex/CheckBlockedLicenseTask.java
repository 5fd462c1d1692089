package com.quasavex;

/**
 * Checks again, on the licence thread, whether a blocked licence has become valid.
 */
class CheckBlockedLicenseTask implements Runnable {

    private final CortexDecoderLibrary library;

    CheckBlockedLicenseTask(CortexDecoderLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        library.checkBlockedLicense(library.context);
    }
}
