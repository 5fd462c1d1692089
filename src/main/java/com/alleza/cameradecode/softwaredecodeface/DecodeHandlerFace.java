/*
 * Runs on the decode thread and serves the capture handler. Each MSG_DECODE frame is decoded with
 * ZXing, and exactly one message goes back: success with the text, or failure. MSG_QUIT stops this
 * thread's looper, which ends the thread's message loop.
 */
package com.alleza.cameradecode.softwaredecodeface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and answers the capture handler with the code,
 * passed through the legality filter, or with a miss.
 */
class DecodeHandlerFace extends Handler {
    private final CaptureActivityHandlerFace mCaptureActivityHandler;
    private final MultiFormatReader mMultiFormatReader;
    private final LegalDimbarcodeFilterFace mLegalFilter;

    DecodeHandlerFace(Map<DecodeHintType, Object> hints, CameraManagerFace cameraManager,
            CaptureActivityHandlerFace captureActivityHandler) {
        mCaptureActivityHandler = captureActivityHandler;
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
        mLegalFilter = new LegalDimbarcodeFilterFace();
    }

    @Override
    public void handleMessage(Message message) {
        if (CaptureActivityHandlerFace.MSG_DECODE == message.what) {
            // The frame bytes come in obj, with the width in arg1 and the height in arg2, as
            // CameraManagerFace.requestPreviewFrame packs them.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (CaptureActivityHandlerFace.MSG_QUIT == message.what) {
            // Quits the looper of this handler's own thread, since the call runs there.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            // The whole frame is used as the scan area, with no crop and no mirroring. Only the
            // luminance plane at the start of the NV21 bytes is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state in every case, so a partial decode of one frame cannot
            // carry into the next.
            mMultiFormatReader.reset();
        }
        if (rawResult != null) {
            // The text sent back is whatever the filter returns, not the raw decode.
            String text = mLegalFilter.verifyDimbarcodeString(rawResult.getText());
            Message.obtain(mCaptureActivityHandler, CaptureActivityHandlerFace.MSG_DECODE_SUCCEEDED, text)
                    .sendToTarget();
        } else {
            // A frame with no code still replies, which keeps the request-and-decode loop alive.
            Message.obtain(mCaptureActivityHandler, CaptureActivityHandlerFace.MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
