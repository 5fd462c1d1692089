/*
 * Wraps the camera decoder's capture handler with this package's CameraManager type and a local
 * DecodeSuccessListener type, passing every constructor argument unchanged to
 * CaptureActivityHandlerFace.
 */
package com.jalsatra.onpos.scannermanager.scannerdecode.softwaredecode;

import com.alleza.cameradecode.softwaredecodeface.CaptureActivityHandlerFace;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.jalsatra.onpos.scannermanager.scannerdecode.softwaredecode.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * The camera scanner's scan, run by the camera decoder's capture handler.
 */
public class CaptureActivityHandler extends CaptureActivityHandlerFace {

    /**
     * Adds no methods; it gives callers a listener type in this package that the parent handler
     * accepts.
     */
    public interface DecodeSuccessListener extends CaptureActivityHandlerFace.DecodeSuccessListener {
    }

    public CaptureActivityHandler(Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> decodeHints,
            String characterSet, CameraManager cameraManager, boolean previewContinous,
            DecodeSuccessListener listener) {
        super(decodeFormats, decodeHints, characterSet, cameraManager, previewContinous, listener);
    }
}
