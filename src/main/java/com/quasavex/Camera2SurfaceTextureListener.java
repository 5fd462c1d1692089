package com.quasavex;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Follows the Camera2 preview's texture: fits the transform to its size, starts a waiting preview
 * once it exists, and stops the preview when it goes.
 */
class Camera2SurfaceTextureListener implements TextureView.SurfaceTextureListener {

    private final CortexDecoderLibrary.Camera2 camera;

    Camera2SurfaceTextureListener(CortexDecoderLibrary.Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        camera.configureTransform(width, height);
        camera.pendingRunnable.run();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        camera.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        camera.stopPreview(true);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
