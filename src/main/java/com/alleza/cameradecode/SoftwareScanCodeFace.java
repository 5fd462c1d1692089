/*
 * Wraps one camera scan session: each startSoftwareScanCode overload stores the result listener
 * and hands off to initCamera, which opens a CameraManagerFace and then builds a
 * CaptureActivityHandlerFace that reports back to this object. Decoded text comes in through
 * handleDecodeResult and goes to handleDecode, which in single-shot mode frees the camera, handler
 * and texture before passing the text to the listener. doSoftwareScanTrigger re-arms a single-shot
 * scan by releasing and reopening. mCameraManager, mCaptureActivityHandler and mSurfaceTexture are
 * the shared state, and every release path clears them so the next start builds them fresh.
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
import com.alleza.cameradecode.softwaredecodeface.CaptureActivityHandlerFace;
import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class SoftwareScanCodeFace implements CaptureActivityHandlerFace.DecodeSuccessListener {
	private static final String TAG = "SoftwareScanCodeFace";
	private static int SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA = 101;
	private static int SOFTWARE_SCAN_TEST_START_STOP_PREVIEW = 102;
	public static final boolean SOFTWARE_START_STOP_PREVIEW_ONLY = false;//true just test start and stop preview only.
	public static final boolean SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY = false;//true just test just open and close camera.
	public static final boolean SOFTWARE_SCAN_TEST_FORCE_PREVIEW_CONTINOUS = false;//true force the preview continous.
	public static final String SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT = "Just test start and stop preview only.";
	public static final String SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT = "Just test open and close camera only.";
	private static final int TRIGGER_ACTIVE_TIMES = 100;
	private CaptureActivityHandlerFace mCaptureActivityHandler;
	private CameraManagerFace mCameraManager;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private Map<DecodeHintType, ?> decodeHints;
	private SoftwareScanFaceListener mSoftwareScanFaceListener;
	/**
	 * Created only by the no-holder start overload and restartSoftwareScanCode, and released only
	 * in doSoftwareScanRelease, so it outlives the retries inside initCamera.
	 */
	private SurfaceTexture mSurfaceTexture;
	/**
	 * Set from the initCamera argument; when false, each result tears the session down and
	 * doSoftwareScanTrigger is what reopens it.
	 */
	private boolean mPreviewContinous;
	
	public SoftwareScanCodeFace(Context context){
		mContext = context;
	}
	
	public CameraManagerFace getCameraManager(){
		return mCameraManager;
	}
	
	public Handler getHandler(){
		return mCaptureActivityHandler;
	}
	
	public boolean getPreviewContinous(){
		return mPreviewContinous;
	}
	
	/**
	 * init the camera and resources, retrying up to three times
	 * @param showType 1 for a surface texture, 2 for a preview surface holder
	 * @param mSurfaceTeture
	 * @param mSurfaceHolder
	 * @param mPreviewContinous
	 * @param lightMode
	 * @return true if the camera was opened
	 */
	public boolean initCamera(int showType, SurfaceTexture mSurfaceTeture,
			SurfaceHolder mSurfaceHolder, boolean mPreviewContinous, int lightMode) {
		// Counts failed attempts; the loop stops once it reaches 3, so at most three attempts are
		// made and tryNum < 3 afterwards means one succeeded.
		int tryNum = 0;
		boolean failedFlag = false;

		// The empty branch means the type is accepted: only 1 (texture) and 2 (holder) go on, and
		// each of them then needs its own surface argument to be non-null.
		if (1 == showType
				|| 2 == showType) {

		} else {
			Log.e(TAG,
					"initCamera showType unknown. Error return!!!");
			return false;
		}

		if (1 == showType) {
			if (mSurfaceTeture == null) {
				Log.e(TAG,
						"initCamera Type->SHOW_NULL but surfaceTexture is null. Error return!!!");
				return false;
			}

		}
		if (2 == showType) {
			if (mSurfaceHolder == null) {
				Log.e(TAG,
						"initCamera Type->SHOW_PREVIEW but surfaceHolder is null. Error return!!!");
				return false;
			}
		}

		do {
			Log.d(TAG, "initCamera try num: " + tryNum);
			try {
				this.mPreviewContinous = mPreviewContinous;
				if (mCameraManager == null) {
					mCameraManager = new CameraManagerFace(mContext);
				}

				if (mCameraManager == null) {
					Log.e(TAG,
							"Error: initCamera mCameraManager null.");
					return false;
				}

				// An already open camera is kept as is, so the surface and lightMode given to this
				// call are not applied to it.
				if (mCameraManager.isOpen() == false) {
					if (mCameraManager.openDriver(showType, mSurfaceTeture,
							mSurfaceHolder, lightMode) == false) {
						Log.w(TAG,
								"initCamera openDriver fail. Error return!!! num: "
										+ tryNum);
					}else{
						Log.d(TAG, "initCamera openDriver success.");
					}
				} else {
					Log.w(TAG,
							"initCamera while camera already open.");
				}

				// A false return from openDriver does not set failedFlag by itself; this isOpen
				// check is what marks the attempt as failed.
				if (mCameraManager.isOpen() == true) {
					Log.d(TAG, "initCamera double check camera is open");
				} else {
					Log.w(TAG,
							"initCamera double check camera is not open!");
					failedFlag = true;
				}

				// The decode handler is built only once the camera is open, and it gets this
				// object as its success listener.
				if (failedFlag == false && mCaptureActivityHandler == null) {
					mCaptureActivityHandler = new CaptureActivityHandlerFace(
							decodeFormats, decodeHints, characterSet,
							mCameraManager, mPreviewContinous, this);
				}

			} catch (IOException ioe) {
				failedFlag = true;
				Log.w(TAG, "initCamera() IOException: " + ioe);
			} catch (RuntimeException e) {
				failedFlag = true;
				Log.w(TAG, "initCamera() RuntimeException: " + e);
			}

			// A failed attempt frees the partly built handler and camera so the next pass rebuilds
			// them, then waits 500 ms; for example three failures take tryNum from 0 to 3, the
			// loop ends and false is returned.
			if (failedFlag == true) {
				Log.w(TAG, "initCamera openDriver fail. num: "
						+ tryNum);
				doSoftwareScanDriverRelease();
				failedFlag = false;
				tryNum++;
				SystemClock.sleep(500);
			} else {
				break;
			}
		} while (tryNum < 3);

		if (tryNum < 3) {
			Log.d(TAG, "initCamera() Success!");
			return true;
		} else {
			Log.d(TAG, "initCamera() Fail!");
			return false;
		}
	}
	
	/**
	 * Used between retries; unlike doSoftwareScanRelease it leaves mSurfaceTexture alive so the
	 * same texture can be passed to the next attempt.
	 */
	private void doSoftwareScanDriverRelease() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.quitSynchronously();
            mCaptureActivityHandler = null;
        }
        if(mCameraManager != null) {
	        mCameraManager.closeDriver();
			mCameraManager = null;
		}
	}
	
	/**
	 *  handle the decode result
	 */
	public void handleDecode(String scanResult) {
		// In single-shot mode everything this scan holds is released before the listener is
		// called.
		if (!mPreviewContinous){
			doSoftwareScanRelease();
		}
		onResultHandler(scanResult);
	}
	
	/**
	 * Let the app show the scanner result
	 * 
	 */
	private void onResultHandler(String resultString) {
		// Empty or null text shows a short toast instead of calling the listener.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(mContext, "SoftwareScanCodeFace scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			mSoftwareScanFaceListener.onScannerValue(resultString);
		}
	}
	
	public boolean startSoftwareScanCode(SoftwareScanFaceListener softwareScanFaceListener, int showType, SurfaceTexture mSurfaceTeture,
			SurfaceHolder mSurfaceHolder, boolean previewContinous, int lightMode) {
		// The listener is stored before the type check, so it is replaced even when this call
		// returns false.
		mSoftwareScanFaceListener = softwareScanFaceListener;
		if (1 == showType
				|| 2 == showType) {

		} else {
			Log.e(TAG,
					"startSoftwareScanCode showType unknown. Error return!!!");
			return false;
		}

		return initCamera(showType, mSurfaceTeture, mSurfaceHolder, previewContinous, lightMode);
	}

	public boolean startSoftwareScanCode(SoftwareScanFaceListener softwareScanFaceListener) {
		mSoftwareScanFaceListener = softwareScanFaceListener;
		// Texture-backed start with fixed settings (type 1, single-shot, lightMode 1); an existing
		// texture is reused.
		if(mSurfaceTexture == null){
			mSurfaceTexture=new SurfaceTexture(10);
		}
		return initCamera(1, mSurfaceTexture, null, false, 1);
	}
	
	public boolean startSoftwareScanCode(SoftwareScanFaceListener softwareScanFaceListener, SurfaceHolder mSurfaceHolder) {
		mSoftwareScanFaceListener = softwareScanFaceListener;
		return initCamera(2, null, mSurfaceHolder, false, 1);
	}


	/**
	 * Always reopens through the texture path with fixed settings, whatever surface the last start
	 * used, and ignores the initCamera result.
	 */
	public void restartSoftwareScanCode() {
		if(mSurfaceTexture == null){
			mSurfaceTexture = new SurfaceTexture(10);
		}
		initCamera(1, mSurfaceTexture, null, false, 1);
	}

	/**
	 * release the camera and resources
	 */
	public void doSoftwareScanRelease() {
		// The handler is quit before the camera is closed, so decoding stops before the driver
		// goes away.
		if (mCaptureActivityHandler != null) {
			mCaptureActivityHandler.quitSynchronously();
			mCaptureActivityHandler = null;
		}
		if (mCameraManager != null) {
			mCameraManager.closeDriver();
			mCameraManager = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
	}
	
	public void stopSoftwareScanCode() {
		doSoftwareScanRelease();
	}

	@Override
	public void handleDecodeResult(String scanResult) {
		handleDecode(scanResult);
	}
	public void doSoftwareScanTrigger() {
		// Only single-shot mode re-arms: release, 100 ms pause, reopen; the listener carries over
		// because no release path clears it.
		if(!mPreviewContinous){
			doSoftwareScanRelease();
			SystemClock.sleep(100);
			restartSoftwareScanCode();
		}
	}

	public interface SoftwareScanFaceListener{
		void onScannerValue(String scannerValue);
	}

	/**
	 * Feeds the canned test strings through handleDecode for codes 101 and 102 as if they were
	 * decode results; other codes are only logged.
	 */
	private Handler mSoftwareScanCodeTestHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA) {
				handleDecode(SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT);
			} 
			else if (msg.what == SOFTWARE_SCAN_TEST_START_STOP_PREVIEW) {
				handleDecode(SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT);
			}
			else {
				Log.d(TAG,"SoftwareScanCodeTestHandle handleMessage unknown.");
			}
		}
	};
}
