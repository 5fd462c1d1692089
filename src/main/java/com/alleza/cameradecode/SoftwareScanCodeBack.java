/*
 * Drives camera-based barcode scanning. It opens the camera through CameraManagerFace, attaches a
 * CaptureActivityHandlerBack to it, and passes decoded text to a registered listener. All state is
 * static and shared, and the constructor only stores the Context, so an instance must exist before
 * any start call. The expected order is construct, then startSoftwareScanCode (which stores the
 * listener and calls initCamera), then handleDecode for each result, then stopSoftwareScanCode. In
 * one-shot mode each decode releases the camera, and doSoftwareScanTrigger reopens it for the next
 * scan.
 */
package com.alleza.cameradecode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.alleza.cameradecode.softwaredecodeface.CaptureActivityHandlerBack;
import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class SoftwareScanCodeBack {

    public static final boolean SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY = false;
    public static final boolean SOFTWARE_SCAN_TEST_FORCE_PREVIEW_CONTINOUS = false;
    public static final boolean SOFTWARE_START_STOP_PREVIEW_ONLY = false;

    /**
     * Fixed results that the test handler passes to handleDecode for message 101 and message 102
     * respectively.
     */
    public static final String SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT = "Just test open and close camera only.";
    public static final String SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT = "Just test start and stop preview only.";
    /**
     * Message codes recognised by mSoftwareScanCodeTestHandle.
     */
    private static int SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA = 101;
    private static int SOFTWARE_SCAN_TEST_START_STOP_PREVIEW = 102;
    /**
     * These three are passed to each new CaptureActivityHandlerBack; nothing in this class assigns
     * them, so they stay null.
     */
    private static Vector<BarcodeFormat> decodeFormats;
    private static String characterSet;
    private static Map<DecodeHintType, ?> decodeHints;
    /**
     * Every instance and static call shares this one context, camera manager, handler, listener
     * and texture.
     */
    private static Context mContext;
    private static CaptureActivityHandlerBack mCaptureActivityHandler;
    private static boolean mPreviewContinous;
    private static CameraManagerFace mCameraManager;
    private static MediaPlayer mMediaPlayer;
    private static final String TAG = "SoftwareScanCodeBack";
    private static final int TRIGGER_ACTIVE_TIMES = 100;
    /**
     * Offscreen texture owned by this class for the no-preview starts; doSoftwareScanRelease
     * releases it and the next start recreates it.
     */
    private static SurfaceTexture mSurfaceTexture;
    /**
     * Read by handleDecode; stays true until enableBuzzer(false).
     */
    private static boolean mBuzzedEnable = true ;

    private static SoftwareScanBackListener mSoftwareScanBackListener;


    /**
     * Only stores the context in the shared static field. This must happen before any start,
     * because initCamera hands mContext to a new CameraManagerFace and onResultHandler uses it for
     * the failure toast.
     */
    public SoftwareScanCodeBack(Context context) {
        mContext = context;
    }

    public CameraManagerFace getCameraManager() {
        return mCameraManager;
    }

    public Handler getHandler() {
        return mCaptureActivityHandler;
    }

    public boolean getPreviewContinous() {
        return mPreviewContinous;
    }

    /**
     * Built during class initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that first loads this class. It turns the two test message codes
     * into the fixed result strings through handleDecode.
     */
    private static Handler mSoftwareScanCodeTestHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA) {
                handleDecode(SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT);
            }
            else if(msg.what == SOFTWARE_SCAN_TEST_START_STOP_PREVIEW) {
                handleDecode(SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT);
            }
            else {
                Log.d(TAG, "SoftwareScanCodeTestHandle handleMessage unknown.");
            }
        }
    };

    // showType: 1 = no preview (SurfaceTexture), 2 = preview (SurfaceHolder)
    public static boolean initCamera(int showType, SurfaceTexture tSurfaceTexture, SurfaceHolder holder, boolean isPreviewContinous, int testType) {

        // showType must be 1 or 2, and the surface that type needs must be non-null, before the
        // camera is touched.
        if ((1 != showType) && (2 != showType)) {
            Log.e(TAG, "initCamera showType unknown. Error return!!!");
            return false;
        }

        if ((1 == showType) && (null == tSurfaceTexture)) {
            Log.e(TAG, "initCamera Type->SHOW_NULL but surfaceTexture is null. Error return!!!");
            return false;
        }

        if ((2 == showType) && (null == holder)) {
            Log.e(TAG, "initCamera Type->SHOW_PREVIEW but surfaceHolder is null. Error return!!!");
            return false;
        }

        int initcameraTryNum = 0;
        boolean initcameraSuccess = false;

        // Up to three attempts. A successful open breaks out with the counter still below 3, and
        // the check after the loop reads success from that. Each failed attempt releases the
        // handler and camera manager, so the next attempt builds a fresh CameraManagerFace after a
        // 500 ms wait. Example: failures on attempts 0 and 1 and success on attempt 2 leave the
        // counter at 2 and return true after about one second of sleeping.
        do {
            Log.d(TAG,"initCamera try num: "+initcameraTryNum);
            try {

                mPreviewContinous = isPreviewContinous;

                // A manager left by an earlier start is reused, and its driver is reopened only if
                // it is closed.
                if (mCameraManager == null) {
                    mCameraManager = new CameraManagerFace(mContext);
                    if (mCameraManager == null) {
                        Log.e(TAG, "Error: initCamera mCameraManager null.");
                        return false;
                    }
                }

                if (!mCameraManager.isOpen()) {
                    if (!mCameraManager.openDriver(showType, tSurfaceTexture, holder, testType)) {
                        Log.w(TAG, "initCamera openDriver fail. Error return!!! num: "+initcameraTryNum);
                    } else {
                        Log.d(TAG, "initCamera openDriver success.");
                    }
                } else {
                    Log.w(TAG, "initCamera while camera already open.");
                }

                if (mCameraManager.isOpen()) {
                    Log.d(TAG, "initCamera double check camera is open");
                    // The decode handler is created only after the camera is confirmed open, and
                    // an existing handler is kept.
                    if (mCaptureActivityHandler == null) {
                        mCaptureActivityHandler = new CaptureActivityHandlerBack(decodeFormats, decodeHints, characterSet, mCameraManager, isPreviewContinous);
                    }
                    break;
                } else {
                    Log.w(TAG, "initCamera double check camera is not open!");
                }
            } catch (IOException e) {
                Log.w(TAG, "initCamera() IOException: " + e);
            } catch (RuntimeException e) {
                Log.w(TAG, "initCamera() RuntimeException: " + e);
            }
            
            Log.w(TAG, "initCamera openDriver fail. num: "+initcameraTryNum);  
            // This release leaves mSurfaceTexture in place, so every retry uses the same texture.
            doSoftwareScanDriverRelease();
            initcameraTryNum++;
            SystemClock.sleep(500);
        } while (initcameraTryNum < 3);

        if (initcameraTryNum < 3) {
            Log.d(TAG, "initCamera() Success!");
            initcameraSuccess = true;
        } else {
            Log.d(TAG, "initCamera() Fail!");
            initcameraSuccess = false;
        }

        return initcameraSuccess;
    }

    private static void doSoftwareScanDriverRelease() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.quitSynchronously();
            mCaptureActivityHandler = null;
        }

        if (mCameraManager != null) {
            mCameraManager.closeDriver();
            mCameraManager = null;
        }
    }

    /**
     * Receives decoded text. The buzzer sounds first, while the camera manager still exists. In
     * one-shot mode the camera and texture are then released before the listener sees the result.
     */
    public static void handleDecode(String result) {
        if(mCameraManager != null && mBuzzedEnable == true) {
            mCameraManager.doRingBuzzer(true);
        }
        
        if (!mPreviewContinous) {
            doSoftwareScanRelease();
        }
        onResultHandler(result);
    }

    /**
     * An empty or null result shows a short toast instead of reaching the listener; a non-empty
     * result needs a listener stored by a startSoftwareScanCode call.
     */
    private static void onResultHandler(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "SoftwareScanCodeBack scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            mSoftwareScanBackListener.onScannerValue(result);
        }
    }

    /**
     * Stores the listener and passes everything to initCamera; any showType other than 1 or 2
     * returns false without opening the camera.
     */
    public static boolean startSoftwareScanCode(SoftwareScanBackListener softwareScanListener, int showType, SurfaceTexture tSurfaceTexture, SurfaceHolder holder, boolean isPreviewContinous, int testType) {
        mSoftwareScanBackListener = softwareScanListener;

        if ((1 == showType) || (2 == showType)) {
            return initCamera(showType, tSurfaceTexture, holder, isPreviewContinous, testType);
        } else {
            Log.e(TAG, "startSoftwareScanCode showType unknown. Error return!!!");
            return false;
        }
    }

    /**
     * No-preview start that creates or reuses the class-owned SurfaceTexture and always runs in
     * one-shot mode.
     */
    public static boolean startSoftwareScanCode(SoftwareScanBackListener softwareScanListener) {
        mSoftwareScanBackListener = softwareScanListener;

        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(10);
        }
        return initCamera(1, mSurfaceTexture, null, false, 102);
    }

    /**
     * Preview start on the caller's SurfaceHolder, also one-shot.
     */
    public static boolean startSoftwareScanCode(SoftwareScanBackListener softwareScanListener, SurfaceHolder holder) {
        mSoftwareScanBackListener = softwareScanListener;

        return initCamera(2, null, holder, false, 102);
    }

    /**
     * Reopens in no-preview mode with the listener already stored; the result of initCamera is
     * discarded.
     */
    public static void restartSoftwareScanCode() {
        if(mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(10);
        }
        initCamera(1, mSurfaceTexture, null, false, 102);
    }

    /**
     * Quits the decode handler synchronously before closing the camera manager it was built with,
     * then releases the texture. Each field is set to null, so a repeated call does nothing
     * further.
     */
    public static void doSoftwareScanRelease() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.quitSynchronously();
            mCaptureActivityHandler = null;
        }

        if (mCameraManager != null) {
            mCameraManager.closeDriver();
            mCameraManager = null;
        }

        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    public static void stopSoftwareScanCode() {
        doSoftwareScanRelease();
    }

    /**
     * Rescans in one-shot mode by doing a full release, pausing 100 ms and then restarting without
     * preview. In continuous mode it does nothing, because the camera stays open after each
     * decode.
     */
    public static void doSoftwareScanTrigger() {
        if (!mPreviewContinous) {
            doSoftwareScanRelease();
            SystemClock.sleep(100);
            restartSoftwareScanCode();
        }
    }

    public static void enableBuzzer(boolean isAllow) {
        if (isAllow) {
            mBuzzedEnable = true;
        } else {
            mBuzzedEnable = false;
        }

    }

    public interface SoftwareScanBackListener {
        void onScannerValue(String barCodeValue);
    }
}
