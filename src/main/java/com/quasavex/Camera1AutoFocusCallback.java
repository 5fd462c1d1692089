package com.quasavex;

import android.hardware.Camera;

/**
 * Ends a Camera1 autofocus scan, so frames are decoded again, and schedules the next scan after
 * the library's default interval of 500 ms.
 */
class Camera1AutoFocusCallback implements Camera.AutoFocusCallback {

    private final CortexDecoderLibrary.Camera1 camera;

    Camera1AutoFocusCallback(CortexDecoderLibrary.Camera1 camera) {
        this.camera = camera;
    }

    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        camera.autoFocusInProgress = false;
        CortexDecoderLibrary.postBackgroundDelayed(camera.outerLibrary(), camera.previewTask, 500);
    }
}
