/*
 * Runs the scan loop on the caller's looper. start stores the decode thread and its handler and
 * asks the camera for one preview frame, addressed to the decode handler. The decode handler
 * answers with a success or a failure message, and handleMessage reacts by delivering the code or
 * requesting another frame. quitSynchronously stops the loop.
 */
package com.alleza.cameradecode.softwaredecodeface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.Map;

/**
 * Drives a scan on the caller's looper: each preview frame is decoded on the decode thread; a
 * decoded code goes to the listener, a miss asks for the next frame. In continuous mode the scan
 * goes on after a code.
 */
public class CaptureActivityHandlerFace extends Handler {
    /**
     * Shared with DecodeHandlerFace. MSG_DECODE and MSG_QUIT go to the decode handler, and the
     * other two come back to this handler.
     */
    static final int MSG_DECODE = 1;
    static final int MSG_DECODE_SUCCEEDED = 2;
    static final int MSG_DECODE_FAILED = 3;
    static final int MSG_QUIT = 4;

    public interface DecodeSuccessListener {
        void handleDecodeResult(String result);
    }

    private final CameraManagerFace mCameraManager;
    private final boolean mPreviewContinous;
    private final DecodeSuccessListener mListener;
    /**
     * Stays null until start runs. quitSynchronously needs start to have run first.
     */
    private Thread mDecodeThread;
    private Handler mDecodeHandler;
    private boolean mRunning;

    public CaptureActivityHandlerFace(Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> decodeHints, String characterSet, CameraManagerFace cameraManager,
            boolean previewContinous, DecodeSuccessListener listener) {
        this(cameraManager, previewContinous, listener);
        DecodeThreadFace decodeThread = new DecodeThreadFace(decodeFormats, decodeHints, characterSet,
                cameraManager, this);
        decodeThread.start();
        start(decodeThread, decodeThread.getHandler());
    }

    protected CaptureActivityHandlerFace(CameraManagerFace cameraManager, boolean previewContinous,
            DecodeSuccessListener listener) {
        // Uses the calling thread's looper if it has one. Otherwise it falls back to the main
        // looper, so a background thread without a looper can still build this handler.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mCameraManager = cameraManager;
        mPreviewContinous = previewContinous;
        mListener = listener;
    }

    /**
     * Starts the loop with a single frame request. Each later request comes only from
     * handleMessage.
     */
    protected void start(Thread decodeThread, Handler decodeHandler) {
        mDecodeThread = decodeThread;
        mDecodeHandler = decodeHandler;
        mRunning = true;
        mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        // After quitSynchronously, late results from the decode thread are dropped.
        if (!mRunning) {
            return;
        }
        if (MSG_DECODE_SUCCEEDED == message.what) {
            // In continuous mode the next frame is requested before the listener runs. Otherwise
            // no new request is made after a code, and the scan stops.
            if (mPreviewContinous) {
                mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            }
            mListener.handleDecodeResult((String) message.obj);
        } else if (MSG_DECODE_FAILED == message.what) {
            // A miss always asks for the next frame, so scanning continues until a code is found
            // or the scan quits.
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    /**
     * Clears mRunning first, then tells the decode thread to quit its looper. It waits up to 500
     * ms for that thread and finally drops queued results. An interrupt only cuts the wait short.
     */
    public void quitSynchronously() {
        mRunning = false;
        Message.obtain(mDecodeHandler, MSG_QUIT).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
