package com.quasavex;

/**
 * Releases the Camera1 camera on the background thread.
 */
class Camera1ReleaseTask implements Runnable {

    private final CortexDecoderLibrary.Camera1 camera;

    Camera1ReleaseTask(CortexDecoderLibrary.Camera1 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.releaseCameraSynchronous();
    }
}
