package com.quasavex;

import java.util.concurrent.CountDownLatch;

/**
 * Opens the Camera1 camera on the background thread and reports the result to the waiting
 * caller.
 */
class OpenCameraTask implements Runnable {

    private final CortexDecoderLibrary.Camera1 camera;
    private final boolean[] opened;
    private final CountDownLatch latch;

    OpenCameraTask(CortexDecoderLibrary.Camera1 camera, boolean[] opened, CountDownLatch latch) {
        this.camera = camera;
        this.opened = opened;
        this.latch = latch;
    }

    @Override
    public void run() {
        opened[0] = camera.openCameraSynchronous();
        latch.countDown();
    }
}
