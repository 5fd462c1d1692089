package com.quasavex;

/**
 * Releases the Camera2 device on the background thread.
 */
class Camera2ReleaseTask implements Runnable {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2ReleaseTask(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.releaseCameraSynchronous();
    }
}
