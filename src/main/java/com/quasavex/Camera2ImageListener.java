package com.quasavex;

import android.media.ImageReader;

/**
 * Hands each frame of the Camera2 image reader to the decoder.
 */
class Camera2ImageListener implements ImageReader.OnImageAvailableListener {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2ImageListener(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        camera.onImageAvailable(reader);
    }
}
