/*
 * Handles the opening and loss of the Camera2 device. On open, it stores the device, reads the
 * sensor's pixel array size and tries to set the preview size. On disconnect or error, it closes
 * the device and clears the field. Each path counts down openLatch, so a caller waiting on it is
 * released.
 */
package com.quasavex;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Receives the opened Camera2 device with its sensor size, or its loss, and releases the opener
 * waiting on openLatch either way.
 */
class Camera2StateCallback extends CameraDevice.StateCallback {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2StateCallback(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onOpened(CameraDevice device) {
        // The device is stored before the sensor lookup, so it stays available even if that lookup
        // throws.
        camera.cameraDevice = device;
        try {
            CameraManager manager = (CameraManager) camera.previewView.getContext().getSystemService(Context.CAMERA_SERVICE);
            // The pixel array size is the full sensor resolution. Any failure in this lookup,
            // including a missing characteristic, is only logged, and sensorSize keeps its earlier
            // value.
            android.util.Size size = manager.getCameraCharacteristics(device.getId()).get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
            camera.sensorSize = new CortexDecoderLibrary.Size(size.getWidth(), size.getHeight());
            // tryConfigPreviewSize runs only after sensorSize is set, so a failed lookup skips it.
            camera.tryConfigPreviewSize();
        }
        catch (Exception e) {
            Log.e("CDL.Camera2", "Sensor size not known: " + e);
        }
        // This sits outside the try block, so the waiter is released whether the sensor lookup
        // succeeded or not.
        camera.openLatch.countDown();
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        // The device is closed before the field is cleared, so Camera2SessionCallback.onConfigured
        // finds null and skips.
        device.close();
        camera.cameraDevice = null;
        camera.openLatch.countDown();
    }

    @Override
    public void onError(CameraDevice device, int error) {
        Log.e("CDL.Camera2", "Camera device error " + error);
        // An error is handled as a disconnect. A second countDown on a latch already at zero does
        // nothing, so an error after a successful open does no harm.
        onDisconnected(device);
    }
}
