/*
 * Decode handler for the back-camera scan: it behaves exactly like DecodeHandlerFace but accepts
 * only a CaptureActivityHandlerBack.
 */
package com.alleza.cameradecode.softwaredecodeface;

import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * The back camera's decode handler, answering CaptureActivityHandlerBack.
 */
final class DecodeHandlerBack extends DecodeHandlerFace {

    DecodeHandlerBack(Map<DecodeHintType, Object> hints, CameraManagerFace cameraManager,
            CaptureActivityHandlerBack captureActivityHandler) {
        super(hints, cameraManager, captureActivityHandler);
    }
}
