/*
 * Sets up the back-camera scan. It builds a capture handler whose listener passes each code to
 * SoftwareScanCodeBack.handleDecode, then starts a DecodeThreadBack and hands its thread and
 * handler to the shared start step.
 */
package com.alleza.cameradecode.softwaredecodeface;

import com.alleza.cameradecode.SoftwareScanCodeBack;
import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.Map;

/**
 * The back camera's scan: as CaptureActivityHandlerFace, on its own decode thread, handing each
 * code to SoftwareScanCodeBack.
 */
public class CaptureActivityHandlerBack extends CaptureActivityHandlerFace {

    public CaptureActivityHandlerBack(Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> decodeHints, String characterSet, CameraManagerFace cameraManager,
            boolean previewContinous) {
        // The listener is created here because the superclass needs it in its constructor, before
        // this object can refer to itself.
        super(cameraManager, previewContinous, new DecodeSuccessListener() {
            @Override
            public void handleDecodeResult(String result) {
                SoftwareScanCodeBack.handleDecode(result);
            }
        });
        // The thread is started before getHandler is read, and start then asks the camera for the
        // first frame.
        DecodeThreadBack decodeThread = new DecodeThreadBack(decodeFormats, decodeHints, characterSet,
                cameraManager, this);
        decodeThread.start();
        start(decodeThread, decodeThread.getHandler());
    }
}
