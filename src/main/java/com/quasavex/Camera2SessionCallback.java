/*
 * Runs when the capture session finishes configuring. It logs the lens's focus abilities, fixes
 * the focus mode on the camera's shared request builder, then starts the repeating preview
 * request. On failure it only logs.
 */
package com.quasavex;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import com.quasavex.internal.Debug;

/**
 * Starts the repeating preview request once the Camera2 session is configured: continuous
 * autofocus where the camera has it, else a fixed focus at 4 inches where the lens reports
 * distances, else single autofocus, with the metering region at the centre.
 */
class Camera2SessionCallback extends CameraCaptureSession.StateCallback {

    private static final String TAG = "CDL.Camera2";

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2SessionCallback(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // Camera2StateCallback sets cameraDevice to null when the device disconnects or errors. A
        // session that completes after that is neither stored nor started.
        if (camera.cameraDevice == null) {
            return;
        }
        // The session is stored on camera so that code outside this callback can reach the active
        // session.
        camera.captureSession = session;
        camera.logAfModes();
        camera.logFocusCalibration();
        Debug.debug(TAG, "Minimum focus distance " + CortexDecoderLibrary.Camera2.diopterToInches(camera, camera.getFocusDistance()) + " in");
        // This is camera's shared requestBuilder, not a copy, so the focus settings written below
        // stay on it for any later request built from it.
        CaptureRequest.Builder builder = camera.requestBuilder;
        // Continuous picture mode is checked first, so fixed focus is used only on cameras without
        // it, and single autofocus only when neither continuous mode nor focus distance is
        // available.
        if (CortexDecoderLibrary.Camera2.isAfModeSupported(camera, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }
        else if (camera.isFocusDistanceAvailable()) {
            // In Camera2, LENS_FOCUS_DISTANCE takes effect only with autofocus off, so the mode is
            // set to OFF before the distance is given.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CortexDecoderLibrary.Camera2.inchesToDiopters(camera, 4.0));
        }
        else {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
        }
        // The metering region is set after the focus mode and before build(), so it goes into the
        // same repeating request.
        camera.setMeteringRegion();
        try {
            // With a null handler, Camera2 delivers captureCallback on the calling thread's
            // looper.
            session.setRepeatingRequest(builder.build(), camera.captureCallback, null);
        }
        catch (Exception e) {
            // A failure is only logged, with no retry, so the preview stays stopped until a new
            // session is configured.
            Log.e(TAG, "Error in setRepeatingRequest:", e);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        // Nothing is stored on failure, so captureSession stays as it was.
        Log.e(TAG, "Capture session configuration failed");
    }
}
