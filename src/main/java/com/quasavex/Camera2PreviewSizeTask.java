package com.quasavex;

/**
 * Runs on the main thread once the Camera2 preview size is chosen: the preview view measures
 * itself again and its transform follows the new size.
 */
class Camera2PreviewSizeTask implements Runnable {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2PreviewSizeTask(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        if (camera.previewView != null) {
            camera.previewView.requestLayout();
            camera.configureTransform(camera.previewView.getWidth(), camera.previewView.getHeight());
        }
    }
}
