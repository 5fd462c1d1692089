package com.alleza.cameradecode.softwaredecodeface.cameraface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.jalsatra.onpos.utils.Util;

import java.io.IOException;

/**
 * Opens the scanner camera, runs its preview into a SurfaceTexture (showType 1) or a
 * SurfaceHolder (showType 2) and hands single preview frames to the decode handler.
 */
public class CameraManagerFace {
    private static final String TAG = "CameraManagerFace";
    private static final int BUZZER_ACTIVE_TIMES = 100;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;

    public CameraManagerFace(Context context) {
        mContext = context;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /**
     * cameraId names the camera to open; a value that names no camera opens the default (back)
     * camera.
     */
    public synchronized boolean openDriver(int showType, SurfaceTexture surfaceTexture,
            SurfaceHolder surfaceHolder, int cameraId) throws IOException {
        if (mCamera == null) {
            Camera camera;
            if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
            if (camera == null) {
                Log.w(TAG, "openDriver no camera.");
                return false;
            }
            mCamera = camera;
        }
        if (1 == showType) {
            mCamera.setPreviewTexture(surfaceTexture);
        } else {
            mCamera.setPreviewDisplay(surfaceHolder);
        }
        mCamera.startPreview();
        mPreviewing = true;
        return true;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * in arg1 and arg2 and its NV21 bytes in obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            final Camera.Size size = mCamera.getParameters().getPreviewSize();
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void doRingBuzzer(boolean enable) {
        Util.doScanBuzzer(enable, BUZZER_ACTIVE_TIMES);
    }
}
