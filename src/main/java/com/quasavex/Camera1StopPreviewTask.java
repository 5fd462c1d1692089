package com.quasavex;

/**
 * Stops the Camera1 preview on the background thread.
 */
class Camera1StopPreviewTask implements Runnable {

    private final CortexDecoderLibrary.Camera1 camera;

    Camera1StopPreviewTask(CortexDecoderLibrary.Camera1 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.stopPreviewSynchronous();
    }
}
