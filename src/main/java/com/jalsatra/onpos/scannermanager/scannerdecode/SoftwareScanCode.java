/*
 * Decodes barcodes with the camera through CaptureActivityHandler and reports each result to a
 * listener, with an optional beep and a hardware buzzer. A start method stores the listener, turns
 * on the scanner LED, opens the camera through initCamera and starts a buzzer thread. The handler
 * calls handleDecodeResult, which flags the buzzer, releases the camera in single-shot mode, plays
 * the beep and forwards the text. In single-shot mode the caller must call doSoftwareScanTrigger
 * to scan again. stopSoftwareScanCode tears down the camera, LED and buzzer thread, and the decode
 * callback signals ScannerBuzzerThread through the volatile buzzerThreadRing flag.
 */
package com.jalsatra.onpos.scannermanager.scannerdecode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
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
import com.jalsatra.onpos.scannermanager.scannerdecode.softwaredecode.CaptureActivityHandler;
import com.jalsatra.onpos.scannermanager.scannerdecode.softwaredecode.camera.CameraManager;
import com.jalsatra.onpos.utils.Nodes;
import com.jalsatra.onpos.utils.Product;
import com.jalsatra.onpos.utils.Util;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class SoftwareScanCode implements CaptureActivityHandler.DecodeSuccessListener {
	
	private static final String TAG = "ScannerManager.SoftwareScanCode";
	public static final String SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT = "Just test start and stop preview only.";
	public static final boolean SOFTWARE_START_STOP_PREVIEW_ONLY = false;
	
	private static int SOFTWARE_SCAN_TEST_START_STOP_PREVIEW = 102;
	public static final boolean SOFTWARE_SCAN_TEST_FORCE_PREVIEW_CONTINOUS = false;
	public static final String SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT = "Just test open and close camera only.";
	public static final boolean SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY = false;
	private static int SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA = 101;
	
	/**
	 * Created once the camera is open and reused across retries; it is handed this object, so its
	 * decodes arrive at handleDecodeResult.
	 */
	private CaptureActivityHandler mCaptureActivityHandler;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private CameraManager mCameraManager;
	private SurfaceTexture mSurfaceTexture;
	private Map<DecodeHintType, ?> decodeHints;

    private MediaPlayer mMediaPlayer;
    /**
     * When true the camera stays open after a decode and keeps scanning; when false each decode
     * releases the camera until the next trigger.
     */
    private boolean mPreviewContinous;
    private boolean mBuzzedEnable = true;
    private Context mContext;
    private ScannerDecode.ScannerValueListener mScannerValueListener;
    
	private final int TRIGGER_ACTIVE_TIMES = 100;
	private final int BUZZER_ACTIVE_TIMES = 100;
	
    /**
     * Set by handleDecode and cleared by ScannerBuzzerThread; volatile so the thread sees the
     * change without locking.
     */
    private volatile boolean buzzerThreadRing = false;
    private final int BUZZER_THREAD_INTERVAL = 60;
    
    private ScannerBuzzerThread mScannerBuzzerThread;

	public SoftwareScanCode(Context context) {
		mContext = context;
	}
	
	public CameraManager getCameraManager() {
		return mCameraManager;
	}
	
	public Handler getHandler() {
		return mCaptureActivityHandler;
	}
	
	public boolean getPreviewContinous() {
		return mPreviewContinous;
	}
	
	public boolean getBuzzedEnable() {
		return mBuzzedEnable;
	}

	// showType: 1 shows nothing (needs surfaceTexture), 2 shows the preview (needs surfaceHolder).
	public boolean initCamera(int showType, SurfaceTexture surfaceTexture, SurfaceHolder surfaceHolder, boolean cycle, int cameraId) {
		boolean isOk = false;
		if (1 != showType && 2 != showType) {
			Log.e(TAG, "initCamera showType unknown. Error return!!!");
			return isOk;
		}
		if (1 == showType && null == surfaceTexture) {
			Log.e(TAG, "initCamera Type->SHOW_NULL but surfaceTexture is null. Error return!!!");
			return isOk;
		}
		if (2 == showType && null == surfaceHolder) {
			Log.e(TAG, "initCamera Type->SHOW_PREVIEW but surfaceHolder is null. Error return!!!");
			return isOk;
		}
		// Up to three attempts; a failed attempt closes whatever was half opened through
		// doSoftwareScanDriverRelease and waits 500 ms, so the next try starts from a fresh
		// CameraManager.
		int failCount = 0;
		do {
			Log.d(TAG, "initCamera try num: " + failCount);
			try {
				mPreviewContinous = cycle;
				if (null == mCameraManager) {
					mCameraManager = new CameraManager(mContext);
					if (null == mCameraManager) {
						Log.e(TAG, "Error: initCamera mCameraManager null.");
						return false;
					}
				}
				// A camera left open by an earlier call is reused rather than reopened.
				if (!mCameraManager.isOpen()) {
					if (!mCameraManager.openDriver(showType, surfaceTexture, surfaceHolder, cameraId)) {
						Log.w(TAG, "initCamera openDriver fail. Error return!!! num: " + failCount);
					} else {
						Log.d(TAG, "initCamera openDriver success.");
					}
                } else {
                	Log.w(TAG, "initCamera while camera already open.");
                }
				// Check again that the camera is open.
				if (mCameraManager.isOpen()) {
					Log.d(TAG, "initCamera double check camera is open");
					if (null == mCaptureActivityHandler) {
						mCaptureActivityHandler = new CaptureActivityHandler(decodeFormats, decodeHints,
								characterSet, mCameraManager, mPreviewContinous, this);
					}
					isOk = true;
					break;
				} else {
					Log.w(TAG, "initCamera double check camera is not open!");
				}
			} catch (IOException ioe) {
				Log.w(TAG, "initCamera() IOException: " + ioe);
			} catch (RuntimeException e) {
				Log.w(TAG, "initCamera() RuntimeException: " + e);
			}
			Log.w(TAG, "initCamera openDriver fail. num: " + failCount);
			failCount ++;
			// send to release the camera and handler.
			doSoftwareScanDriverRelease();
			SystemClock.sleep(500);
		} while (failCount < 3);
		
		// A break leaves failCount at 0, 1 or 2, so reaching 3 means every attempt failed.
		if (failCount < 3) {
			isOk = true;
			Log.d(TAG, "initCamera() Success!");
			return isOk;
		} else {
			isOk = false;
			Log.d(TAG, "initCamera() Fail!");
			return isOk;
		}
	}
	
	/**
	 * Unlike doSoftwareScanRelease, leaves the LED and the surface texture alone, so a retry can
	 * reuse them.
	 */
	private void doSoftwareScanDriverRelease() {
		if (null != mCaptureActivityHandler) {
			mCaptureActivityHandler.quitSynchronously();
			mCaptureActivityHandler = null;
		}
		if (null != mCameraManager) {
			mCameraManager.closeDriver();
			mCameraManager = null;
		}
	}

	/**
	 * The buzzer is only flagged here and sounds on its own thread, so this callback is not held
	 * up by it; in single-shot mode the camera is closed before the result is passed on.
	 */
	public void handleDecode(String result) {
		buzzerThreadRing = true;
		if (!mPreviewContinous) {
			doSoftwareScanRelease();
		}
        playBeepSound();
        onResultHandler(result);
	}
	
	/**
	 * An empty or null result shows a toast and never reaches the listener.
	 */
	private void onResultHandler(String result) {
		if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			mScannerValueListener.onScannerValue(result);
		}
	}

	/**
	 * The listener is stored before showType is checked, so it replaces the old one even when the
	 * call returns early; a beep is prepared only when a file descriptor is given.
	 */
	public void startSoftwareScanCode(ScannerDecode.ScannerValueListener listener, int showType,
			SurfaceTexture surfaceTexture, SurfaceHolder surfaceHolder,
			AssetFileDescriptor fileDescriptor, boolean cycle) {
		mScannerValueListener = listener;
		
		if (1 != showType && 2 != showType) {
			Log.e(TAG, "startSoftwareScanCode showType unknown. Error return!!!");
			return;
		}
		
		doHardwareLed(true);
		if (Product.isSupportScannerFlickerLed()) {
			Util.doSetScannerPwmLed(true);
		}
		initCamera(showType, surfaceTexture, surfaceHolder, cycle, -1);
		if (null != fileDescriptor) {
			initBeepSound(fileDescriptor);
		}
		// stopSoftwareScanCode nulls the thread, so a start after a stop builds a new one, since a
		// finished Thread cannot be started twice.
		if (null == mScannerBuzzerThread) {
			mScannerBuzzerThread = new ScannerBuzzerThread();
		}
		if (null != mScannerBuzzerThread && !mScannerBuzzerThread.isAlive()) {
			mScannerBuzzerThread.start();
		}
	}
	
	/**
	 * Same as the overload above but passes cameraId through to initCamera instead of -1.
	 */
	public void startSoftwareScanCode(ScannerDecode.ScannerValueListener listener, int showType,
			SurfaceTexture surfaceTexture, SurfaceHolder surfaceHolder,
			AssetFileDescriptor fileDescriptor, boolean cycle, int cameraId) {
		mScannerValueListener = listener;
		
		if (1 != showType && 2 != showType) {
			Log.e(TAG, "startSoftwareScanCode showType unknown. Error return!!!");
			return;
		}
		
		doHardwareLed(true);
		if (Product.isSupportScannerFlickerLed()) {
			Util.doSetScannerPwmLed(true);
		}
		initCamera(showType, surfaceTexture, surfaceHolder, cycle, cameraId);
		if (null != fileDescriptor) {
			initBeepSound(fileDescriptor);
		}
		if (null == mScannerBuzzerThread) {
			mScannerBuzzerThread = new ScannerBuzzerThread();
		}
		if (null != mScannerBuzzerThread && !mScannerBuzzerThread.isAlive()) {
			mScannerBuzzerThread.start();
		}
	}
	
	/**
	 * Scans without a preview, using a SurfaceTexture made once and kept until release, in
	 * single-shot mode; no beep sound is set up, only the buzzer.
	 */
	public void startSoftwareScanCode(ScannerDecode.ScannerValueListener listener) {
		mScannerValueListener = listener;
		
		if (null == mSurfaceTexture) {
			mSurfaceTexture = new SurfaceTexture(10);
		}
		doHardwareLed(true);
		if (Product.isSupportScannerFlickerLed()) {
			Util.doSetScannerPwmLed(true);
		}
		initCamera(1, mSurfaceTexture, null, false, -1);
		if (null == mScannerBuzzerThread) {
			mScannerBuzzerThread = new ScannerBuzzerThread();
		}
		if (null != mScannerBuzzerThread && !mScannerBuzzerThread.isAlive()) {
			mScannerBuzzerThread.start();
		}
	}
	
	/**
	 * Reopens the camera in the same no-preview single-shot way as the listener-only start,
	 * keeping the stored listener and the running buzzer thread; the PWM LED is not switched here.
	 */
	public void restartSoftwareScanCode() {
		if (null == mSurfaceTexture) {
			mSurfaceTexture = new SurfaceTexture(10);
	    }
		doHardwareLed(true);
		initCamera(1, mSurfaceTexture, null, false, -1);
	}

	/**
	 * Quits the handler before closing the camera driver, then frees the surface texture, so the
	 * next start builds a new texture.
	 */
	public void doSoftwareScanRelease() {
		doHardwareLed(false);
		if (null != mCaptureActivityHandler) {
			mCaptureActivityHandler.quitSynchronously();
			mCaptureActivityHandler = null;
		}
		if (null != mCameraManager) {
			mCameraManager.closeDriver();
			mCameraManager = null;
		}
		if (null != mSurfaceTexture) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
	}

	/**
	 * Resets the buzzer switch to enabled, so enableHardwareBuzzer(false) lasts only until the
	 * next stop.
	 */
	public void stopSoftwareScanCode() {
		mBuzzedEnable = true;
		doSoftwareScanRelease();
		if (Product.isSupportScannerFlickerLed()) {
			Util.doSetScannerPwmLed(false);
		}
		buzzerThreadRing = false;
		if (null != mScannerBuzzerThread) {
			mScannerBuzzerThread.interrupt();
			mScannerBuzzerThread = null;
		}
	}
	
	/**
	 * Does nothing in continuous mode; otherwise it closes everything, waits 100 ms and reopens
	 * with the off-screen texture, so a session started with a preview surface resumes without
	 * one.
	 */
	public void doSoftwareScanTrigger() {
		if (!mPreviewContinous) {
			doSoftwareScanRelease();
			int interval = 100;
			SystemClock.sleep(interval);
			restartSoftwareScanCode();
		}
	}
    
    /**
     * Rewinds the beep after it finishes so the next playBeepSound starts from the beginning.
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0) {
                mMediaPlayer.seekTo(0);
            }
        }
    };
    
    /**
     * Setup runs only while no player exists, so later descriptors are ignored; the descriptor is
     * closed once the data source is set, and on IOException the player is dropped so
     * playBeepSound does nothing.
     */
    private void initBeepSound(AssetFileDescriptor fileDescriptor) {
    	if (null == fileDescriptor) {
            return;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(
                        fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                fileDescriptor.close();
                mMediaPlayer.prepare();
            } catch (IOException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }
    
    private void playBeepSound() {
    	if (null != mMediaPlayer) {
    		mMediaPlayer.start();
    	}
    }
    
    /**
     * Polls buzzerThreadRing every 60 ms and clears it before buzzing, so several decodes inside
     * one interval give a single buzz.
     */
    private class ScannerBuzzerThread extends Thread
    {
		@Override
		public void run() {
			super.run();
			while(!isInterrupted()) {
				if (true == buzzerThreadRing) {
					buzzerThreadRing = false;
					doHardwareScanBuzzer();
				}
				SystemClock.sleep(BUZZER_THREAD_INTERVAL);
			}
		}
    }
    
	/**
	 * When the buzzer is disabled it sleeps the same 100 ms instead, so the polling timing stays
	 * the same.
	 */
	private void doHardwareScanBuzzer() {
		if (mBuzzedEnable) {
			Util.doScanBuzzer(true, BUZZER_ACTIVE_TIMES);
		} else {
			SystemClock.sleep(BUZZER_ACTIVE_TIMES);
		}
	}
	/**
	 * Drives the trigger GPIO, written inverted as in HardwareScanCode.trigger_enable, only when
	 * the product check holds; on other products it does nothing.
	 */
	private void doHardwareLed(boolean enable) {
		if (Product.isProductRK3288DP760()) {
			String GpioPathScannerTrigger = Nodes.getGpioScannerTrigger();
			Util.SetGpio(GpioPathScannerTrigger, !enable);
		}
	}
	
    public void enableHardwareBuzzer(boolean enable) {
    	if (enable) {
    		mBuzzedEnable = true;
    	} else {
    		mBuzzedEnable = false;
    	}
    }
    
    /**
     * Feeds fixed test strings through handleDecode for messages 101 and 102, so the full result
     * path runs without a real decode; any other message code is only logged.
     */
    private Handler mSoftwareScanCodeTestHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SOFTWARE_SCAN_TEST_OPEN_CLOSE_CAMERA) {
				handleDecode(SOFTWARE_SCAN_TEST_OPEN_CLOSE_ONLY_RESULT);
			} else if (msg.what == SOFTWARE_SCAN_TEST_START_STOP_PREVIEW) {
				handleDecode(SOFTWARE_START_STOP_PREVIEW_ONLY_RESULT);
			} else {
				Log.d(TAG, "SoftwareScanCodeTestHandle handleMessage unknown.");
			}
		}
    };

	/**
	 * Callback from CaptureActivityHandler's DecodeSuccessListener; it forwards to handleDecode.
	 */
	@Override
	public void handleDecodeResult(String result) {
		handleDecode(result);
	}
}
