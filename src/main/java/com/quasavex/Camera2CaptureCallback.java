/*
 * Passes the result of each finished capture of the repeating request to Camera2's autofocus-state
 * logging.
 */
package com.quasavex;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Follows the autofocus state of each completed preview capture.
 */
class Camera2CaptureCallback extends CameraCaptureSession.CaptureCallback {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2CaptureCallback(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        // Runs once per completed frame and does only logging, so it leaves the request and
        // session unchanged.
        CortexDecoderLibrary.Camera2.logAutoFocusState(camera, result);
    }
}
