package com.quasavex;

/**
 * Runs on the main thread once the camera is open: the preview view measures itself again with
 * the camera's preview size.
 */
class Camera1OpenedTask implements Runnable {

    private final CortexDecoderLibrary.Camera1 camera;

    Camera1OpenedTask(CortexDecoderLibrary.Camera1 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.getPreviewView().requestLayout();
    }
}
