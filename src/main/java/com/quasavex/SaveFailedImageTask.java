package com.quasavex;

import java.nio.ByteBuffer;

/**
 * Renders a frame that gave no result, with its decode time, and saves it like a captured image.
 */
class SaveFailedImageTask implements Runnable {

    private final CortexDecoderLibrary library;
    private final String name;
    private final ByteBuffer frame;
    private final int width;
    private final int height;
    private final long decodeTime;

    SaveFailedImageTask(CortexDecoderLibrary library, String name, ByteBuffer frame, int width, int height, long decodeTime) {
        this.library = library;
        this.name = name;
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.decodeTime = decodeTime;
    }

    @Override
    public void run() {
        new SaveBitmapTask(library, name,
                CortexDecoderLibrary.renderDecodedBitmap(library, frame, width, height, decodeTime)).run();
    }
}
