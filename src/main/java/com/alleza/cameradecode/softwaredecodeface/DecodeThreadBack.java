/*
 * Runs a decode Looper thread for the back handler chain. The constructor fixes the hint map.
 * run() creates a DecodeHandlerBack on this thread and releases the latch. getHandler blocks
 * callers until that handler exists.
 */
package com.alleza.cameradecode.softwaredecodeface;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.jalsatra.onpos.scannermanager.scannerdecode.ScannerDecodeDebug;
import com.alleza.cameradecode.softwaredecodeface.cameraface.CameraManagerFace;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class DecodeThreadBack extends Thread {
	private static final String TAG = "DecodeThreadBack";
	public static final String BARCODE_BITMAP = "barcode_bitmap";
	public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	private final CaptureActivityHandlerBack captureactivityhandler;
	private final CameraManagerFace cameramanager;
	private final Map<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThreadBack(Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet,
			CameraManagerFace cameramanager,
			CaptureActivityHandlerBack captureactivityhandler) {
		this.cameramanager = cameramanager;
		this.captureactivityhandler = captureactivityhandler;
		handlerInitLatch = new CountDownLatch(1);
		// A fresh EnumMap is filled from baseHints, so entries added below do not touch the
		// caller's map.
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}

		// A null or empty format list falls back to four default groups; an EnumSet drops any
		// format that appears in more than one group.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// default to product, industrial, QR code and data matrix formats
			Collection<BarcodeFormat> fromPreferences = EnumSet
					.noneOf(BarcodeFormat.class);
			fromPreferences.addAll(DecodeFormatManagerFace.PRODUCT_FORMATS);
			fromPreferences.addAll(DecodeFormatManagerFace.INDUSTRIAL_FORMATS);
			fromPreferences.addAll(DecodeFormatManagerFace.QR_CODE_FORMATS);
			fromPreferences.addAll(DecodeFormatManagerFace.DATA_MATRIX_FORMATS);
			decodeFormats = fromPreferences;
		}else {
			Log.e(TAG,
					" DecodeThreadBack decodeFormats is not null.");
		}

		// POSSIBLE_FORMATS is always set here, and it overrides any value copied from baseHints.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		ScannerDecodeDebug.LOGD(TAG, "Hints: " + hints);
	}

	/**
	 * waits until the decode handler has been created and returns it
	 */
	Handler getHandler() {
		// Blocks until run() has counted the latch down, so it must come after start() or it waits
		// indefinitely; if interrupted, it returns whatever handler is set, possibly null.
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		// The handler must be created after Looper.prepare() on this thread so its messages run
		// here; the latch is released only after that.
		Looper.prepare();
		handler = new DecodeHandlerBack(hints, cameramanager,
				captureactivityhandler);
		handlerInitLatch.countDown();
		Looper.loop();
	}

}
