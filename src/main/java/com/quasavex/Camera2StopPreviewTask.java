package com.quasavex;

/**
 * Stops the Camera2 preview on the background thread.
 */
class Camera2StopPreviewTask implements Runnable {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2StopPreviewTask(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.stopPreviewSynchronous();
    }
}
