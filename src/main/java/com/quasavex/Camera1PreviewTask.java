package com.quasavex;

/**
 * Starts the next autofocus scan of a running Camera1 preview.
 */
class Camera1PreviewTask implements Runnable {

    private final CortexDecoderLibrary.Camera1 camera;

    Camera1PreviewTask(CortexDecoderLibrary.Camera1 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.startAutoFocus();
    }
}
