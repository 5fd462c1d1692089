package com.quasavex;

/**
 * Starts a Camera2 preview that was waiting for its camera, size or texture.
 */
class Camera2PendingTask implements Runnable {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2PendingTask(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.startPreview();
    }
}
