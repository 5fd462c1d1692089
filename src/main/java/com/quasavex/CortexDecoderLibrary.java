package com.quasavex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.SoundPool;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.quasavex.cortexdecoderlibrary.R;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.AlarmReceiver;
import com.quasavex.licensing.ApplicationContext;
import com.quasavex.licensing.LicenseInfo;
import com.quasavex.licensing.Utility;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The private constructor and sharedObject keep one live instance at a time, and the inner camera
 * classes read and write its fields directly, such as previewStarted, focusMode and cameraType.
 */
public class CortexDecoderLibrary {

    /**
     * Base log tag; the inner classes append ".Camera2", ".Camera1" or ".CameraPreview" so their
     * messages can be told apart.
     */
    private static final String TAG = "CDL";

    /**
     * Static so the static callLicenseCallback can reach it; initLicensing and setLicenseCallback
     * both overwrite it, and while it is null callLicenseCallback does nothing.
     */
    private static CortexDecoderLicenseCallback licenseCallback;
    /**
     * Created on first use by nativeLib(); every native get and set in this class goes through it
     * and passes 1 as the first argument.
     */
    private static NativeLib nativeLib;
    /**
     * Set by sharedObject and cleared by closeSharedObject; checkNotClosed throws while it is
     * null.
     */
    private static CortexDecoderLibrary cortexLibrarySharedObject;

    /**
     * Package-visible so the camera classes can hand it to camera2 and ImageReader calls, which
     * then deliver their callbacks on the background thread. stopBackgroundThread sets it to null,
     * after which runInBackground and postBackgroundDelayed log and drop their tasks.
     */
    Handler backgroundHandler;
    private HandlerThread licenseBackgroundThread;
    /**
     * Handler of the licence HandlerThread; postLicenseTask queues activation and blocked-licence
     * checks here so they run off the caller's thread.
     */
    private Handler licenseHandler;
    /**
     * Size of the frames the camera2 ImageReader delivers, set when Camera2.startPreview builds
     * the reader; getSizeForROI returns it, and it stays null before that and whenever Camera1 is
     * in use, since Camera1 never sets it.
     */
    private Size imageSize;
    private long lastDecodeTime;
    /**
     * Ordinal of LicenseStatus_LicenseValid, set in initLicense; decodeFrame compares the stored
     * licence status against it before every decode.
     */
    private int licenseValidCode;
    /**
     * Raw status of the most recent decodeNative call, kept so getDecodeVal can return it.
     */
    private int lastDecodeStatus;
    /**
     * ARGB pixels for renderOverlayBitmap, reused across calls and reallocated only when width
     * times height changes.
     */
    private int[] pixelBuffer;
    private Date licenseExpirationDate;
    private CortexDecoderLibraryCallback decodedDataCallback;
    /**
     * Used only with Camera1: its SurfaceView callbacks set and clear it, and Camera1.startPreview
     * attaches the display and starts the camera preview only while it is true.
     */
    private boolean surfaceCreated;
    /**
     * Holder of the Camera1 SurfaceView, stored by that view's constructor and passed to
     * setPreviewDisplay.
     */
    private SurfaceHolder surfaceHolder;
    private HandlerThread backgroundThread;
    private Rect roiRect = null;
    /**
     * Filled by the preview views' onMeasure through setDefaultRegionOfInterest with the part of
     * the camera image that is visible on screen.
     */
    private Rect defaultRoi = null;
    /**
     * Written by Camera2.setMeteringRegion from the autofocus box divided by the active array
     * size.
     */
    private RectF normalizedRoi = null;  // 0..1 within sensor imaging area
    private boolean beepEnabled = true;
    /**
     * The chosen resolution: sizeForResolution turns it into pixels, decodeFrame gives the decoder
     * 100 ms per frame at 1920x1080 and 50 ms otherwise, and Camera1 applies it when the camera
     * opens.
     */
    private Resolution decoderResolution = Resolution.Resolution_1280x720;
    /**
     * Set by every startPreview call and cleared by every stopPreview call, even when nothing was
     * started; with previewStarted it tells resumePreviewIfNeeded whether a preview was asked for
     * but has not begun.
     */
    private boolean previewRequested = false;
    /**
     * True only while a preview is actually running; the controllers use it to make a second start
     * do nothing and a stop with nothing running return early, and setTorch applies a change
     * immediately only while it is true.
     */
    boolean previewStarted = false;
    /**
     * Open means no release is pending. releaseCamera closes it before releasing,
     * releaseCameraSynchronous opens it once the device is gone, and openCamera blocks on it for
     * up to 5 s so it does not reopen a camera still being closed. It starts open so the first
     * openCamera does not wait.
     */
    private ConditionVariable cameraClosedLatch = new ConditionVariable(true);
    /**
     * While false, stopCameraPreview, closeCamera and surfaceDestroyed leave the stop and release
     * to the background thread, and the caller returns before the camera is closed.
     */
    boolean synchronousStop = false;
    private boolean manualAutoFocus = false;
    private int decodeCount = 0;
    /**
     * Set together with the next field only by setAutoFocusInterval, which keeps the count equal
     * to the interval in 250 ms steps rounded up.
     */
    private int autoFocusIntervalMs = 500;
    private int autoFocusIntervalCount = 2;
    /**
     * Starts open, so a wait on it returns at once; Camera1.stopPreview waits on it only when
     * autoFocusRequested is set and opens it again afterwards.
     */
    private ConditionVariable autoFocusDone = new ConditionVariable(true);
    /**
     * When true decodeFrame writes 0 to property 313 and the frame centre to property 314 before
     * each decode; when false it writes 1000 to property 313.
     */
    private boolean picklistMode = false;
    /**
     * Charset for turning decoded bytes into the barcode string; setEncodingCharsetName only
     * replaces it with a name that Charset.isSupported accepts.
     */
    private String encodingCharset = "ISO-8859-1";
    private Runnable delayedTask = new DelayedTask(this);
    private long lastFailedImageTime = 0L;
    /**
     * False until initLicensing runs; while false decodeFrame returns without decoding, so no
     * frame is decoded before initLicensing is called, even if the stored licence is valid.
     */
    private boolean licensingInitialized = false;
    /**
     * Parses the stored expiry date in initLicense, which must be year, month and day separated by
     * hyphens.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * isLicenseSyncExpired divides elapsed milliseconds by this, so elapsed time counts in whole
     * days rounded down.
     */
    private final long millisPerDay;
    private final int maxLicenseWaitBits;
    private final int licenseRetryCount;
    /**
     * Indexed by LicenseStatusCode ordinal in getLicenseKeyValue, so its ten entries must stay in
     * the enum's order; a new status needs a message at the same position.
     */
    private String[] licenseMessages;
    // View components must be added and removed on the main thread.
    private Handler mainHandler;
    Context context;
    boolean torchOn;
    /**
     * Fixed at 2 here and used only to derive bufferCapacityBits below.
     */
    private int cameraApiLevel;
    private CameraType cameraType;
    Focus focusMode;
    private boolean vibrateEnabled;
    private int sdkVersion;
    /**
     * When true, decodeFrame posts a copy of each frame that gave no barcode to the save thread,
     * and handleDecodeResult renders each decoded frame with its text into decodedBitmap.
     */
    private boolean scannedImageCapture;
    /**
     * The last rendered decode result; captureCurrentImageInBuffer saves it and closeSharedObject
     * drops it. Saving does not clear it, so a second capture without a new decode saves the same
     * image again.
     */
    private Bitmap decodedBitmap;
    private long decodeTimeMs;
    /**
     * Created in the constructor; closeSharedObject releases its SoundPool and sets it to null.
     */
    private BeepPlayer beepPlayer;
    private int bufferCapacityBits;
    /**
     * Result of createNativeHandle; only 1 counts as success, any other value is logged and
     * construction carries on.
     */
    private int handleValid;
    private int bufferSizeBytes;
    /**
     * Either Camera2 or Camera1, chosen once in the constructor; each public camera call forwards
     * to it, so a camera feature has to be written for both.
     */
    private CameraController cameraController;
    /**
     * A third HandlerThread that runs the bitmap and failed-image save tasks, so saving does not
     * happen on the thread that decodes frames.
     */
    private HandlerThread saveThread;
    private Handler saveHandler;

    /**
     * Private; sharedObject is the only caller. The order is fixed: native handle and properties
     * first, then the camera and licence threads, then the camera controller (Camera2 opens the
     * camera at once and needs backgroundHandler to exist), and licence loading last.
     */
    private CortexDecoderLibrary(Context context) {
        millisPerDay = 86400000L;
        maxLicenseWaitBits = 16;
        licenseRetryCount = 4;
        licenseMessages = new String[]{
                "License not found",             //LicenseStatus_LicenseNotFound
                "License mismatch",              //LicenseStatus_LicenseDeviceMismatch
                "License network error",         //LicenseStatus_LicenseNetworkError
                "License invalid",               //LicenseStatus_LicenseInvalid
                "License not activated",         //LicenseStatus_LicenseNotActivated
                "License expired",               //LicenseStatus_LicenseExpired
                "License blocked",               //LicenseStatus_LicenseBlocked
                "License blocked, no internet",  //LicenseStatus_LicenseInternetBlocked
                "License blocked, no check-in",  //LicenseStatus_LicenseBlockedNoCheckin
                "License valid for use"          //LicenseStatus_LicenseValid
        };
        // A null context is only logged with a stack trace; construction continues.
        if (context == null) {
            Log.e(TAG, "Context must not be null:", new Throwable());
        }
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        torchOn = false;
        // Assigned before the arithmetic below, which derives bufferCapacityBits from it.
        cameraApiLevel = 2;
        cameraType = CameraType.BackFacing;
        focusMode = Focus.Focus_Normal;
        vibrateEnabled = false;
        sdkVersion = Build.VERSION.SDK_INT;
        scannedImageCapture = false;
        decodedBitmap = null;
        decodeTimeMs = 0L;
        beepPlayer = new BeepPlayer();
        // With cameraApiLevel 2 this is (2 << 3) - 2 = 16 - 2 = 14.
        bufferCapacityBits = (cameraApiLevel << 3) - cameraApiLevel;
        // Any handle already made, by getDecoderProperty or by an earlier instance that
        // closeSharedObject left behind, is destroyed before a new one is created.
        destroyNativeHandle();
        handleValid = createNativeHandle();
        if (handleValid != 1) {
            Log.e(TAG, "Error creating CRD handle");
        }
        // Reads native property 9, XORs it with a fixed constant and writes it back;
        // getDecoderProperty later reads property 9 as its XOR key.
        setNativeInt(9, getNativeInt(9, 0) ^ 0x95424a8);
        // Properties 146 and 165 are the same ones PharmacodeProperties and BC412Properties write
        // 0 to; 31 is written nowhere else in this class.
        setNativeInt(146, 0);
        setNativeInt(165, 0);
        setNativeInt(31, 0);
        Log.i(TAG, "Decoder Version: " + decoderVersion());
        Log.i(TAG, "Library Version: " + libraryVersion());
        // Continues the arithmetic: (14 << 1) - 8 = 28 - 8 = 20.
        bufferSizeBytes = (bufferCapacityBits << 1) - 8;
        // Both threads must exist before the controller is built: Camera2's constructor opens the
        // camera with backgroundHandler, and Camera1.openCamera posts its work through
        // runInBackground.
        startBackgroundThread();
        startLicenseBackgroundThread2();
        // useCamera2 needs API 21 and a camera that passes Camera2.isFocusDistanceSupported; one
        // listed device model is always given Camera1.
        cameraController = useCamera2() && !isSamsungG900A() ? new Camera2(true) : new Camera1();
        saveThread = new HandlerThread("SaveBitmap");
        saveThread.start();
        // The save handler must exist before any decode, because decodeFrame and
        // captureCurrentImageInBuffer post to it without a null check.
        saveHandler = new Handler(saveThread.getLooper());
        // Runs last and loads the stored licence status; decoding still waits until initLicensing
        // is called.
        initLicense(this.context);
    }

    /**
     * Both camera back ends implement this; the outer class forwards its public camera calls here,
     * so callers never see which back end the constructor chose.
     */
    private interface CameraController {
        void setResolution(Resolution resolution);

        /**
         * With synchronous true the preview is torn down before the call returns; with false the
         * teardown goes to the background thread.
         */
        void stopPreview(boolean synchronous);

        /**
         * Returns true once a device of the current cameraType is open, after waiting for any
         * pending release and for the open itself.
         */
        boolean openCamera();

        boolean hasCameraType(CameraType type);

        boolean setFocusMode(Focus focus);

        void startPreview();

        void setTorch(boolean on);

        boolean setCameraType(CameraType type);

        boolean supportsFocus(Focus focus);

        void releaseCamera(boolean synchronous);

        boolean hasTorch();

        void startDecoding();

        void stopDecoding();

        Size getPreviewSize();

        View getPreviewView();

        int getDisplayRotation();
    }

    /**
     * camera2 back end: a TextureView shows the preview while an ImageReader receives YUV frames
     * whose first plane goes to decodeFrame. The device, session and image callbacks are all given
     * backgroundHandler, and the synchronized methods keep start, stop and release from
     * interleaving.
     */
    @TargetApi(21)
    class Camera2 implements CameraController {
        /**
         * The CameraPreview TextureView, created lazily by getPreviewView; configureTransform and
         * startPreview return early while it is null.
         */
        TextureView previewView;
        /**
         * openCamera treats a non-null value as an open camera; releaseCameraSynchronous closes it
         * and sets it back to null.
         */
        CameraDevice cameraDevice;
        /**
         * Rebuilt by every startPreview from TEMPLATE_PREVIEW; setTorch and setMeteringRegion
         * change it and updateRepeatingRequest resubmits it.
         */
        CaptureRequest.Builder requestBuilder;
        /**
         * Non-null while a capture session exists; setTorch resubmits the request only when it is
         * set.
         */
        CameraCaptureSession captureSession;
        /**
         * Closed and cleared under imageLock in stopPreviewSynchronous.
         */
        private ImageReader imageReader;
        private CameraManager cameraManager;
        /**
         * tryConfigPreviewSize does nothing while this is null.
         */
        Size sensorSize;
        private StreamConfigurationMap streamConfigMap;
        /**
         * Size of the TextureView buffer; null means tryConfigPreviewSize must choose one, and
         * setResolution clears it when the resolution changes.
         */
        Size previewSize;
        /**
         * Characteristics of the camera openCamera inspected last; the torch, focus-mode, metering
         * and rotation queries read it.
         */
        private CameraCharacteristics characteristics;
        /**
         * Heap copy of the first image plane, reallocated only when that plane's byte count
         * changes.
         */
        private byte[] frameBytes;
        /**
         * Direct buffer handed to the decoder, refilled from frameBytes for each frame and
         * reallocated by the same rule.
         */
        private ByteBuffer frameBuffer;
        /**
         * openCamera makes a fresh latch for each open attempt and waits on it for up to 5 s.
         */
        CountDownLatch openLatch = new CountDownLatch(1);
        /**
         * Held by stopPreviewSynchronous while it closes and clears imageReader.
         */
        Object imageLock = new Object();
        private CameraDevice.StateCallback deviceStateCallback = new Camera2StateCallback(this);
        private final ImageReader.OnImageAvailableListener imageListener = new Camera2ImageListener(this);
        CameraCaptureSession.CaptureCallback captureCallback = new Camera2CaptureCallback(this);
        /**
         * Starts at -1, which matches no CONTROL_AF_STATE value, so the first state received is
         * always logged.
         */
        int lastAfState = -1;
        Runnable pendingRunnable = new Camera2PendingTask(this);
        /**
         * Read by onImageAvailable before and after each copy; frames arriving while it is false
         * are closed unread.
         */
        private boolean decoding = false;

        /**
         * With init false nothing is created or opened, which lets useCamera2 build a throwaway
         * instance just to call isCameraAvailable.
         */
        public Camera2(boolean init) {
            if (init) {
                startCameraSetup();
            }
        }

        /**
         * 1 / dioptres gives metres and dividing by 0.0254 gives inches: 10 dioptres is 0.1 m,
         * about 3.94 in.
         */
        private double diopterToInches(float dioptres) {
            return 1.0 / dioptres / 0.0254;
        }

        static double diopterToInches(Camera2 camera, float dioptres) {
            return camera.diopterToInches(dioptres);
        }

        /**
         * Inverse of diopterToInches: 4 in is 0.1016 m, which is about 9.84 dioptres.
         */
        private float inchesToDiopters(double inches) {
            return (float) (1.0 / (inches * 0.0254));
        }

        static float inchesToDiopters(Camera2 camera, double inches) {
            return camera.inchesToDiopters(inches);
        }

        /**
         * Scores each size by the sum of the absolute width and height differences and keeps the
         * first lowest; for a 1280x720 target, 1280x960, 1920x1080 and 1280x720 score 240, 1000
         * and 0. Null or empty input gives null.
         */
        private Size findClosestPreviewSize(android.util.Size[] sizes, int targetWidth, int targetHeight) {
            Debug.debug(TAG + ".Camera2", "getClosestPreviewSize(" + targetWidth + ", " + targetHeight + ")");
            if (sizes == null || sizes.length == 0) return null;
            android.util.Size bestSize = null;
            double minDiff = Double.MAX_VALUE;
            for (android.util.Size size : sizes) {
                double diff = Math.abs(size.getHeight() - targetHeight) + Math.abs(size.getWidth() - targetWidth);
                if (diff < minDiff) {
                    bestSize = size;
                    minDiff = diff;
                }
            }
            Debug.verbose(TAG + ".Camera2", "getClosestPreviewSize returns size " + bestSize.getWidth() + " x " + bestSize.getHeight());
            return new Size(bestSize.getWidth(), bestSize.getHeight());
        }

        /**
         * Keeps the ideal size's area but reshapes it to the aspect ratio: height is sqrt(area *
         * ratio) and width is height / ratio. Ideal 1280x720 with ratio 0.75 gives height
         * sqrt(691200) = 831 and width 1108, and findClosestPreviewSize then picks the nearest
         * real size.
         */
        private Size findBestPreviewSize(android.util.Size[] sizes, Size idealSize, double targetAspectRatio) {
            Debug.debug(TAG + ".Camera2", "getClosestPreviewSize(" + idealSize + ", " + targetAspectRatio + ")");
            if (sizes == null || sizes.length == 0 || idealSize == null) return null;
            // The ratio is meant as height over width, at most 1; a larger value is logged and
            // inverted, so 1.333 becomes 0.75.
            if (targetAspectRatio > 1.0) {
                Log.e(TAG + ".Camera2", "getClosestPreviewSize: aspect ratio > 1!");
                targetAspectRatio = (1.0 / targetAspectRatio);
            }
            int targetHeight = (int) Math.sqrt((idealSize.width * idealSize.height) * targetAspectRatio);
            int targetWidth = (int) (targetHeight / targetAspectRatio);
            return findClosestPreviewSize(sizes, targetWidth, targetHeight);
        }

        /**
         * Sets the TextureView matrix for the given view size. For ROTATION_0 and ROTATION_180 an
         * identity matrix is set, which removes any earlier transform.
         */
        final void configureTransform(int width, int height) {
            Debug.debug(TAG + ".Camera2", "configureTransform(" + width + ", " + height + ")");
            if (previewView == null || previewSize == null) {
                return;
            }
            int displayRotation = CameraUtils.displayRotation(CortexDecoderLibrary.this.context);
            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0, 0, width, height);
            // Width and height are swapped because the buffer is in sensor orientation while the
            // view is turned.
            RectF bufferRect = new RectF(0, 0, previewSize.height, previewSize.width);
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                // Scale to cover: the larger ratio fills the view in both directions and crops the
                // excess.
                float scale = Math.max(
                        (float) height / previewSize.height,
                        (float) width / previewSize.width);
                // center is screen center
                matrix.postScale(scale, scale, centerX, centerY);
                // ROTATION_90 (value 1) gives -90 degrees and ROTATION_270 (value 3) gives 90
                // degrees.
                matrix.postRotate(90 * (displayRotation - 2), centerX, centerY);
            }
            previewView.setTransform(matrix);
        }

        /**
         * Logs only when the autofocus state differs from lastAfState, so a steady state is logged
         * once rather than on every capture result.
         */
        private void logAutoFocusState(CaptureResult result) {
            int afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == lastAfState) return;
            lastAfState = afState;
            String dbg;
            switch (afState) {
                case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                    dbg = "afState " + afState + " active scan";
                    break;
                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    dbg = "afState " + afState + " focused locked";
                    break;
                case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                    dbg = "afState " + afState + " inactive";
                    break;
                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    dbg = "afState " + afState + " not focused locked";
                    break;
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                    dbg = "afState " + afState + " passive focused";
                    break;
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                    dbg = "afState " + afState + " passive scan";
                    break;
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                    dbg = "afState " + afState + " passive unfocused";
                    break;
                default:
                    dbg = "afState " + afState + " ?";
                    break;
            }
            Log.d(TAG + ".Camera2", dbg);
        }

        static void logAutoFocusState(Camera2 camera, CaptureResult result) {
            camera.logAutoFocusState(result);
        }

        /**
         * The FULL hardware level counts as supported and LEGACY as unsupported without further
         * checks; any other level passes only with a positive minimum focus distance. Any
         * exception gives false. isCameraAvailable uses this to choose between Camera2 and
         * Camera1.
         */
        private boolean isFocusDistanceSupported(CameraCharacteristics characteristics) {
            try {
                int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                    return true;
                }
                if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
                return getMinimumFocusDistance(characteristics) > 0;
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera2", "Error in isFocusDistanceSupported:", e);
                Debug.debug(TAG + ".Camera2", "Focus distance not supported");
                return false;
            }
        }

        static boolean isAfModeSupported(Camera2 camera, int mode) {
            return camera.isAfModeSupported(mode);
        }

        /**
         * Returns 0 when the key is missing or unreadable; camera2 reports 0 for a fixed-focus
         * lens, so both cases read as no focus-distance control.
         */
        private float getMinimumFocusDistance(CameraCharacteristics characteristics) {
            try {
                return characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            }
            catch (Exception e) {
                Log.w(TAG + ".Camera2", "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
                return 0;
            }
        }

        /**
         * Searches CONTROL_AF_AVAILABLE_MODES for mode; a missing list is logged and gives false.
         */
        private boolean isAfModeSupported(int mode) {
            try {
                for (int afMode : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
                    if (mode == afMode) {
                        Debug.debug(TAG + ".Camera2", "AF mode " + describeAfMode(afMode) + " is supported");
                        return true;
                    }
                }
            }
            catch (Exception e) {
                Log.w(TAG + ".Camera2", "CONTROL_AF_AVAILABLE_MODES not supported");
            }
            Debug.debug(TAG + ".Camera2", "AF mode " + describeAfMode(mode) + " is not supported");
            return false;
        }

        /**
         * Opens cameraClosedLatch even when no device was open, so an openCamera waiting after a
         * release does not sit out the full 5 s.
         */
        final synchronized void releaseCameraSynchronous() {
            Debug.debug(TAG + ".Camera2", "releaseCameraSynchronous()");
            if (cameraDevice != null) {
                Debug.debug(TAG + ".Camera2", "releaseCameraSynchronous(): mCameraDevice.close() starting");
                cameraDevice.close();
                Debug.debug(TAG + ".Camera2", "releaseCameraSynchronous(): mCameraDevice.close() finished");
                cameraDevice = null;
            }
            Debug.debug(TAG + ".Camera2", "releaseCameraSynchronous: mCameraIsStopping.open()");
            CortexDecoderLibrary.this.cameraClosedLatch.open();
        }

        final void resetState() {
        }

        /**
         * Puts a square autofocus region at the centre of the active array, 30% of its shorter
         * side, and records the same box as fractions in normalizedRoi. For an active array of
         * 4000x3000: side 3000, halfSide 450, region 1550,1050 to 2450,1950, normalized
         * 0.3875,0.35 to 0.6125,0.65. Missing keys are logged and leave the request unchanged.
         */
        final void setMeteringRegion() {
            Rect sensorRect;
            Rect afRegion;
            int side;
            try {
                sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                afRegion = new Rect(sensorRect);
                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF).intValue();
                side = Math.min(afRegion.width(), afRegion.height());
            }
            catch (Exception e) {
                Log.w(TAG + ".Camera2", "SENSOR_INFO_ACTIVE_ARRAY_SIZE not supported");
                return;
            }
            // Half of the 30% side, measured from the centre outwards.
            int halfSide = (int) (side * 0.15);
            try {
                afRegion.left = sensorRect.centerX() - halfSide;
                afRegion.right = sensorRect.centerX() + halfSide;
                afRegion.top = sensorRect.centerY() - halfSide;
                afRegion.bottom = sensorRect.centerY() + halfSide;

                // Needs requestBuilder from startPreview; if it is null the exception lands in the
                // second catch and is logged.
                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(afRegion, MeteringRectangle.METERING_WEIGHT_MAX)});
                CortexDecoderLibrary.this.normalizedRoi = new RectF(afRegion);
                CortexDecoderLibrary.this.normalizedRoi.left /= sensorRect.width();
                CortexDecoderLibrary.this.normalizedRoi.right /= sensorRect.width();
                CortexDecoderLibrary.this.normalizedRoi.top /= sensorRect.height();
                CortexDecoderLibrary.this.normalizedRoi.bottom /= sensorRect.height();
                return;
            }
            catch (Exception e) {
            }
            Log.w(TAG + ".Camera2", "SENSOR_INFO_ACTIVE_ARRAY_SIZE not supported");
        }

        final boolean isFocusDistanceAvailable() {
            return isFocusDistanceSupported(characteristics);
        }

        final void logAfModes() {
            try {
                for (int afMode : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
                    Debug.debug(TAG + ".Camera2", "AF available mode: " + describeAfMode(afMode));
                }
            }
            catch (Exception e) {
                Log.w(TAG + ".Camera2", "CONTROL_AF_AVAILABLE_MODES not supported");
            }
        }

        /**
         * Returns the lens's minimum focus distance in dioptres, or 0 when unknown.
         */
        final float getFocusDistance() {
            return getMinimumFocusDistance(characteristics);
        }

        /**
         * Only logs; an uncalibrated lens reports focus distances that are not in real units.
         */
        final void logFocusCalibration() {
            try {
                int lfdc = characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                Debug.debug(TAG + ".Camera2", "LENS_INFO_FOCUS_DISTANCE_CALIBRATION " + lfdc);
                if (lfdc == CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED) {
                    Log.w(TAG + ".Camera2", "Lens focus distance is uncalibrated!");
                }
            }
            catch (Exception e) {
                Log.w(TAG + ".Camera2", "LENS_INFO_FOCUS_DISTANCE_CALIBRATION not supported");
            }
        }

        /**
         * Clears previewStarted first so other calls see the preview as stopped during teardown.
         * On the listed models in-flight captures are aborted before the repeating request stops.
         * Errors from those calls are logged and the session is still closed; the reader is then
         * closed under imageLock.
         */
        final void stopPreviewSynchronous() {
            Debug.debug(TAG + ".Camera2", "stopCameraPreviewSynchronous()");
            previewStarted = false;

            if (captureSession != null) {
                try {
                    if (CortexDecoderLibrary.isNexusDevice()) {
                        Debug.debug(TAG + ".Camera2", "mCaptureSession.abortCaptures()");
                        captureSession.abortCaptures();
                    }
                    captureSession.stopRepeating();
                } catch (CameraAccessException e) {
                    Log.e(TAG + ".Camera2", "Error in stopCameraPreviewSynchronous():", e);
                }
                captureSession.close();
                captureSession = null;
            }
            synchronized (this.imageLock) {
                if (imageReader != null) {
                    imageReader.close();
                    Debug.debug(TAG + ".Camera2", "mImageReader.close() finished");
                    imageReader = null;
                }
            }
        }

        /**
         * True only for one listed model; stopPreview then also releases the camera after an
         * asynchronous stop.
         */
        private boolean isNexus7() {
            if (Build.MODEL.equals("Nexus 7")) {
                return true;
            }
            if (Build.MODEL.equals("Nexus 5")) {
            }
            return false;
        }

        /**
         * Resubmits the current builder so changes such as the flash mode take effect;
         * captureSession must be non-null. On CameraAccessException the session is closed and the
         * preview marked stopped, so the next startPreview builds a new one.
         */
        private void updateRepeatingRequest() {
            try {
                captureSession.setRepeatingRequest(requestBuilder.build(), null,
                        backgroundHandler);
            } catch (CameraAccessException e) {
                Log.e(TAG + ".Camera2", "Error in modifyCaptureSession:", e);
                captureSession.close();
                captureSession = null;
                previewStarted = false;
            }
        }

        /**
         * Turns an AF mode constant into its name for the logs; unknown values give "UNKNOWN".
         */
        String describeAfMode(int afMode) {
            String name = "UNKNOWN";
            switch (afMode) {
                case CameraCharacteristics.CONTROL_AF_MODE_OFF: name = "CONTROL_AF_MODE_OFF"; break;
                case CameraCharacteristics.CONTROL_AF_MODE_AUTO: name = "CONTROL_AF_MODE_AUTO"; break;
                case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE: name = "CONTROL_AF_MODE_CONTINUOUS_PICTURE"; break;
                case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO: name = "CONTROL_AF_MODE_CONTINUOUS_VIDEO"; break;
                case CameraCharacteristics.CONTROL_AF_MODE_EDOF: name = "CONTROL_AF_MODE_EDOF"; break;
                case CameraCharacteristics.CONTROL_AF_MODE_MACRO: name = "CONTROL_AF_MODE_MACRO"; break;
            }
            return name;
        }

        /**
         * Runs on backgroundHandler. A failed acquire is ignored. The image is closed as soon as
         * its first plane is copied, because the reader holds only one image and cannot deliver
         * another until it is closed. The row stride goes to the decoder as well, since it can be
         * larger than the width.
         */
        public void onImageAvailable(ImageReader reader) {
            Image image;
            try {
                image = reader.acquireNextImage();
            }
            catch (Exception e) {
                return;
            }
            // Frames are still taken and closed while decoding is off, so the reader keeps
            // delivering.
            if (!decoding) {
                image.close();
                return;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            int bytesPerRow = planes[0].getRowStride();
            // The plane's whole capacity is copied, padding included, and that count decides
            // whether the buffers are reallocated.
            int numBytes = planes[0].getBuffer().capacity();
            if (frameBytes == null || frameBytes.length != numBytes) {
                frameBytes = new byte[numBytes];
            }
            planes[0].getBuffer().get(frameBytes, 0, numBytes);
            if (frameBuffer == null || frameBuffer.capacity() != numBytes) {
                frameBuffer = ByteBuffer.allocateDirect(numBytes);
            }
            frameBuffer.rewind();
            frameBuffer.put(frameBytes);
            frameBuffer.rewind();
            image.close();
            // Checked again because stopDecoding may have run during the copy.
            if (!decoding) {
                return;
            }
            // decodeFrame runs on this same background thread, so the next image callback waits
            // until this decode finishes.
            decodeFrame(frameBuffer, width, height, bytesPerRow);
        }

        /**
         * Takes effect at the next preview start, when tryConfigPreviewSize picks a size for the
         * new resolution; a running preview keeps its size.
         */
        @Override
        public void setResolution(Resolution resolution) {
            Debug.debug(TAG + ".Camera2", "setDecoderResolution(" + resolution + ")");
            if (decoderResolution != resolution) {
                // Clearing previewSize makes tryConfigPreviewSize choose a new size at the next
                // start.
                previewSize = null;
            }
            decoderResolution = resolution;
        }

        /**
         * previewRequested is cleared before the previewStarted check so a pending start is not
         * resumed later. Decoding is turned off before teardown so frames arriving meanwhile are
         * dropped. With synchronous false the teardown is queued on the background thread and this
         * returns at once.
         */
        @Override
        public synchronized void stopPreview(boolean synchronous) {
            Debug.debug(TAG + ".Camera2", "stopCameraPreview(synchronous " + synchronous + ")");
            previewRequested = false;
            if (!previewStarted) {
                Debug.debug(TAG + ".Camera2", "stopCameraPreview: mPreviewStarted is false, returning");
                return;
            }
            previewStarted = false;
            stopDecoding();
            if (synchronous) {
                stopPreviewSynchronous();
                return;
            }
            Debug.debug(TAG + ".Camera2", "stopCameraPreview: runInBackground stopCameraPreviewSynchronous");
            runInBackground(new Camera2StopPreviewTask(this));
            if (isNexus7()) {
                releaseCamera(synchronous);
            }
        }

        /**
         * Blocks the caller up to 5 s while a release is pending and up to 5 s more for the open;
         * after the first timeout it only logs and carries on. It must not run on the background
         * thread: the open callbacks are delivered through backgroundHandler, so waiting there
         * would block the thread that has to finish the open. Only the first camera facing the
         * requested way is tried, and characteristics is left describing it.
         */
        @Override
        public boolean openCamera() {
            Debug.debug(TAG + ".Camera2", "openCamera()");
            if (!cameraClosedLatch.block(5000L)) {
                Log.e(TAG + ".Camera2", "openCamera(): Timeout waiting for camera to close!");
            }
            // Already open, so there is nothing to do.
            if (cameraDevice != null) {
                return true;
            }
            if (Thread.currentThread() == backgroundThread) {
                throw new RuntimeException("openCamera() called on background thread!");
            }
            cameraManager = (CameraManager) CortexDecoderLibrary.this.context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // Skip camera if it is not the requested type.
                    if (facing == null
                            || cameraType == CameraType.FrontFacing && facing != CameraCharacteristics.LENS_FACING_FRONT
                            || cameraType == CameraType.BackFacing && facing != CameraCharacteristics.LENS_FACING_BACK) {
                        continue;
                    }
                    // Logged only; the hardware level does not change which camera is used.
                    int infoSupportedHardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (infoSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                        Debug.debug(TAG + ".Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is FULL");
                    }
                    else if (infoSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                        Debug.debug(TAG + ".Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LEGACY");
                    }
                    else if (infoSupportedHardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                        Debug.debug(TAG + ".Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LIMITED");
                    }
                    // A new latch for each attempt, since a CountDownLatch cannot be reset.
                    openLatch = new CountDownLatch(1);
                    cameraManager.openCamera(cameraId, deviceStateCallback, CortexDecoderLibrary.this.backgroundHandler);
                    streamConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // Called before the device is open; it returns without choosing a size while
                    // sensorSize is still null.
                    tryConfigPreviewSize();
                    Debug.debug(TAG + ".Camera2", "Waiting for camera to open...");
                    openLatch.await(5000L, TimeUnit.MILLISECONDS);
                    // False when the camera did not open within 5 s; the await's timeout result is
                    // not checked separately.
                    return cameraDevice != null;
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera2", "Error in openCamera: " + e);
            }
            // Reached when no camera faces the requested way or any step threw.
            return false;
        }

        /**
         * Reads cameraManager, which openCamera and isCameraAvailable set; before either runs the
         * resulting exception is swallowed and false is returned.
         */
        @Override
        public boolean hasCameraType(CameraType type) {
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                    if (facing == null) continue;
                    if (type == CameraType.FrontFacing && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        return true;
                    }
                    if (type == CameraType.BackFacing && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        return true;
                    }
                }
            }
            catch (Exception e) {}
            return false;
        }

        /**
         * Only records the mode after supportsFocus agrees; no capture request is changed here.
         */
        @Override
        public boolean setFocusMode(Focus focus) {
            if (supportsFocus(focus)) {
                CortexDecoderLibrary.this.focusMode = focus;
                return true;
            }
            return false;
        }

        /**
         * Each early return leaves previewRequested true, so a later resumePreviewIfNeeded or
         * startPreview can finish the start. The open is tried twice before giving up.
         * previewStarted is set before the asynchronous session creation so a second start does
         * nothing, and an exception resets it.
         */
        @Override
        public void startPreview() {
            synchronized (this) {
                Debug.debug(TAG + ".Camera2", "startCameraPreview()");
                previewRequested = true;

                // If camera not open, can't start preview.
                if (!openCamera()) {
                    Log.e(TAG + ".Camera2", "startCameraPreview(): could not open camera!");
                    // A second attempt after the first open failed.
                    if (!openCamera()) {
                        return;
                    }
                }

                if (previewView == null) {
                    Log.e(TAG + ".Camera2", "startCameraPreview(): mCameraPreview is null!");
                    return;
                }

                // If we don't know the preview size yet, wait.
                if (previewSize == null) {
                    Debug.debug(TAG + ".Camera2", "startCameraPreview(): camera preview size not yet known");
                    // May choose the size now, but this call returns either way, so startPreview
                    // has to be called again.
                    tryConfigPreviewSize();
                    return;
                }
                // If the surface texture hasn't been created yet, wait.
                if (previewView.getSurfaceTexture() == null) {
                    Debug.debug(TAG + ".Camera2", "startCameraPreview(): surface texture not yet created");
                    return;
                }
                // If the camera preview has already been started, no-op.
                if (previewStarted) {
                    Debug.debug(TAG + ".Camera2", "startCameraPreview(): preview already started!");
                    return;
                }

                previewStarted = true;

                try {
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    SurfaceTexture texture = previewView.getSurfaceTexture();
                    Debug.debug(TAG + ".Camera2", "texture.setDefaultBufferSize(" + previewSize.width + ", " + previewSize.height + ");");
                    // The TextureView buffer uses previewSize, while the frames for the decoder
                    // can have a different size, chosen below.
                    texture.setDefaultBufferSize(previewSize.width, previewSize.height);

                    final Surface previewSurface = new Surface(texture);
                    requestBuilder.addTarget(previewSurface);

                    // previewSize height over width, 0.5625 for 1280x720, so the YUV size chosen
                    // has the same shape and about the same area.
                    double targetAspectRatio = (previewSize.height * 1.0) / previewSize.width;
                    currentSizeOfDecoderVideo();
                    Size bestPreviewSize = findBestPreviewSize(streamConfigMap.getOutputSizes(ImageFormat.YUV_420_888), previewSize, targetAspectRatio);

                    CortexDecoderLibrary.this.imageSize = bestPreviewSize;
                    // maxImages 1 keeps at most one frame pending; onImageAvailable must close
                    // each image before the next arrives.
                    imageReader = ImageReader.newInstance(bestPreviewSize.width, bestPreviewSize.height, ImageFormat.YUV_420_888, 1);

                    imageReader.setOnImageAvailableListener(imageListener, CortexDecoderLibrary.this.backgroundHandler);
                    requestBuilder.addTarget(imageReader.getSurface());

                    Debug.debug(TAG + ".Camera2", "surfacePreviewSize(" + previewSize.width + ", " + previewSize.height + ");");
                    Debug.debug(TAG + ".Camera2", "imageReaderSize(" + bestPreviewSize.width + ", " + bestPreviewSize.height + ");");
                    Debug.debug(TAG + ".Camera2", "startCameraPreview(): Creating capture session");
                    // Both surfaces must belong to the session; Camera2SessionCallback receives
                    // the outcome on backgroundHandler.
                    cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                            new Camera2SessionCallback(this),
                            CortexDecoderLibrary.this.backgroundHandler);
                }
                catch (Exception e) {
                    Log.e(TAG + ".Camera2", "Error in startCameraPreview:", e);
                    previewStarted = false;
                }
            }
        }

        /**
         * torchOn is always updated; the request's flash mode changes only while a session exists.
         */
        @Override
        public void setTorch(boolean on) {
            Debug.debug(TAG + ".Camera2", "setTorch(" + on + ")");
            CortexDecoderLibrary.this.torchOn = on;
            if (captureSession != null) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                updateRepeatingRequest();
            }
        }

        /**
         * Switching while in use stops decoding and the preview, closes the device synchronously,
         * opens the other camera and restores preview and decoding if they were on. If the new
         * camera fails to open, false comes back with cameraType already changed and the preview
         * not restored. The same type is only recorded.
         */
        @Override
        public boolean setCameraType(CameraType type) {
            if (!hasCameraType(type)) {
                // Requested camera does not exist.
                return false;
            }

            if (CortexDecoderLibrary.this.cameraType != type) {
                // Need to close camera and open the correct one.
                boolean decoding = this.decoding;
                boolean wasPreviewing = previewRequested || previewStarted;
                stopDecoding();
                stopPreview(true);
                releaseCameraSynchronous();
                CortexDecoderLibrary.this.cameraType = type;
                if (!openCamera()) {
                    return false;
                }
                if (wasPreviewing) {
                    startPreview();
                }
                if (decoding) {
                    startDecoding();
                }
                return true;
            }
            CortexDecoderLibrary.this.cameraType = type;
            return true;
        }

        /**
         * Focus_Fix_Normal needs focus-distance support, Focus_Fix_Far needs AF mode OFF,
         * Focus_Normal needs a continuous or auto mode, and Focus_Far is never supported here.
         */
        @Override
        public boolean supportsFocus(Focus focus) {
            if (focus == Focus.Focus_Fix_Normal) {
                return isFocusDistanceAvailable();
            }
            if (focus == Focus.Focus_Fix_Far) {
                return isAfModeSupported(CameraCharacteristics.CONTROL_AF_MODE_OFF);
            }
            if (focus == Focus.Focus_Normal) {
                if (isAfModeSupported(CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                    return true;
                }
                if (isAfModeSupported(CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
                    return true;
                }
                if (isAfModeSupported(CameraCharacteristics.CONTROL_AF_MODE_AUTO)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Creates the preview view before registering the listener on it, then opens the camera;
         * the constructor calls this when init is true.
         */
        public void startCameraSetup() {
            getPreviewView();
            previewView.setSurfaceTextureListener(new Camera2SurfaceTextureListener(this));
            openCamera();
        }

        /**
         * Stops the preview first. cameraClosedLatch.block(1) returns false while the latch is
         * closed, meaning another release is pending, so this call returns. The close runs inline
         * when synchronousStop is true and on the background thread otherwise.
         */
        @Override
        public synchronized void releaseCamera(boolean synchronous) {
            Debug.debug(TAG + ".Camera2", "releaseCamera(synchronous " + synchronous + ")");
            stopPreview(CortexDecoderLibrary.this.synchronousStop);
            Debug.debug(TAG + ".Camera2", "releaseCamera(): mCameraIsStopping.block(1)");
            if (!CortexDecoderLibrary.this.cameraClosedLatch.block(1L)) {
                Log.i(TAG + ".Camera2", "releaseCamera(): releaseCamera() already pending");
                return;
            }
            // Closing the latch marks a release as pending. releaseCameraSynchronous opens it
            // again after the device is closed, which lets a waiting openCamera go on.
            CortexDecoderLibrary.this.cameraClosedLatch.close();
            if (CortexDecoderLibrary.this.synchronousStop) {
                releaseCameraSynchronous();
                return;
            }
            Debug.debug(TAG + ".Camera2", "releaseCamera(): runInBackground releaseCameraSynchronous()");
            runInBackground(new Camera2ReleaseTask(this));
        }

        /**
         * Reads FLASH_INFO_AVAILABLE of the camera openCamera inspected last, so characteristics
         * must already be set.
         */
        @Override
        public boolean hasTorch() {
            return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }

        /**
         * Only sets the flag; frames arrive only once a preview is running.
         */
        @Override
        public void startDecoding() {
            Debug.debug(TAG + ".Camera2", "startDecoding()");
            this.decoding = true;
        }

        @Override
        public void stopDecoding() {
            Debug.debug(TAG + ".Camera2", "stopDecoding()");
            this.decoding = false;
        }

        /**
         * Null until tryConfigPreviewSize chooses a size.
         */
        @Override
        public Size getPreviewSize() {
            return previewSize;
        }

        @Override
        public View getPreviewView() {
            if (previewView == null) {
                previewView = new CameraPreview(CortexDecoderLibrary.this.context);
            }
            return previewView;
        }

        /**
         * Returns how far the camera image must turn to match the screen. Back camera with sensor
         * 90 and display at 90: (90 - 90 + 360) % 360 = 0. Front camera with sensor 270 and
         * display at 0: 270, then mirrored (360 - 270) % 360 = 90.
         */
        @Override
        public int getDisplayRotation() {
            WindowManager windowManager = (WindowManager) CortexDecoderLibrary.this.context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;

                case Surface.ROTATION_90:
                    degrees = 90;
                    break;

                case Surface.ROTATION_180:
                    degrees = 180;
                    break;

                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // characteristics belongs to the camera last inspected by openCamera.
            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Debug.debug(TAG + ".Camera2", "Camera rotation " + sensorOrientation);
            Debug.debug(TAG + ".Camera2", "Display rotation " + degrees);

            boolean facingFront = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;

            if (facingFront) {
                degrees = (sensorOrientation + degrees) % 360;
                // Compensate for it being mirrored
                degrees = (360 - degrees) % 360;
            } else {
                degrees = (sensorOrientation - degrees + 360) % 360;
            }
            return degrees;
        }

        /**
         * Chooses the TextureView size once, and only while streamConfigMap and sensorSize are
         * known and previewSize is still null. The ratio comes from the sensor size rotated for
         * the display: a 4000x3000 sensor at 90 degrees becomes 3000x4000, ratio 1.333, which
         * findBestPreviewSize inverts to 0.75, so a 1280x720 decoder size aims at about 1108x831.
         * A task is then posted to the main thread.
         */
        void tryConfigPreviewSize() {
            if (streamConfigMap == null) {
                Log.e(TAG + ".Camera2", "tryConfigPreviewSize(): mCameraConfigs is null!");
                return;
            }
            if (!(this.sensorSize != null && this.previewSize == null)) return;
            final Size currentDecoderSize = currentSizeOfDecoderVideo();
            Size rotatedSensorSize = rotateSize(this.sensorSize);
            double targetAspectRatio = rotatedSensorSize.height * 1.0 / rotatedSensorSize.width;
            this.previewSize = findBestPreviewSize(this.streamConfigMap.getOutputSizes(SurfaceTexture.class), currentDecoderSize, targetAspectRatio);
            mainHandler.post(new Camera2PreviewSizeTask(this));
        }

        /**
         * Used by useCamera2: true as soon as any camera, of either facing, passes
         * isFocusDistanceSupported. Creates cameraManager on demand.
         */
        public boolean isCameraAvailable() {
            if (cameraManager == null) {
                cameraManager = (CameraManager) CortexDecoderLibrary.this.context.getSystemService(Context.CAMERA_SERVICE);
            }
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    if (isFocusDistanceSupported(cameraManager.getCameraCharacteristics(cameraId))) {
                        return true;
                    }
                }
            }
            catch (CameraAccessException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * TextureView that sizes itself to cover its space at the camera image's aspect ratio and
         * publishes the visible part of the image as the default region of interest.
         */
        public class CameraPreview extends TextureView {
            private CameraPreview(Context context) {
                super(context);
                Debug.debug(TAG + ".CameraPreview", "CameraPreview(Context)");
            }

            /**
             * Compares measuredWidth * imageHeight with measuredHeight * imageWidth to find the
             * limiting side. Example: measured 1080x1700 and image 720x1280 after rotation give
             * 1382400 > 1224000, so height becomes 1382400 / 720 = 1920 with width 1080, and
             * offsetY = (1700 - 1920) / 2 = -110 centres the crop.
             */
            @SuppressLint("DrawAllocation")
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Debug.debug(TAG + ".CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                Debug.debug(TAG + ".CameraPreview", "onMeasure(): super-measured size: " + measuredWidth + " x " + measuredHeight);

                Size videoSize = rotateSize(Camera2.this.previewSize);
                if (videoSize != null) {
                    int scaledWidth = videoSize.width;
                    int scaledHeight = videoSize.height;
                    Debug.debug(TAG + ".CameraPreview", "onMeasure(): camera image size: " + scaledWidth + " x " + scaledHeight);
                    int scaledx = measuredWidth * scaledHeight;
                    int scaledn = measuredHeight * scaledWidth;
                    int fitWidth;
                    int fitHeight;
                    if (scaledx < scaledn) {
                        fitWidth = scaledn / scaledHeight;
                        fitHeight = measuredHeight;
                    }
                    else {
                        fitHeight = scaledx / scaledWidth;
                        fitWidth = measuredWidth;
                    }
                    setMeasuredDimension(fitWidth, fitHeight);

                    Debug.debug(TAG + ".CameraPreview", "onMeasure: window final size: " + fitWidth + " x " + fitHeight);

                    float offsetX = (measuredWidth - fitWidth) / 2.0f;
                    float offsetY = (measuredHeight - fitHeight) / 2.0f;
                    Debug.debug(TAG + ".CameraPreview", String.format("onMeasure: offset %f %f", offsetX, offsetY));
                    setTranslationX(offsetX);
                    setTranslationY(offsetY);

                    // Converts view pixels to image pixels: 1280 / 1920 = 0.667 in the example, so
                    // the visible window is left 0, top 73, width 720, height 1133 before
                    // rotation.
                    double roiScale = 1.0 * scaledHeight / fitHeight;
                    // The last two values are width and height, not right and bottom, which is
                    // what setDefaultRegionOfInterest expects.
                    Rect rect = new Rect(
                            (int) (-offsetX * roiScale),
                            (int) (-offsetY * roiScale),
                            (int) (measuredWidth * roiScale),
                            (int) (measuredHeight * roiScale));
                    // For 90 or 270 degrees x and y swap, giving left 73, top 0, width 1133,
                    // height 720 in the example, which fits inside the 1280x720 frame.
                    Rect rotatedRect = rotateRect(rect);
                    setDefaultRegionOfInterest(rotatedRect.left, rotatedRect.top, rotatedRect.right, rotatedRect.bottom);
                }
            }
        }
    }

    /**
     * Back end for the android.hardware.Camera API: frames arrive through onPreviewFrame and are
     * decoded while holding lock, and opening is moved to the background thread. lock keeps the
     * camera from being released while a frame or a parameter change is using it.
     */
    class Camera1 implements Camera.PreviewCallback, CameraController {
        /**
         * Set by openCameraSynchronous and cleared by releaseCameraSynchronous, both under lock;
         * null means closed.
         */
        private Camera camera;
        private CameraPreview preview;
        private int cameraId;
        /**
         * Flash and focus modes read from the parameters when the camera opens; null until then
         * and after setCameraType, in which case hasTorch and hasFocusMode open the camera to fill
         * them.
         */
        private List flashModes;
        private byte[] frameBytes;
        private ByteBuffer frameBuffer;
        private final Object lock = new Object();
        private List focusModes = null;
        private boolean autoFocusRequested = false;
        /**
         * While true onPreviewFrame drops frames; startAutoFocus sets it and
         * stopPreviewSynchronous clears it.
         */
        boolean autoFocusInProgress = false;
        Runnable previewTask = new Camera1PreviewTask(this);
        Camera.AutoFocusCallback autoFocusCallback = new Camera1AutoFocusCallback(this);
        /**
         * Checked by onPreviewFrame and processFrame; startDecoding sets it and stopDecoding
         * clears it.
         */
        private boolean decodingEnabled = false;

        private Camera1() {
        }

        /**
         * Sizes both buffers to width * height bytes; with the default NV21 preview format those
         * are the Y bytes at the front of each frame. The two are reallocated together only when
         * that count changes.
         */
        private void allocateFrameBuffers(int width, int height) {
            int numBytes = width * height;
            long lastAllocationTime = System.currentTimeMillis();
            if (this.frameBytes == null || this.frameBytes.length != numBytes) {
                this.frameBytes = new byte[numBytes];
                this.frameBuffer = ByteBuffer.allocateDirect(numBytes);
            }
            Debug.verbose(TAG + ".Camera1", "Allocation time " + (System.currentTimeMillis() - lastAllocationTime) + " ms");
        }

        /**
         * An unknown list opens the camera first; any failure, including a camera that will not
         * open, gives false.
         */
        private boolean hasFocusMode(String focusMode) {
            try {
                if (focusModes == null && !openCamera()) {
                    return false;
                }
                for (Object object : this.focusModes) {
                    if (((String) object).equals(focusMode)) {
                        return true;
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in hasFocusMode(" + focusMode + "): " + e);
            }
            return false;
        }

        /**
         * After the mode is set, startAutoFocus starts a scan, which it does only in
         * FOCUS_MODE_AUTO with the preview running. Any exception reports false.
         */
        private boolean setFocusModeParam(String focusMode) {
            try {
                synchronized (lock) {
                    Camera.Parameters cameraParameters = camera.getParameters();
                    cameraParameters.setFocusMode(focusMode);
                    camera.setParameters(cameraParameters);
                    startAutoFocus();
                    return true;
                }
            }
            catch (Exception e) {
                return false;
            }
        }

        /**
         * Tries cameras in index order and stops at the first with the requested facing that
         * opens. An exception from one camera is logged and the loop moves to the next index, but
         * Camera.open returning null ends the search with false. On success the supported modes
         * are cached and the resolution and focus area applied. lock is held throughout, so frame
         * handling and release never see a half-configured camera.
         */
        final boolean openCameraSynchronous() {
            Debug.debug(TAG + ".Camera1", "openCameraSynchronous()");
            synchronized (this.lock) {
                int cameraCount = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraCount && this.camera == null; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    // Skip camera if it is not the requested type.
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && CortexDecoderLibrary.this.cameraType != CameraType.BackFacing) {
                        continue;
                    }
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && CortexDecoderLibrary.this.cameraType != CameraType.FrontFacing) {
                        continue;
                    }
                    Debug.debug(TAG + ".Camera1", "mCamera = Camera.open(" + i + ")");
                    try {
                        this.camera = Camera.open(i);
                        if (this.camera == null) {
                            Log.e(TAG + ".Camera1", "Could not open camera!");
                            return false;
                        }
                        this.cameraId = i;

                        Camera.Parameters cameraParameters = this.camera.getParameters();
                        this.flashModes = cameraParameters.getSupportedFlashModes();
                        this.focusModes = cameraParameters.getSupportedFocusModes();

                        // isPreviewCallbackBroken decides where the preview callback lives. When
                        // it is true, the callback is set here and cleared only in
                        // releaseCameraSynchronous. Otherwise startPreview sets it and
                        // stopPreviewSynchronous clears it.
                        if (isPreviewCallbackBroken()) {
                            Debug.debug(TAG + ".Camera1", "mCamera.setPreviewCallback(this)");
                            this.camera.setPreviewCallback(this);
                        }

                        // decoderResolution may have been set before any camera existed; this
                        // applies it now.
                        setResolution(decoderResolution);

                        mainHandler.post(new Camera1OpenedTask(this));

                        setFocusArea();
                    } catch (Exception e) {
                        Log.e(TAG + ".Camera1", "Camera.open(): " + e);
                    }
                }
                return this.camera != null;
            }
        }

        /**
         * Runs under lock, so a frame already in processFrame finishes first. The preview callback
         * is removed here unless the listed model keeps it until release.
         */
        final void stopPreviewSynchronous() {
            Debug.debug(TAG + ".Camera1", "stopCameraPreviewSynchronous()");
            try {
                synchronized (this.lock) {
                    if (this.camera == null) {
                        Log.e(TAG + ".Camera1", "stopCameraPreviewSynchronous(): mCamera is null!");
                        return;
                    }

                    if (!isPreviewCallbackBroken()) {
                        Debug.debug(TAG + ".Camera1", "mCamera.setPreviewCallback(null)");
                        this.camera.setPreviewCallback(null);
                    }
                    Debug.debug(TAG + ".Camera1", "mCamera.stopPreview()");
                    this.camera.stopPreview();
                    this.autoFocusInProgress = false;
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in stopCameraPreviewSynchronous():", e);
            }
        }

        /**
         * Decides whether stopPreview also releases the camera: true for any model not listed,
         * false for the listed models, one of them only on API 21 and below.
         */
        private boolean shouldReleaseOnStop() {
            if (Build.MODEL.equals("Nexus 5") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return true;
            }
            if (Build.MODEL.equals("Nexus 5") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            if (Build.MODEL.equals("SAMSUNG-SM-G900A")) {
                return false;
            }
            if (Build.MODEL.equals("SAMSUNG-SM-G920A")) {
                return false;
            }
            if (Build.MODEL.equals("HP Pro Slate 8")) {
            }
            return true;
        }

        /**
         * True only for one listed model on API 21 and 22, where the preview callback is set once
         * at open and removed only at release.
         */
        private boolean isPreviewCallbackBroken() {
            if (Build.MODEL.equals("SAMSUNG-SM-G920A")) {
                return false;
            }
            if (Build.MODEL.equals("SAMSUNG-SM-G900A")) {
                return false;
            }
            if (Build.MODEL.equals("Nexus 5") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            return Build.MODEL.equals("Nexus 5") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        }

        /**
         * Camera.Area coordinates run from -1000 to 1000 across the view, so -250..250 is the
         * central quarter in width and height, and 1000 is the highest weight. Devices that reject
         * focus areas throw, which is ignored.
         */
        private void setFocusArea() {
            ArrayList<Camera.Area> focusArea = new ArrayList<>();
            Rect focusRect = new Rect(-250, -250, 250, 250);
            focusArea.add(new Camera.Area(focusRect, 1000));
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(focusArea);
                camera.setParameters(parameters);
            }
            catch (Exception ignored) {
            }
        }

        private String getFocusMode() {
            try {
                return camera.getParameters().getFocusMode();
            }
            catch (Exception e) {
                return null;
            }
        }

        /**
         * Starts a single autofocus scan only with an open camera in FOCUS_MODE_AUTO and a running
         * preview; otherwise it only logs. autoFocusInProgress is set after the call, so frames
         * stop being decoded until it is cleared.
         */
        final void startAutoFocus() {
            Debug.debug(TAG + ".Camera1", "startAutoFocus() mCamera=" + this.camera + " mFocusMode=" + String.valueOf(CortexDecoderLibrary.this.focusMode) + " mPreviewStarted=" + CortexDecoderLibrary.this.previewStarted);
            if (this.camera != null && Camera.Parameters.FOCUS_MODE_AUTO.equals(getFocusMode()) && CortexDecoderLibrary.this.previewStarted) {
                try {
                    Debug.debug(TAG + ".Camera1", "mCamera.autoFocus(autoFocusCallback)");
                    this.camera.autoFocus(autoFocusCallback);
                    this.autoFocusInProgress = true;
                }
                catch (Exception e) {
                    Log.e(TAG + ".Camera1", "mCamera.autoFocus(autoFocusCallback): " + e);
                }
            } else {
                Debug.debug(TAG + ".Camera1", "Skipping mCamera.autoFocus(autoFocusCallback)");
            }
        }

        /**
         * decoderResolution is recorded even without a camera, and openCameraSynchronous applies
         * it later. The preview size is the supported size nearest the resolution; the picture
         * size goes in a second setParameters so a device that rejects it keeps the new preview
         * size.
         */
        @Override
        public void setResolution(Resolution resolution) {
            Debug.debug(TAG + ".Camera1", "setDecoderResolution(" + resolution + ")");
            decoderResolution = resolution;
            if (camera == null) {
                return;
            }
            try {
                Size currentSize = sizeForResolution(resolution);
                Size previewSize = CameraUtils.closestPreviewSize(camera, currentSize.width, currentSize.height);
                Camera.Parameters p = camera.getParameters();
                Debug.debug(TAG + ".Camera1", "p.setPreviewSize(" + previewSize.width + ", " + previewSize.height + ")");
                p.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(p);
                try {
                    // Best to also set picture size to match.
                    p.setPictureSize(previewSize.width, previewSize.height);
                    camera.setParameters(p);
                }
                catch (Exception e) {
                    Log.e(TAG + ".Camera1", "Could not set picture size to match preview size: " + e);
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "setDecoderResolution(" + resolution + "):" + e);
            }
        }

        /**
         * Turns the torch off and cancels autofocus before the preview stops. With synchronous
         * false the stop is queued on the background thread. Where shouldReleaseOnStop is true the
         * camera is then released too, so the next start has to reopen it.
         */
        @Override
        public void stopPreview(boolean synchronous) {
            Debug.debug(TAG + ".Camera1", "stopCameraPreview(synchronous " + synchronous + ")");
            // Always turn off stop requested even when nothing has happened yet.
            previewRequested = false;
            if (this.camera == null || !previewStarted) {
                Debug.debug(TAG + ".Camera1", "stopCameraPreview(): Preview is already stopped");
                return;
            }
            setTorch(false);

            previewStarted = false;

            if (autoFocusRequested) {
                autoFocusDone.block(1L);
                if (!autoFocusDone.block(5000L)) {
                    Log.e("CORTEXLMGR", "stopCameraPreview(): Timed out waiting for auto-focusing to complete in stopCameraPreview");
                }
                autoFocusDone.open();
            }

            this.camera.cancelAutoFocus();
            Debug.debug(TAG + ".Camera1", "cancelled auto focus");

            try {
                if (synchronous) {
                    stopPreviewSynchronous();
                }
                else {
                    runInBackground(new Camera1StopPreviewTask(this));
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in stopCameraPreview(): " + e);
            }
            if (shouldReleaseOnStop()) {
                releaseCamera(synchronous);
            }
        }

        /**
         * Reads the preview size from the parameters on every frame and copies the first width *
         * height bytes, so frame must hold at least that many. onPreviewFrame calls this while
         * holding lock.
         */
        public void processFrame(byte[] frame) {
            if (!this.decodingEnabled) return;
            Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
            int width = previewSize.width;
            int height = previewSize.height;
            // Only the luminance plane is kept.
            allocateFrameBuffers(width, height);
            this.frameBuffer.rewind();
            this.frameBuffer.put(frame, 0, width * height);
            this.frameBuffer.rewind();
            // Checked again because stopDecoding may run during the copy.
            if (!this.decodingEnabled) return;
            decodeFrame(this.frameBuffer, width, height, width);
        }

        /**
         * Synchronized so two callers cannot start two opens. On the background thread the open
         * runs inline, because posting OpenCameraTask there and waiting would wait for a task
         * queued behind the caller itself. Elsewhere it waits up to 5 s; a timeout is not an
         * exception, and the result then depends on whether success was reported and camera is
         * set.
         */
        @Override
        public synchronized boolean openCamera() {
            Debug.debug(TAG + ".Camera1", "openCamera()");
            if (!CortexDecoderLibrary.this.cameraClosedLatch.block(5000L)) {
                Log.e(TAG + ".Camera1", "openCamera(): Timeout waiting for camera to close!");
            }
            if (this.camera != null) {
                return true;
            }
            if (Thread.currentThread() == CortexDecoderLibrary.this.backgroundThread) {
                Log.w(TAG + ".Camera1", "openCamera() called on background thread!");
                return openCameraSynchronous();
            }
            CountDownLatch latch = new CountDownLatch(1);
            boolean[] opened = new boolean[1];
            runInBackground(new OpenCameraTask(this, opened, latch));
            Debug.debug(TAG + ".Camera1", "Waiting for camera to open...");
            try {
                latch.await(5000L, TimeUnit.MILLISECONDS);
                return opened[0] && this.camera != null;
            } catch (InterruptedException e) {
                Log.e(TAG + ".Camera1", "Timeout waiting for camera to open");
                return false;
            }
        }

        /**
         * Reads static camera info, so it works without an open camera.
         */
        @Override
        public boolean hasCameraType(CameraType type) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && type == CameraType.BackFacing) {
                    return true;
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && type == CameraType.FrontFacing) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Opens the camera if needed. Only Focus_Normal is handled, trying continuous picture,
         * then continuous video, then auto; focusMode is recorded for the first mode the camera
         * accepts. Any other Focus value gives false.
         */
        @Override
        public boolean setFocusMode(Focus focus) {
            Debug.debug(TAG + ".Camera1", "setFocus(" + focus + ")");
            if (!CortexDecoderLibrary.this.cameraController.openCamera()) {
                return false;
            }
            try {
                switch (focus) {
                    case Focus_Normal:
                    {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            Debug.debug(TAG + ".Camera1", "setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE)");
                            if (setFocusModeParam(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                CortexDecoderLibrary.this.focusMode = focus;
                                return true;
                            }
                        }
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            Debug.debug(TAG + ".Camera1", "setFocusMode(FOCUS_MODE_CONTINUOUS_VIDEO)");
                            if (setFocusModeParam(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                CortexDecoderLibrary.this.focusMode = focus;
                                return true;
                            }
                        }
                        Debug.debug(TAG + ".Camera1", "setFocusMode(FOCUS_MODE_AUTO)");
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            Debug.debug(TAG + ".Camera1", "setFocusMode(FOCUS_MODE_AUTO)");
                            if (setFocusModeParam(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                CortexDecoderLibrary.this.focusMode = focus;
                                return true;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "setFocus: " + e);
                return false;
            }
        }

        /**
         * Attaches the display and starts the preview only when the surface exists; otherwise
         * previewStarted stays false and the SurfaceView's surfaceCreated later calls
         * resumePreviewIfNeeded, which calls this again. Torch and focus are reapplied after each
         * start because the camera may have been reopened.
         */
        @Override
        public void startPreview() {
            Debug.debug(TAG + ".Camera1", "startCameraPreview()");
            previewRequested = true;

            if (previewStarted) {
                Debug.debug(TAG + ".Camera1", "startCameraPreview() preview already started");
                return;
            }
            try {
                if (!openCamera()) {
                    return;
                }
                synchronized (this.lock) {
                    Debug.debug(TAG + ".Camera1", "mHolder " + String.valueOf(surfaceHolder));
                    Debug.debug(TAG + ".Camera1", "mSurfaceCreated " + surfaceCreated);
                    // The holder has to be attached before startPreview for frames to show;
                    // without a created surface no display is set.
                    if (surfaceHolder != null && surfaceCreated) {
                        Debug.debug(TAG + ".Camera1", "mCamera.setPreviewDisplay(mHolder)");
                        this.camera.setPreviewDisplay(surfaceHolder);
                    }
                    int degrees = getDisplayRotation();
                    Debug.debug(TAG + ".Camera1", "mCamera.setDisplayOrientation(" + degrees + ")");
                    this.camera.setDisplayOrientation(degrees);
                    if (surfaceCreated) {
                        Debug.debug(TAG + ".Camera1", "mCamera.startPreview()");
                        this.camera.startPreview();
                        previewStarted = true;
                        setTorch(torchOn);
                        setFocusMode(focusMode);
                    }
                    // Set after the preview is running, except on the listed model, where
                    // openCameraSynchronous already set it.
                    if (!isPreviewCallbackBroken()) {
                        Debug.debug(TAG + ".Camera1", "mCamera.setPreviewCallback(this)");
                        this.camera.setPreviewCallback(this);
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "startCameraPreview: " + e);
            }
        }

        /**
         * A device without torch support throws from setParameters, which is logged.
         */
        @Override
        public void setTorch(boolean on) {
            Debug.debug(TAG + ".Camera1", "setTorch(" + on + ")");
            if (this.camera == null) {
                // No camera yet.
                return;
            }
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                if (on) {
                    Debug.verbose(TAG + ".Camera1", "parameters.setFlashMode(FLASH_MODE_TORCH)");
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                else {
                    Debug.verbose(TAG + ".Camera1", "parameters.setFlashMode(FLASH_MODE_OFF)");
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                this.camera.setParameters(parameters);
            }
            catch (RuntimeException e) {
                Log.e(TAG + ".Camera1", "Could not set flash mode to " + on + ":" + e);
            }
        }

        /**
         * An unopened camera is not opened here: only the type and the cleared caches change, and
         * the right camera opens on first use. A camera that was open is stopped, released
         * synchronously and reopened with the new type, with preview and decoding restored.
         */
        @Override
        public boolean setCameraType(CameraType type) {
            if (!hasCameraType(type)) {
                // Requested camera does not exist.
                return false;
            }

            if (CortexDecoderLibrary.this.cameraType != type) {
                // Need to close camera and open the correct one.
                boolean decoding = decodingEnabled;
                boolean wasPreviewing = previewRequested || previewStarted;
                boolean hasCamera = (camera != null);
                if (hasCamera) {
                    stopDecoding();
                    stopPreview(true);
                    releaseCamera(true);
                }
                // Clearing flashModes and focusModes makes hasTorch and hasFocusMode read them
                // again from the new camera.
                CortexDecoderLibrary.this.cameraType = type;
                // Force re-check of flash modes and focus modes at startup time.
                flashModes = null;
                focusModes = null;
                // Only start up again if the camera was open before.
                if (hasCamera) {
                    if (!openCamera()) {
                        return false;
                    }
                    if (wasPreviewing) {
                        startPreview();
                    }
                    if (decoding) {
                        startDecoding();
                    }
                }
                return true;
            }
            CortexDecoderLibrary.this.cameraType = type;
            return true;
        }

        /**
         * Focus_Normal needs continuous picture, continuous video or auto; Focus_Fix_Far needs
         * FOCUS_MODE_FIXED; Focus_Fix_Normal and Focus_Far are never supported here. hasFocusMode
         * may open the camera.
         */
        @Override
        public boolean supportsFocus(Focus focus) {
            switch (focus) {
                case Focus_Normal:
                    if (hasFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        return true;
                    }
                    if (hasFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        return true;
                    }
                    if (hasFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        return true;
                    }
                    return false;
                case Focus_Fix_Far:
                    if (hasFocusMode(Camera.Parameters.FOCUS_MODE_FIXED)) {
                        return true;
                    }
                    break;
                case Focus_Fix_Normal:
                case Focus_Far:
                    return false;
                default:
                    break;
            }
            return false;
        }

        /**
         * Stops the preview first, then releases the camera under lock with the latch closed. The
         * latch is reopened once the camera is null, so a waiting openCamera can proceed.
         */
        public void releaseCameraSynchronous() {
            Debug.debug(TAG + ".Camera1", "releaseCameraSynchronous()");
            try {
                stopPreviewSynchronous();
                synchronized (this.lock) {
                    if (this.camera == null) {
                        Debug.debug(TAG + ".Camera1", "releaseCamera(): camera already closed");
                        CortexDecoderLibrary.this.cameraClosedLatch.open();
                        return;
                    }
                    CortexDecoderLibrary.this.cameraClosedLatch.close();

                    if (isPreviewCallbackBroken()) {
                        Debug.debug(TAG + ".Camera1", "mCamera.setPreviewCallback(null)");
                        this.camera.setPreviewCallback(null);
                    }

                    Debug.debug(TAG + ".Camera1", "mCamera.release()");
                    this.camera.release();
                    this.camera = null;
                    CortexDecoderLibrary.this.cameraClosedLatch.open();
                }
            }
            catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in releaseCameraSynchronous(): " + e);
            }
        }

        /**
         * A camera already closed opens the latch and returns. A latch that stays closed for 1 ms
         * means a release is pending, so this call returns.
         */
        @Override
        public void releaseCamera(boolean synchronous) {
            Debug.debug(TAG + ".Camera1", "releaseCamera(synchronous " + synchronous + ")");
            if (this.camera == null) {
                Debug.debug(TAG + ".Camera1", "releaseCamera(): camera already closed");
                CortexDecoderLibrary.this.cameraClosedLatch.open();
                return;
            }
            if (!CortexDecoderLibrary.this.cameraClosedLatch.block(1L)) {
                Debug.debug(TAG + ".Camera1", "releaseCamera(): releaseCamera() already pending");
                return;
            }
            // Marks the release as pending; releaseCameraSynchronous reopens the latch when the
            // camera is gone.
            CortexDecoderLibrary.this.cameraClosedLatch.close();
            if (synchronous) {
                releaseCameraSynchronous();
            }
            else {
                runInBackground(new Camera1ReleaseTask(this));
            }
        }

        /**
         * Opens the camera when flashModes is unknown; false when it stays unknown or lacks
         * FLASH_MODE_TORCH.
         */
        @Override
        public boolean hasTorch() {
            Debug.debug(TAG + ".Camera1", "hasTorch()");
            if (flashModes == null &&
                    (!openCamera() || flashModes == null)) return false;
            try {
                for (Object object : this.flashModes) {
                    if (((String) object).equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        return true;
                    }
                }
            }
            catch (RuntimeException ignored) { }
            return false;
        }

        @Override
        public void startDecoding() {
            decodingEnabled = true;
        }

        @Override
        public void stopDecoding() {
            decodingEnabled = false;
        }

        /**
         * Opens the camera if needed, so this can block; null if the open or the parameters read
         * fails.
         */
        @Override
        public Size getPreviewSize() {
            if (!openCamera()) return null;
            try {
                Camera.Size cpsize = this.camera.getParameters().getPreviewSize();
                return new Size(cpsize.width, cpsize.height);
            }
            catch (Exception e) {
                return null;
            }
        }

        @Override
        public View getPreviewView() {
            if (preview == null) {
                preview = new CameraPreview(CortexDecoderLibrary.this.context);
            }
            return preview;
        }

        /**
         * Same formula as Camera2.getDisplayRotation, reading the orientation and facing of
         * cameraId, the last camera opened.
         */
        @Override
        public int getDisplayRotation() {
            WindowManager windowManager = (WindowManager) CortexDecoderLibrary.this.context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;

                case Surface.ROTATION_90:
                    degrees = 90;
                    break;

                case Surface.ROTATION_180:
                    degrees = 180;
                    break;

                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            Debug.debug(TAG + ".Camera1", "Camera rotation " + cameraInfo.orientation);
            Debug.debug(TAG + ".Camera1", "Display rotation " + degrees);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degrees = (cameraInfo.orientation + degrees) % 360;
                degrees = (360 - degrees) % 360;  // compensate the mirror
            } else {  // back-facing
                degrees = (cameraInfo.orientation - degrees + 360) % 360;
            }
            return degrees;
        }

        /**
         * Frames from a camera other than the current one, such as one just replaced, are ignored,
         * and frames during autofocus are dropped.
         */
        @Override
        public void onPreviewFrame(byte[] frame, Camera camera) {
            if (camera != this.camera) return;
            if (!this.decodingEnabled) {
                return;
            }
            if (this.autoFocusInProgress) {
                Debug.verbose(TAG + ".Camera1", "onPreviewFrame(): Dropping frame while auto focusing");
                return;
            }
            try {
                // Frames are processed under lock, which releaseCameraSynchronous also takes, so
                // the camera is not released in the middle of a frame. Exceptions are swallowed so
                // one bad frame doesn't end the callbacks.
                synchronized (this.lock) {
                    processFrame(frame);
                }
            }
            catch (Exception e) {
            }
        }

        /**
         * SurfaceView for Camera1; its surface callbacks set surfaceCreated and start or stop the
         * preview.
         */
        public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
            private CameraPreview(Context context) {
                super(context);
                Debug.debug(TAG + ".CameraPreview", "CameraPreview(Context)");
                CortexDecoderLibrary.this.surfaceHolder = getHolder();
                CortexDecoderLibrary.this.surfaceHolder.addCallback(this);
                // SURFACE_TYPE_PUSH_BUFFERS is ignored from API 11 on, where the surface type is
                // set automatically.
                CortexDecoderLibrary.this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            /**
             * Same fitting and region-of-interest steps as the TextureView version, with the width
             * and height swap for 90 or 270 degrees done inline. Measured 1080x1920 with a
             * 1280x720 preview at 90: the swapped image is 720x1280, both products are 1382400, so
             * the else branch keeps 1080x1920 with no offset.
             */
            @SuppressLint("DrawAllocation")
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Debug.debug(TAG + ".CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                Debug.debug(TAG + ".CameraPreview", "onMeasure(): super-measured size: " + measuredWidth + " x " + measuredHeight);

                // getPreviewSize opens the camera if needed, so measuring may wait on that open.
                Size videoSize = CortexDecoderLibrary.this.cameraController.getPreviewSize();
                if (videoSize != null) {
                    int scaledWidth = videoSize.width;
                    int scaledHeight = videoSize.height;

                    int displayRotation = Camera1.this.getDisplayRotation();
                    if (displayRotation == 90 ||
                            displayRotation == 270) {
                        int t = scaledWidth;
                        scaledWidth = scaledHeight;
                        scaledHeight = t;
                    }

                    Debug.debug(TAG + ".CameraPreview", "onMeasure(): camera image size: " + scaledWidth + " x " + scaledHeight);
                    int scaledx = measuredWidth * scaledHeight;
                    int scaledn = measuredHeight * scaledWidth;
                    int fitWidth;
                    int fitHeight;
                    if (scaledx < scaledn) {
                        fitWidth = scaledn / scaledHeight;
                        fitHeight = measuredHeight;
                    }
                    else {
                        fitHeight = scaledx / scaledWidth;
                        fitWidth = measuredWidth;
                    }
                    setMeasuredDimension(fitWidth, fitHeight);

                    Debug.debug(TAG + ".CameraPreview", "onMeasure: window final size: " + fitWidth + " x " + fitHeight);

                    float offsetX = (measuredWidth - fitWidth) / 2.0f;
                    float offsetY = (measuredHeight - fitHeight) / 2.0f;
                    Debug.debug(TAG + ".CameraPreview", String.format("onMeasure: offset %f %f", offsetX, offsetY));
                    setTranslationX(offsetX);
                    setTranslationY(offsetY);

                    double roiScale = 1.0 * scaledHeight / fitHeight;
                    Rect rect = new Rect(
                            (int) (-offsetX * roiScale),
                            (int) (-offsetY * roiScale),
                            (int) (measuredWidth * roiScale),
                            (int) (measuredHeight * roiScale));
                    Rect rotatedRect = rotateRect(rect);
                    setDefaultRegionOfInterest(rotatedRect.left, rotatedRect.top, rotatedRect.right, rotatedRect.bottom);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int w, int h2) {
                Debug.debug(TAG + ".CameraPreview", "surfaceChanged(" + w + ", " + h2 + ")");
            }

            @Override
            public void surfaceCreated(SurfaceHolder h) {
                Debug.debug(TAG + ".CameraPreview", "surfaceCreated()");
                // Set before resuming so startPreview sees the surface.
                CortexDecoderLibrary.this.surfaceCreated = true;
                CortexDecoderLibrary.this.resumePreviewIfNeeded();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                Debug.debug(TAG + ".CameraPreview", "surfaceDestroyed");
                // Cleared first so no later start attaches a destroyed surface. stopPreview also
                // clears previewRequested, so the next surfaceCreated does not restart the preview
                // by itself.
                CortexDecoderLibrary.this.surfaceCreated = false;
                Camera1 controller = Camera1.this;
                controller.stopPreview(controller.outerLibrary().synchronousStop);
            }
        }

        /**
         * Gives code holding a Camera1 the enclosing library instance.
         */
        final CortexDecoderLibrary outerLibrary() {
            return CortexDecoderLibrary.this;
        }
    }

    /**
     * Native setters pass the property index and value to CRD_Set; booleans go as 1 or 0.
     */
    private static int setNativeBuffer(int valueIndex, ByteBuffer bb) {
        return nativeLib().CRD_Set(1, valueIndex, bb);
    }

    private static int setNativeBoolean(int valueIndex, boolean bValue) {
        return nativeLib().CRD_Set(1, valueIndex, bValue ? 1 : 0);
    }

    /**
     * Static forwarder to the private renderDecodedBitmap, which draws only the region of interest
     * and the failed-decode line.
     */
    static Bitmap renderDecodedBitmap(CortexDecoderLibrary library, ByteBuffer bb, int width, int height, long decodeTime) {
        return library.renderDecodedBitmap(bb, width, height, decodeTime);
    }

    private Bitmap renderDecodedBitmap(ByteBuffer bb, int width, int height, long decodeTime) {
        return renderOverlayBitmap(bb, width, height, decodeTime, null, null);
    }

    /**
     * Builds a grayscale ARGB_8888 image from the first width * height bytes of bb, each byte
     * filling R, G and B, so 0x80 becomes 0xFF808080. It then draws the decoder's region of
     * interest in red, then either the barcode, symbology and time lines or one failed-decode time
     * line. bb is rewound first so reading starts at pixel 0 wherever earlier code left it.
     */
    private Bitmap renderOverlayBitmap(ByteBuffer bb, int width, int height, long decodeTime, String barcode, String symbo) {
        Debug.debug(TAG, "CAB - width=" + width + " height=" + height);
        long m = System.currentTimeMillis();

        bb.rewind();
        int numPixels = width * height;
        if (pixelBuffer == null || pixelBuffer.length != numPixels) {
            pixelBuffer = new int[numPixels];
        }
        for (int i = 0; i < numPixels; i++) {
            int l = bb.get() & 0xff;
            pixelBuffer[i] = 0xff000000 | (l << 16) | (l << 8) | l;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelBuffer, 0, width, 0, 0, width, height);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // draw roi
        Rect roi = getRegionOfInterest();

        // An empty region is skipped; the stroke is 1% of the height and inset by half its width
        // so it stays inside the rectangle.
        if (roi != null && roi.height() != 0 && roi.width() != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            float strokeWidth = (float) (height * 0.01);
            paint.setStrokeWidth(strokeWidth);

            Debug.debug(TAG, "CAB - ROI " + roi);
            canvas.drawRect(roi.left + strokeWidth / 2, roi.top + strokeWidth / 2, roi.right - strokeWidth / 2,
                    roi.bottom - strokeWidth / 2, paint);
        }

        if (barcode != null && symbo != null) {
            Canvas can = new Canvas(bitmap);
            Paint pnt = new Paint();
            pnt.setColor(Color.BLUE);
            pnt.setAlpha(128); // 50% transparency
            pnt.setStyle(Paint.Style.FILL);

            int centerX = width / 2;
            String info1 = "Barcode: " + barcode;
            String info2 = "Symbology: " + symbo;
            String info3 = "DecodeTime: " + decodeTime + "ms";
            // Shrink the text until the wider of the first two lines fits.
            int textHeight = (int) (height * 0.1);
            float maxTextWidth;
            // Starts at 10% of the height, 72 for a 720-high image, and lowers the size one step
            // at a time; textHeight ends one below the size last measured, and the positions below
            // use that value.
            do {
                pnt.setTextSize(textHeight);
                maxTextWidth = Math.max(pnt.measureText(info1), pnt.measureText(info2));
                textHeight--;
            } while (maxTextWidth > width);
            pnt.setColor(Color.WHITE);
            float x = centerX - maxTextWidth / 2.0f;
            // The three lines sit in the bottom four text heights, at 1.2, 2.4 and 3.6 heights
            // below y.
            float y = height - textHeight * 4;
            can.drawText(info1, x, 1.2f * textHeight + y, pnt);
            can.drawText(info2, x, 2.4f * textHeight + y, pnt);
            can.drawText(info3, x, y + textHeight * 3.6f, pnt);
        } else {
            Canvas can = new Canvas(bitmap);
            Paint pnt = new Paint();
            int centerX = width / 2;
            String info3 = "FailedDecodeTime: " + decodeTime + "ms";

            int textHeight = (int) (height * 0.1);
            float textWidth;
            // Same shrinking for the single line, whose baseline then sits 0.8 text heights above
            // the bottom edge.
            do {
                pnt.setTextSize(textHeight);
                textWidth = pnt.measureText(info3);
                textHeight--;
            } while (textWidth > width);

            pnt.setColor(Color.WHITE);
            can.drawText(info3, centerX - textWidth / 2.0f, height - textHeight * 2 + textHeight * 1.2f, pnt);
        }
        Debug.verbose(TAG, "Bitmap paint time " + (System.currentTimeMillis() - m) + " ms");

        return bitmap;
    }

    /**
     * Swaps x with y for 90 and 270 degree camera rotations and copies otherwise; callers pack
     * left, top, width, height into the Rect, so width and height swap too.
     */
    private Rect rotateRect(Rect rect) {
        if (rect == null) return null;
        int displayRotation = cameraController.getDisplayRotation();
        if (displayRotation != 90 && displayRotation != 270) {
            return new Rect(rect);
        }
        return new Rect(rect.top, rect.left, rect.bottom, rect.right);
    }

    /**
     * Unknown values are logged and give 0x0.
     */
    private Size sizeForResolution(Resolution resolution) {
        switch (resolution) {
            case Resolution_1920x1080: return new Size(1920, 1080);
            case Resolution_1280x720: return new Size(1280, 720);
            case Resolution_640x480: return new Size(640, 480);
            case Resolution_352x288: return new Size(352, 288);
            default:
                Log.e(TAG, "Unknown value for resolution: " + resolution);
                return new Size(0, 0);
        }
    }

    /**
     * Null gives null; 90 and 270 degrees swap width and height.
     */
    private Size rotateSize(Size sizeIn) {
        if (sizeIn == null) return null;
        int displayRotation = cameraController.getDisplayRotation();
        if (displayRotation != 90 && displayRotation != 270) {
            return new Size(sizeIn.width, sizeIn.height);
        }
        // swap width and height
        return new Size(sizeIn.height, sizeIn.width);
    }

    // The ROI is packed as left, top, width, height.
    private void setDefaultRegionOfInterest(int left, int top, int roiWidth, int roiHeight) {
        // Writes defaultRoi only, turning width and height into right and bottom; the native
        // region properties are not changed here.
        Debug.debug(TAG, String.format("setDefaultRegionOfInterest(%d, %d, %d, %d)", left, top, roiWidth, roiHeight));
        if (defaultRoi == null) {
            defaultRoi = new Rect(0, 0, 0, 0);
        }
        Rect roi = defaultRoi;
        roi.left = left;
        roi.right = left + roiWidth;
        roi.top = top;
        roi.bottom = top + roiHeight;
    }

    /**
     * Loads stored licence state: a stored status code is parsed and written back as an int, and a
     * missing one becomes LicenseStatus_LicenseNotActivated. A missing expiry date is replaced by
     * a built-in default before parsing, and a parse failure leaves licenseExpirationDate
     * unchanged.
     */
    private void initLicense(Context context) {
        Utility.setAndroidID(this.context);
        licenseValidCode = LicenseStatusCode.LicenseStatus_LicenseValid.ordinal();
        ApplicationContext.getInstance().init(context);
        String licenseStatusCode = LicenseInfo.getLicenseStatusCode();
        if (licenseStatusCode != null && !licenseStatusCode.equals("")) {
            LicenseInfo.setLicenseStatusCode(Integer.parseInt(licenseStatusCode));
        } else {
            LicenseInfo.setLicenseStatusCode("" + LicenseStatusCode.LicenseStatus_LicenseNotActivated.ordinal());
        }
        String expirationDate = LicenseInfo.getLicenseExpirationDate();
        if (expirationDate == null || expirationDate.equalsIgnoreCase("")) {
            expirationDate = String.format("%s%s", String.format("%d", 2016),
                    String.format("-%d-%d", 5, 1));
            LicenseInfo.setLicenseExpirationDate(expirationDate);
        }
        try {
            licenseExpirationDate = dateFormat.parse(expirationDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to activateLicense.
     */
    static void access$20000(CortexDecoderLibrary library, Context context) {
        library.activateLicense(context);
    }

    static void postBackgroundDelayed(CortexDecoderLibrary library, Runnable task, int msec) {
        library.postBackgroundDelayed(task, msec);
    }

    /**
     * Tasks are dropped with a log once stopBackgroundThread has cleared the handler.
     */
    private void runInBackground(Runnable task) {
        if (backgroundHandler != null) {
            backgroundHandler.post(task);
        }
        else {
            Log.e(TAG, "mBackgroundHandler is null!");
        }
    }

    private void postBackgroundDelayed(Runnable task, int msec) {
        if (backgroundHandler != null) {
            backgroundHandler.postDelayed(task, msec);
        }
        else {
            Log.e(TAG, "mBackgroundHandler is null!");
        }
    }

    // Decodes only when licensing was initialized and the license is valid.
    private void decodeFrame(ByteBuffer bb, int width, int height, int bytesPerRow) {
        if (licensingInitialized && LicenseInfo.getLicenseStatusCodeInt() == licenseValidCode) {
            long startTime = System.currentTimeMillis();
            bb.rewind();
            // Properties 0 to 3 get the buffer, width, height and row stride on every frame, since
            // frame size can change between frames. The time limit is also set for each frame;
            // status 999 goes to handleDecodeResult and 900 to 906 are logged by name.
            setNativeBuffer(0, bb);
            setNativeInt(1, width);
            setNativeInt(2, height);
            setNativeInt(3, bytesPerRow);
            if (picklistMode) {
                setNativeInt(313, 0);
                // Packs the frame centre as x in the high 16 bits and y in the low 16: for
                // 1280x720 that is 640 << 16 | 360 = 41943400.
                setNativeInt(314, width / 2 << 16 | height / 2);
            } else {
                setNativeInt(313, 1000);
            }
            Debug.verbose(TAG, "Starting decode");
            // 100 ms at 1920x1080 and 50 ms otherwise; this replaces whatever
            // decoderTimeLimitInMilliseconds set.
            decoderTimeLimitInMilliseconds(decoderResolution == Resolution.Resolution_1920x1080 ? 100 : 50);
            int status = decodeNative();
            lastDecodeStatus = status;
            long decodeTime = System.currentTimeMillis() - startTime;
            Debug.verbose(TAG, "Decode time " + decodeTime + " ms");
            Debug.verbose(TAG, "Decode status code " + status);
            if (status == 999) {
                Debug.verbose(TAG, "DECODE_QUIT");
                decodeTimeMs = decodeTime;
                // A 999 status that yields no data falls through to the failed-image capture
                // below.
                if (handleDecodeResult(bb, width, height)) {
                    return;
                }
            } else {
                String errorName = null;
                if (status == 900) {
                    errorName = "ERR_INVALID_HANDLE";
                } else if (status == 901) {
                    errorName = "ERR_INSUFFICIENT_MEMORY";
                } else if (status == 902) {
                    errorName = "ERR_INVALID_PROPERTY";
                } else if (status == 903) {
                    errorName = "ERR_INVALID_VALUE";
                } else if (status == 904) {
                    errorName = "ERR_RESERVED_1";
                } else if (status == 905) {
                    errorName = "ERR_NO_SYMBOLOGY_ENABLED";
                } else if (status == 906) {
                    errorName = "ERR_MULTICODE_UNSUPPORTED";
                } else if (status == 0) {
                    Debug.verbose(TAG, "SEARCH_COMPLETED");
                }
                if (errorName != null) {
                    Log.e(TAG, errorName);
                }
            }
            long now = System.currentTimeMillis();
            // bb is the controller's reused buffer and is refilled by the next frame, so a copy is
            // made before the save is posted to saveHandler.
            if (scannedImageCapture) {
                ByteBuffer copy = ByteBuffer.allocate(bb.capacity());
                copy.put(bb);
                lastFailedImageTime = now;
                String name = String.format("%s-%d-Failed Image", DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date()),
                        CameraUtils.imageCounter++);
                saveHandler.post(new SaveFailedImageTask(this, name, copy, width, height, decodeTime));
            }
        }
    }

    /**
     * Writes 1 to property 301, then reads the result length from 403. With data, decoding stops
     * first so later frames are not decoded, the bytes from 404 become a string in
     * encodingCharset, and the symbology comes from 402, or from 412 through symbologyFromAltId
     * when 402 is 0. Beep, vibration, overlay and callback follow on the decoding thread. Returns
     * false when the length is 0 or less.
     */
    private boolean handleDecodeResult(ByteBuffer bb, int width, int height) {
        setNativeInt(301, 1);

        int decodedDataLength = getNativeInt(403, 0);
        Debug.verbose(TAG, "Barcode result length " + decodedDataLength);
        if (decodedDataLength > 0) {
            stopDecoding();

            String barcode = CameraUtils.bytesToString(getNativeBytes(404, decodedDataLength), encodingCharset);
            int mapSymbology = getNativeInt(402, 0);
            boolean usePCB;
            if (mapSymbology == 0) {
                mapSymbology = getNativeInt(412, 0);
                usePCB = true;
            } else {
                usePCB = false;
            }

            if (beepEnabled) {
                beepPlayer.playBeep();
            }
            // Vibrates for 300 ms.
            if (vibrateEnabled) {
                ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300L);
            }

            if (scannedImageCapture) {
                decodedBitmap = renderOverlayBitmap(bb, width, height, decodeTimeMs, barcode, stringFromSymbologyType(usePCB ? CameraUtils.symbologyFromAltId(mapSymbology) : CameraUtils.symbologyFromId(mapSymbology)));
            }
            decodeCount++;
            lastDecodeTime = System.currentTimeMillis();
            if (decodedDataCallback != null) {
                SymbologyType symbologyType = (!usePCB) ? CameraUtils.symbologyFromId(mapSymbology) : CameraUtils.symbologyFromAltId(mapSymbology);
                Debug.debug(TAG, "Calling receivedDecodedData(" + barcode + ", " + symbologyType + ")");
                decodedDataCallback.receivedDecodedData(barcode, symbologyType);
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the index and default straight to CRD_Get.
     */
    private static int getNativeInt(int valueIndex, int iDefault) {
        return nativeLib().CRD_Get(1, valueIndex, iDefault);
    }

    /**
     * Tests the static shared reference, not this instance, so an old instance passes again once
     * sharedObject has made a new one.
     */
    private void checkNotClosed() {
        if (cortexLibrarySharedObject == null) {
            Log.e(TAG, "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }

    private void activateLicense(Context context) {
        Utility.activateLicense(context);
    }

    private void postLicenseTask(Runnable task) {
        if (licenseHandler != null) {
            licenseHandler.post(task);
        }
        else {
            Log.e(TAG, "mLicenseBackgroundHandler is null!");
        }
    }

    final void checkBlockedLicense(Context context) {
        Utility.validateBlockedLicense(context);
    }

    /**
     * API 21 is the first with camera2; below it Camera1 is used without probing.
     */
    private boolean useCamera2() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        return new Camera2(false).isCameraAvailable();
    }

    private static byte[] getNativeBytes(int bufferIndex, int length) {
        return nativeLib().CRD_Get2(1, bufferIndex, length);
    }

    /**
     * Reads the static field once into a local, so a concurrent change between the null check and
     * the call cannot cause a NullPointerException.
     */
    public static void callLicenseCallback(LicenseStatusCode code) {
        CortexDecoderLicenseCallback callback = licenseCallback;
        if (callback != null) {
            callback.licenseStatusCallback(code);
        }
    }

    /**
     * Package-visible so the nested property classes can write their settings.
     */
    static int setNativeInt(int valueIndex, int iValue) {
        return nativeLib().CRD_Set(1, valueIndex, iValue);
    }

    /**
     * True for three listed models, where stopPreviewSynchronous aborts captures before stopping
     * the repeating request.
     */
    private static boolean isNexusDevice() {
        if (Build.MODEL.equals("Nexus 5")) {
            return true;
        }
        if (Build.MODEL.equals("Nexus 5X")) {
            return true;
        }
        if (Build.MODEL.equals("Nexus 6P")) {
            return true;
        }
        return false;
    }

    private static boolean isSamsungG900A() {
        if (Build.MODEL.equals("SAMSUNG-SM-G900A")) {
            return true;
        }
        return false;
    }

    private static int createNativeHandle() {
        return nativeLib().CRD_Create();
    }

    private static int decodeNative() {
        return nativeLib().CRD_Decode(1);
    }

    /**
     * Creates a handle, takes property 9 as an int key and XORs it into each of 32 bytes read from
     * buffer 32; the byte cast keeps only the low 8 bits of each result.
     */
    public static String getDecoderProperty() {
        createNativeHandle();
        int decodedKey = getNativeInt(9, 0);
        byte[] keyValue = getNativeBytes(32, 32);
        for (int i = 0; i < 32; i++) {
            keyValue[i] = (byte) (keyValue[i] ^ decodedKey);
        }
        return CameraUtils.bytesToString(keyValue);
    }

    private static int destroyNativeHandle() {
        return nativeLib().CRD_Destroy(1);
    }

    /**
     * Created lazily; the instance then stays for the life of the process, even after
     * closeSharedObject.
     */
    private static NativeLib nativeLib() {
        if (nativeLib == null) {
            nativeLib = new NativeLib();
        }
        return nativeLib;
    }

    /**
     * Restarts a preview that was requested but is not running, such as after a surface has been
     * created.
     */
    final void resumePreviewIfNeeded() {
        if (previewRequested && !previewStarted) {
            startCameraPreview();
        }
    }

    /**
     * Reads the native region as left 306, top 307, width 308 and height 309, the properties the
     * regionOfInterest setters write, and returns it with right and bottom computed.
     */
    private Rect getRegionOfInterest() {
        int height = getNativeInt(309, 0);
        int width = getNativeInt(308, 0);
        int left = getNativeInt(306, 0);
        int top = getNativeInt(307, 0);
        Rect rect = new Rect(0, 0, 0, 0);
        rect.left = left;
        rect.right = left + width;
        rect.top = top;
        rect.bottom = top + height;
        return rect;
    }

    /**
     * A second call only logs and keeps the first thread.
     */
    private synchronized void startBackgroundThread() {
        Debug.debug(TAG, "startBackgroundThread()");
        if (backgroundThread != null) {
            Log.e(TAG, "Background thread already started!");
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * The quit is posted behind tasks already queued, such as a release just requested, so they
     * still run; the fields are cleared at once so later posts are dropped with a log.
     */
    private synchronized void stopBackgroundThread() {
        Debug.debug(TAG, "stopBackgroundThread()");
        if (backgroundHandler == null) {
            return;
        }
        HandlerThread thread = backgroundThread;
        if (thread != null) {
            // The quit is posted so that it runs on the background thread itself.
            backgroundHandler.post(new QuitBackgroundThreadTask(this, thread));
        }
        backgroundThread = null;
        backgroundHandler = null;
    }

    /**
     * Same pattern as startBackgroundThread for the licence thread.
     */
    private synchronized void startLicenseBackgroundThread2() {
        Debug.debug(TAG, "startLicenseBackgroundThread()");
        if (licenseBackgroundThread != null) {
            Log.e(TAG, "License background thread already started!");
            return;
        }
        licenseBackgroundThread = new HandlerThread("LicenseBackground", Process.THREAD_PRIORITY_BACKGROUND);
        licenseBackgroundThread.start();
        licenseHandler = new Handler(licenseBackgroundThread.getLooper());
    }

    /**
     * Same pattern as stopBackgroundThread: queued licence tasks run before the quit.
     */
    private synchronized void stopLicenseBackgroundThread2() {
        Debug.debug(TAG, "stopLicenseBackgroundThread()");
        if (licenseHandler == null) {
            return;
        }
        HandlerThread thread = licenseBackgroundThread;
        if (thread != null) {
            licenseHandler.post(new QuitLicenseThreadTask(this, thread));
        }
        licenseBackgroundThread = null;
        licenseHandler = null;
    }

    /**
     * Queues licence activation on the licence thread.
     */
    private void runLicenseActivation() {
        postLicenseTask(new ActivateLicenseTask(this));
    }

    private void runLicenseBlockedCheck() {
        postLicenseTask(new CheckBlockedLicenseTask(this));
    }

    /**
     * Returns true and blocks the licence when more whole days than SyncDays have passed since the
     * stored sync time: with SyncDays 7, 8.5 days gives 8 > 7 and blocks, while 7.9 days gives 7
     * and does not. SyncDays missing or 0, no sync time, a sync time in the future or one that
     * will not parse all give false. Blocking cancels the AlarmReceiver services and stores a
     * BlockedNoCheckin status.
     */
    private boolean isLicenseSyncExpired() {
        String syncDays = LicenseInfo.getSyncDays();
        int syncDaysInt;
        if (syncDays != null && !syncDays.isEmpty()) {
            syncDaysInt = Integer.parseInt(syncDays);
        } else {
            syncDaysInt = 0;
        }
        if (syncDaysInt == 0) return false;

        String lastSync = LicenseInfo.getLicenseSyncTime();
        if (lastSync == null || lastSync.isEmpty()) return false;
        try {
            Date syncDate = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").parse(lastSync);
            Date currentDate = new Date();
            if (currentDate.getTime() < syncDate.getTime()) {
                return false;
            }
            if ((currentDate.getTime() - syncDate.getTime()) / millisPerDay > syncDaysInt) {
                Utility.cancelServices(context, AlarmReceiver.class);
                LicenseInfo.setActivateStatus("block");
                LicenseInfo.setActivateValue("0");
                LicenseInfo.setLicenseStatusCode("" + LicenseStatusCode.LicenseStatus_LicenseBlockedNoCheckin.ordinal());
                return true;
            }
            return false;
        } catch (ParseException psx) {
            Log.e("CORTEXLMGR", "parseException: " + psx);
            return false;
        }
    }

    /**
     * Gets the shared decoding library object.
     */
    public static CortexDecoderLibrary sharedObject(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // theirs.
        if (cortexLibrarySharedObject == null) {
            cortexLibrarySharedObject = new CortexDecoderLibrary(context);
        }
        return cortexLibrarySharedObject;
    }

    /**
     * This returns the string representation of a symbology type.
     */
    public static String stringFromSymbologyType(SymbologyType symbologyType) {
        return CameraUtils.symbologyName(symbologyType);
    }

    /**
     * Requires enableScannedImageCapture(true); the last decoded overlay, if any, is saved on the
     * save thread under a name built from the time and an increasing counter.
     */
    public void captureCurrentImageInBuffer() {
        Debug.verbose(TAG, "captureCurrentImageInBuffer()");
        checkNotClosed();
        if (!scannedImageCapture) {
            Log.e(TAG, "enableScannedImageCapture(true) must be called before captureCurrentImageInBuffer().");
            return;
        }
        Bitmap bitmap = decodedBitmap;
        if (bitmap != null) {
            String name = String.format("%s-%d-Decoded Image", DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date()), CameraUtils.imageCounter++);
            saveHandler.post(new SaveBitmapTask(this, name, bitmap));
        }
    }

    public void changeBeepPlayerSound(String name) {
        Debug.debug(TAG, "changeBeepPlayerSound(" + name + ")");
        checkNotClosed();
        beepPlayer.selectSound(name);
    }

    /**
     * Stops decoding and the preview and releases the camera.
     */
    public void closeCamera() {
        // Decoding stops first so no frame is decoded while the camera shuts down; the release
        // follows synchronousStop like the stop.
        final String functionName = "closeCamera()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        stopDecoding();
        stopCameraPreview();
        cameraController.releaseCamera(synchronousStop);
    }

    /**
     * Closes the shared object. All subsequent calls on the previous
     * decoding library object will fail.
     */
    public void closeSharedObject() {
        // Order matters: the camera is closed while checkNotClosed still passes, then the static
        // reference is cleared so later calls throw. HandlerThread.quit drops saves that have not
        // run yet, while the camera and licence threads quit only after the tasks already queued,
        // including an asynchronous release.
        final String functionName = "closeSharedObject()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        closeCamera();
        cortexLibrarySharedObject = null;
        beepPlayer.soundPool.release();
        beepPlayer = null;
        decodedBitmap = null;
        decodeTimeMs = 0;
        if (saveThread != null) {
            saveThread.quit();
            saveThread = null;
            saveHandler = null;
        }
        stopBackgroundThread();
        stopLicenseBackgroundThread2();
    }

    public Size currentSizeOfDecoderVideo() {
        Debug.debug(TAG, "currentSizeOfDecoderVideo()");
        checkNotClosed();
        return sizeForResolution(decoderResolution);
    }

    /**
     * decodeFrame sets the limit again before each frame, so a value set here lasts only until the
     * next decode.
     */
    public void decoderTimeLimitInMilliseconds(int milliseconds) {
        setNativeInt(310, milliseconds);
    }

    public String decoderVersion() {
        // Reads the version length from 398 and its bytes from 399; a length of 0 or less gives
        // the fallback string.
        int versionLength = getNativeInt(398, 0);
        if (versionLength > 0) {
            return CameraUtils.bytesToString(getNativeBytes(399, versionLength));
        }
        return "cd(Unknown)";
    }

    public void enableBeepPlayer(boolean enable) {
        Debug.debug(TAG, "enableBeepOnScan(" + enable + ")");
        checkNotClosed();
        beepEnabled = enable;
    }

    /**
     * Takes effect at the next frame, when decodeFrame reads it.
     */
    public void enablePicklistMode(boolean enable) {
        picklistMode = enable;
    }

    public void enableScannedImageCapture(boolean enable) {
        Debug.debug(TAG, "enableScannedImageCapture(" + enable + ")");
        checkNotClosed();
        scannedImageCapture = enable;
    }

    public void enableVibrateOnScan(boolean enable) {
        Debug.debug(TAG, "enableVibrateOnScan(" + enable + ")");
        checkNotClosed();
        vibrateEnabled = enable;
    }

    /**
     * Writes 350 as 1 or 0.
     */
    public void ensureRegionOfInterest(boolean enable) {
        Debug.debug(TAG, "ensureRegionOfInterest(" + enable + ")");
        checkNotClosed();
        setNativeBoolean(350, enable);
    }

    // Returns the camera preview view that can be added to an activity.
    public View getCameraPreview() {
        final String functionName = "getCameraPreview()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        return cameraController.getPreviewView();
    }

    /**
     * Runs one decodeFrame on a fresh 10x10 direct buffer and returns lastDecodeStatus. When
     * licensing is not initialized or not valid nothing runs and the previous status comes back, 0
     * before any decode.
     */
    public int getDecodeVal() {
        ByteBuffer bb = ByteBuffer.allocateDirect(100);
        bb.rewind();
        decodeFrame(bb, 10, 10, 1);
        return lastDecodeStatus;
    }

    /**
     * The status string is parsed as an int and used to index licenseMessages; values outside 0 to
     * the valid ordinal give "License status unknown". The other keys return stored values
     * unchanged.
     */
    public String getLicenseKeyValue(LicenseGetKeyValues licenseGetKeyValues) {
        String licenseValues = "";
        switch (licenseGetKeyValues) {
            case License_GetType:
                licenseValues = LicenseInfo.getLicenseType();
                break;
            case License_GetStatusCodeStr:
                int licenseStatusCode = Integer.parseInt(LicenseInfo.getLicenseStatusCode());
                if ((licenseStatusCode >= 0) && (licenseStatusCode <= LicenseStatusCode.LicenseStatus_LicenseValid.ordinal())) {
                    licenseValues = licenseMessages[licenseStatusCode];
                } else {
                    licenseValues = "License status unknown";
                }
                break;
            case License_GetDeviceID:
                licenseValues = Utility.getAndroidID(context);
                break;
            case License_GetWifiMacAddress:
                licenseValues = Utility.getMacAddr();
                break;
            case License_GetSyncTime:
                licenseValues = LicenseInfo.getLicenseSyncTime();
                break;
            case License_GetSyncDays:
                licenseValues = LicenseInfo.getSyncDays();
                break;
        }
        return licenseValues;
    }

    /**
     * Null with Camera1 and until a Camera2 preview has started.
     */
    public Size getSizeForROI() {
        Debug.debug(TAG, "Image Size(" + imageSize + ")");
        checkNotClosed();
        return imageSize;
    }

    /**
     * Asks the controller about each CameraType and returns those present, in enum order.
     */
    public CameraType[] getSupportedCameraTypes() {
        Debug.debug(TAG, "getSupportedCameraTypes()");
        checkNotClosed();
        ArrayList<CameraType> cameraTypes = new ArrayList<>();
        for (CameraType cameraType : CameraType.values()) {
            if (cameraController.hasCameraType(cameraType)) {
                cameraTypes.add(cameraType);
            }
        }
        return cameraTypes.toArray(new CameraType[0]);
    }

    /**
     * Same for each Focus value; Camera1 may open the camera to answer.
     */
    public Focus[] getSupportedFocusModes() {
        Debug.debug(TAG, "getSupportedFocusModes()");
        checkNotClosed();
        ArrayList<Focus> focuses = new ArrayList<>();
        for (Focus focus : Focus.values()) {
            if (cameraController.supportsFocus(focus)) {
                focuses.add(focus);
            }
        }
        return focuses.toArray(new Focus[0]);
    }

    // Determine if the capability to turn torch on/off is available or not
    public boolean hasTorch() {
        final String functionName = "hasTorch()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        return cameraController.hasTorch();
    }

    /**
     * Branches on the stored status: ordinals 0 to 4 queue activation on the licence thread; the
     * three blocked states queue a blocked-licence check; a valid status is checked against the
     * sync period, so an overdue sync reports LicenseStatus_LicenseBlockedNoCheckin; any other
     * value, such as expired, is reported as it is. Only these last two cases call the callback
     * here, on the calling thread.
     */
    public void initLicensing(String filePath, CortexDecoderLicenseCallback callback) {
        licenseCallback = callback;
        licensingInitialized = true;
        if (filePath != null && !filePath.isEmpty()) {
            Utility.setLicenseFilePath(filePath);
        }

        int licenseCode = Integer.parseInt(LicenseInfo.getLicenseStatusCode());
        if (licenseCode <= LicenseStatusCode.LicenseStatus_LicenseNotActivated.ordinal()) {
            runLicenseActivation();
        } else if (licenseCode == LicenseStatusCode.LicenseStatus_LicenseInternetBlocked.ordinal()
                || licenseCode == LicenseStatusCode.LicenseStatus_LicenseBlocked.ordinal()
                || licenseCode == LicenseStatusCode.LicenseStatus_LicenseBlockedNoCheckin.ordinal()) {
            runLicenseBlockedCheck();
        } else {
            LicenseStatusCode licenseStatusCode;

            if (licenseCode == LicenseStatusCode.LicenseStatus_LicenseValid.ordinal()) {
                licenseStatusCode = isLicenseSyncExpired() ?
                        LicenseStatusCode.LicenseStatus_LicenseBlockedNoCheckin :
                        LicenseStatusCode.LicenseStatus_LicenseValid;
            } else {
                licenseStatusCode = LicenseStatusCode.values[licenseCode];
            }
            callLicenseCallback(licenseStatusCode);
        }
    }

    /**
     * Compares the stored status with the valid ordinal, without the sync check that initLicensing
     * adds.
     */
    public boolean isDeviceLicensed() {
        int statusCode = Integer.parseInt(LicenseInfo.getLicenseStatusCode());
        return statusCode == LicenseStatusCode.LicenseStatus_LicenseValid.ordinal();
    }

    public String libraryVersion() {
        return "1.1.14L";
    }

    public void lowContrastDecodingEnabled(boolean enable) {
        setNativeBoolean(355, enable);
    }

    public void playBeepSound() {
        Debug.debug(TAG, "playBeepSound()");
        checkNotClosed();
        beepPlayer.playBeep();
    }

    public void regionOfInterestHeight(int height) {
        Debug.debug(TAG, "regionOfInterestHeight(" + height + ")");
        checkNotClosed();
        setNativeInt(309, height);
    }

    public void regionOfInterestLeft(int left) {
        Debug.debug(TAG, "regionOfInterestLeft(" + left + ")");
        checkNotClosed();
        setNativeInt(306, left);
    }

    public void regionOfInterestTop(int top) {
        Debug.debug(TAG, "regionOfInterestTop(" + top + ")");
        checkNotClosed();
        setNativeInt(307, top);
    }

    public void regionOfInterestWidth(int width) {
        Debug.debug(TAG, "regionOfInterestWidth(" + width + ")");
        checkNotClosed();
        setNativeInt(308, width);
    }

    /**
     * Below 500 ms the values become 500 ms and 2; otherwise the count is the interval in 250 ms
     * steps rounded up: 1000 gives (1000 + 249) / 250 = 4 and 600 gives 3.
     */
    public void setAutoFocusInterval(int ms) {
        Debug.debug(TAG, "setAutoFocusInterval(" + ms + ")");
        if (ms < 500) {
            autoFocusIntervalMs = 500;
            autoFocusIntervalCount = 2;
        }
        else {
            autoFocusIntervalMs = ms;
            autoFocusIntervalCount = (ms + 249) / 250;
        }
    }

    public void setCallback(CortexDecoderLibraryCallback scanCallback) {
        Debug.debug(TAG, "setCallback(" + scanCallback + ")");
        checkNotClosed();
        decodedDataCallback = scanCallback;
    }

    public boolean setCameraType(CameraType type) {
        Debug.debug(TAG, "setCameraType(" + type + ")");
        checkNotClosed();
        return cameraController.setCameraType(type);
    }

    public void setDecoderResolution(Resolution resolution) {
        Debug.debug(TAG, "setDecoderResolution(" + resolution + ")");
        checkNotClosed();
        cameraController.setResolution(resolution);
    }

    /**
     * Unsupported names are silently ignored; Charset.isSupported throws for null or illegal
     * names.
     */
    public void setEncodingCharsetName(String encodingCharset) {
        Debug.debug(TAG, "setEncodingCharsetName(" + encodingCharset + ")");
        if (Charset.isSupported(encodingCharset)) {
            this.encodingCharset = encodingCharset;
        }
    }

    public boolean setFocus(Focus type) {
        Debug.debug(TAG, "setFocus(" + type + ")");
        checkNotClosed();
        return cameraController.setFocusMode(type);
    }

    public void setLicenseCallback(CortexDecoderLicenseCallback callback) {
        checkNotClosed();
        licenseCallback = callback;
    }

    /**
     * Only sets the flag.
     */
    public void setManualAutoFocus() {
        Debug.debug(TAG, "setManualAutoFocus)");
        manualAutoFocus = true;
    }

    /**
     * Records the state; with no preview running, Camera1 applies torchOn itself when its preview
     * starts.
     */
    public void setTorch(boolean on) {
        final String functionName = "setTorch(" + on + ")";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        torchOn = on;
        if (previewStarted) {
            cameraController.setTorch(on);
        }
    }

    public void startCameraPreview() {
        final String functionName = "startCameraPreview()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        cameraController.startPreview();
    }

    /**
     * Starts the preview first so frames flow, then enables decoding; synchronized with
     * stopDecoding so the two do not interleave.
     */
    public synchronized void startDecoding() {
        Debug.debug(TAG, "startDecoding()");
        checkNotClosed();
        startCameraPreview();
        cameraController.startDecoding();
    }

    public void stopCameraPreview() {
        final String functionName = "stopCameraPreview()";
        Debug.debug(TAG, functionName);
        checkNotClosed();
        cameraController.stopPreview(synchronousStop);
    }

    public synchronized void stopDecoding() {
        Debug.debug(TAG, "stopDecoding()");
        checkNotClosed();
        cameraController.stopDecoding();
    }

    public interface CortexDecoderLicenseCallback {
        void licenseStatusCallback(LicenseStatusCode code);
    }

    public enum LicenseGetKeyValues {
        License_GetType, License_GetStatusCodeStr, License_GetDeviceID, License_GetWifiMacAddress,
        License_GetSyncTime, License_GetSyncDays
    }

    /**
     * The ordinals are what LicenseInfo stores as strings and what indexes licenseMessages, so the
     * order must not change.
     */
    public enum LicenseStatusCode {
        LicenseStatus_LicenseNotFound, LicenseStatus_LicenseDeviceMismatch, LicenseStatus_LicenseNetworkError,
        LicenseStatus_LicenseInvalid, LicenseStatus_LicenseNotActivated, LicenseStatus_LicenseExpired,
        LicenseStatus_LicenseBlocked, LicenseStatus_LicenseInternetBlocked, LicenseStatus_LicenseBlockedNoCheckin,
        LicenseStatus_LicenseValid;

        /**
         * A cached copy of values(), used by initLicensing to turn a stored ordinal into a
         * constant without copying the array each time.
         */
        public static final LicenseStatusCode[] values = values();
    }

    public interface CortexDecoderLibraryCallback {
        void receivedDecodedData(String data, SymbologyType type);
    }

    /**
     * Each nested class holds settings that reach the decoder only when its saveProperties is
     * called; enabled flags go as 1 or 0, and polarity options map DarkOnLight to 1, LightOnDark
     * to -1 and Either to 0.
     */
    public static class Symbologies {
        public static class UPUProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(156, enabled ? 1 : 0);
            }
        }

        public static class KoreaPostProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(161, enabled ? 1 : 0);
            }
        }

        public static class RoyalMailProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(160, enabled ? 1 : 0);
            }
        }

        public static class JapanPostProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(159, enabled ? 1 : 0);
            }
        }

        public static class DutchPostProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(158, enabled ? 1 : 0);
            }
        }

        public static class AustraliaPostProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(157, enabled ? 1 : 0);
            }
        }

        public static class USPSIntelligentMailProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(155, enabled ? 1 : 0);
            }
        }

        public static class USPSPlanetProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(154, enabled ? 1 : 0);
            }
        }

        public static class USPSPostnetProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(153, enabled ? 1 : 0);
            }
        }

        public static class CanadaPostProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(164, enabled ? 1 : 0);
            }
        }

        public static class MaxiCodeProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(104, enabled ? 1 : 0);
            }
        }

        public static class HanXinCodeProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(127, enabled ? 1 : 0);
            }
        }

        public static class GoCodeProperties {
            public GoCodePropertiesPolarity polarity = GoCodePropertiesPolarity.GoCodePropertiesPolarity_Either;
            public boolean enabled = false;

            /**
             * Writes enabled to 100 and the polarity to 212.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(100, enabled ? 1 : 0);
                switch (polarity) {
                    case GoCodePropertiesPolarity_DarkOnLight:
                        CortexDecoderLibrary.setNativeInt(212, 1);
                        break;
                    case GoCodePropertiesPolarity_LightOnDark:
                        CortexDecoderLibrary.setNativeInt(212, -1);
                        break;
                    case GoCodePropertiesPolarity_Either:
                        CortexDecoderLibrary.setNativeInt(212, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum GoCodePropertiesPolarity {
            GoCodePropertiesPolarity_DarkOnLight,
            GoCodePropertiesPolarity_LightOnDark,
            GoCodePropertiesPolarity_Either
        }

        public static class AztecProperties {
            public AztecPropertiesPolarity polarity = AztecPropertiesPolarity.AztecPropertiesPolarity_Either;
            public boolean mirrorDecodingEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 103, mirror decoding to 219 and the polarity to 211.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(103, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(219, mirrorDecodingEnabled ? 1 : 0);
                switch (polarity) {
                    case AztecPropertiesPolarity_DarkOnLight:
                        CortexDecoderLibrary.setNativeInt(211, 1);
                        break;
                    case AztecPropertiesPolarity_LightOnDark:
                        CortexDecoderLibrary.setNativeInt(211, -1);
                        break;
                    case AztecPropertiesPolarity_Either:
                        CortexDecoderLibrary.setNativeInt(211, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum AztecPropertiesPolarity {
            AztecPropertiesPolarity_DarkOnLight,
            AztecPropertiesPolarity_LightOnDark,
            AztecPropertiesPolarity_Either
        }

        public static class GridMatrixProperties {
            public GridMatrixPropertiesPolarity polarity = GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_Either;
            public boolean mirrorDecodingEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 130, mirror decoding to 222 and the polarity to 214.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(130, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(222, mirrorDecodingEnabled ? 1 : 0);
                switch (polarity) {
                    case GridMatrixPropertiesPolarity_DarkOnLight:
                        CortexDecoderLibrary.setNativeInt(214, 1);
                        break;
                    case GridMatrixPropertiesPolarity_LightOnDark:
                        CortexDecoderLibrary.setNativeInt(214, -1);
                        break;
                    case GridMatrixPropertiesPolarity_Either:
                        CortexDecoderLibrary.setNativeInt(214, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum GridMatrixPropertiesPolarity {
            GridMatrixPropertiesPolarity_DarkOnLight,
            GridMatrixPropertiesPolarity_LightOnDark,
            GridMatrixPropertiesPolarity_Either
        }

        public static class DataMatrixProperties {
            public DataMatrixPropertiesPolarity polarity = DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_Either;
            public boolean mirrorDecodingEnabled = false;
            public boolean enabled = false;
            public boolean extendedRectEnabled = false;

            /**
             * Writes enabled to 101, mirror decoding to 217, the extended rectangle flag to 225
             * and the polarity to 209.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(101, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(217, mirrorDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(225, extendedRectEnabled ? 1 : 0);
                switch (polarity) {
                    case DataMatrixPropertiesPolarity_DarkOnLight:
                        CortexDecoderLibrary.setNativeInt(209, 1);
                        break;
                    case DataMatrixPropertiesPolarity_LightOnDark:
                        CortexDecoderLibrary.setNativeInt(209, -1);
                        break;
                    case DataMatrixPropertiesPolarity_Either:
                        CortexDecoderLibrary.setNativeInt(209, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum DataMatrixPropertiesPolarity {
            DataMatrixPropertiesPolarity_DarkOnLight,
            DataMatrixPropertiesPolarity_LightOnDark,
            DataMatrixPropertiesPolarity_Either
        }

        public static class QRProperties {
            public boolean model1DecodingEnabled = false;
            public QRPropertiesPolarity polarity = QRPropertiesPolarity.QRPropertiesPolarity_Either;
            public boolean mirrorDecodingEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 102, Model 1 decoding to 129, mirror decoding to 218 and the
             * polarity to 210.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(102, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(129, model1DecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(218, mirrorDecodingEnabled ? 1 : 0);
                switch (polarity) {
                    case QRPropertiesPolarity_DarkOnLight:
                        CortexDecoderLibrary.setNativeInt(210, 1);
                        break;
                    case QRPropertiesPolarity_LightOnDark:
                        CortexDecoderLibrary.setNativeInt(210, -1);
                        break;
                    case QRPropertiesPolarity_Either:
                        CortexDecoderLibrary.setNativeInt(210, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum QRPropertiesPolarity {
            QRPropertiesPolarity_DarkOnLight,
            QRPropertiesPolarity_LightOnDark,
            QRPropertiesPolarity_Either
        }

        public static class MicroQRProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(128, enabled ? 1 : 0);
            }
        }

        public static class CodablockFProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(151, enabled ? 1 : 0);
            }
        }

        public static class MicroPDF417Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(106, enabled ? 1 : 0);
            }
        }

        public static class PDF417Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(105, enabled ? 1 : 0);
            }
        }

        /**
         * The setters clamp bars to 4..16 and values to 15..131070, so setMaximumBars(20) stores
         * 16 and setMinimumValue(3) stores 15. The fields are public, so assigning them directly
         * bypasses the clamping.
         */
        public static class PharmacodeProperties {
            public int minimumBars = 4;
            public int maximumBars = 16;
            public int minimumValue = 15;
            public int maximumValue = 131070;
            public boolean enabled = false;

            /**
             * Writes the bar limits to 243 and 244, the value limits to 245 and 246, and 1 to 247.
             */
            public void saveProperties() {
                boolean enabled = this.enabled;
                CortexDecoderLibrary.setNativeInt(146, 0);
                CortexDecoderLibrary.setNativeInt(243, minimumBars);
                CortexDecoderLibrary.setNativeInt(245, minimumValue);
                CortexDecoderLibrary.setNativeInt(244, maximumBars);
                CortexDecoderLibrary.setNativeInt(246, maximumValue);
                CortexDecoderLibrary.setNativeInt(247, 1);
            }

            public void setMaximumBars(int maximumBars) {
                if (maximumBars < 4) {
                    Log.e(TAG,
                            "Maximum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
                    maximumBars = 4;
                }
                if (maximumBars > 16) {
                    Log.e(TAG,
                            "Maximum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
                    maximumBars = 16;
                }
                this.maximumBars = maximumBars;
            }

            public void setMaximumValue(int maximumValue) {
                if (maximumValue < 15) {
                    Log.e(TAG,
                            "Maximum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
                    maximumValue = 15;
                }
                if (maximumValue > 131070) {
                    Log.e(TAG,
                            "Maximum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
                    maximumValue = 131070;
                }
                this.maximumValue = maximumValue;
            }

            public void setMinimumBars(int minimumBars) {
                if (minimumBars < 4) {
                    Log.e(TAG,
                            "Minimum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
                    minimumBars = 4;
                }
                if (minimumBars > 16) {
                    Log.e(TAG,
                            "Minimum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
                    minimumBars = 16;
                }
                this.minimumBars = minimumBars;
            }

            public void setMinimumValue(int minimumValue) {
                if (minimumValue < 15) {
                    Log.e(TAG,
                            "Minimum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
                    minimumValue = 15;
                }
                if (minimumValue > 131070) {
                    Log.e(TAG,
                            "Minimum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
                    minimumValue = 131070;
                }
                this.minimumValue = minimumValue;
            }
        }

        public static class IATA2of5Properties {
            public IATA2of5PropertiesChecksum checksumProperties = IATA2of5PropertiesChecksum.IATA2of5PropertiesChecksum_Disabled;
            public boolean enabled = false;

            /**
             * Writes enabled to 163 and the checksum choice to 240 as 0, 1 or 2; NEC2of5,
             * Straight2of5 and Matrix2of5 write their checksum to the same property 240, so
             * whichever of them is saved last decides it.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(163, enabled ? 1 : 0);
                switch (checksumProperties) {
                    case IATA2of5PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(240, 0);
                        break;
                    case IATA2of5PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(240, 1);
                        break;
                    case IATA2of5PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(240, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum IATA2of5PropertiesChecksum {
            IATA2of5PropertiesChecksum_Disabled,
            IATA2of5PropertiesChecksum_Enabled,
            IATA2of5PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class NEC2of5Properties {
            public NEC2of5PropertiesChecksum checksumProperties = NEC2of5PropertiesChecksum.NEC2of5PropertiesChecksum_Disabled;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(162, enabled ? 1 : 0);
                switch (checksumProperties) {
                    case NEC2of5PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(240, 0);
                        break;
                    case NEC2of5PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(240, 1);
                        break;
                    case NEC2of5PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(240, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum NEC2of5PropertiesChecksum {
            NEC2of5PropertiesChecksum_Disabled,
            NEC2of5PropertiesChecksum_Enabled,
            NEC2of5PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class HongKong2of5Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(152, enabled ? 1 : 0);
            }
        }

        public static class Straight2of5Properties {
            public Straight2of5PropertiesChecksum checksumProperties = Straight2of5PropertiesChecksum.Straight2of5PropertiesChecksum_Disabled;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(148, enabled ? 1 : 0);
                switch (checksumProperties) {
                    case Straight2of5PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(240, 0);
                        break;
                    case Straight2of5PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(240, 1);
                        break;
                    case Straight2of5PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(240, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum Straight2of5PropertiesChecksum {
            Straight2of5PropertiesChecksum_Disabled,
            Straight2of5PropertiesChecksum_Enabled,
            Straight2of5PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class Matrix2of5Properties {
            public Matrix2of5PropertiesChecksum checksumProperties = Matrix2of5PropertiesChecksum.Matrix2of5PropertiesChecksum_Disabled;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(147, enabled ? 1 : 0);
                switch (checksumProperties) {
                    case Matrix2of5PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(240, 0);
                        break;
                    case Matrix2of5PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(240, 1);
                        break;
                    case Matrix2of5PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(240, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum Matrix2of5PropertiesChecksum {
            Matrix2of5PropertiesChecksum_Disabled,
            Matrix2of5PropertiesChecksum_Enabled,
            Matrix2of5PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class TriopticProperties {
            public boolean stripStartStopCharactersEnabled = true;
            public boolean enabled = false;

            /**
             * Property 262 gets 1 when stripping is off, the inverse of the field.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(145, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(262, !stripStartStopCharactersEnabled ? 1 : 0);
            }
        }

        public static class TelepenProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(144, enabled ? 1 : 0);
            }
        }

        public static class MSIPlesseyProperties {
            public MSIPlesseyPropertiesChecksum checksumProperties = MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_Disabled;
            public boolean stripChecksumEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 143 and the strip flag to 242; EnabledMod10_10 and EnabledMod11_10
             * both write 2 to 241.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(143, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(242, stripChecksumEnabled ? 1 : 0);
                switch (checksumProperties) {
                    case MSIPlesseyPropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(241, 0);
                        break;
                    case MSIPlesseyPropertiesChecksum_EnabledMod10:
                        CortexDecoderLibrary.setNativeInt(241, 1);
                        break;
                    case MSIPlesseyPropertiesChecksum_EnabledMod10_10:
                    case MSIPlesseyPropertiesChecksum_EnabledMod11_10:
                        CortexDecoderLibrary.setNativeInt(241, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum MSIPlesseyPropertiesChecksum {
            MSIPlesseyPropertiesChecksum_Disabled,
            MSIPlesseyPropertiesChecksum_EnabledMod10,
            MSIPlesseyPropertiesChecksum_EnabledMod10_10,
            MSIPlesseyPropertiesChecksum_EnabledMod11_10
        }

        public static class PlesseyProperties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(142, enabled ? 1 : 0);
            }
        }

        public static class Code32Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(141, enabled ? 1 : 0);
            }
        }

        public static class Code11Properties {
            public Code11PropertiesChecksum checksumProperties = Code11PropertiesChecksum.Code11PropertiesChecksum_Disabled;
            public boolean stripChecksumDigitsEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 140, the strip flag to 249 and the checksum digit count to 239.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(140, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(249, stripChecksumDigitsEnabled ? 1 : 0);
                switch (checksumProperties) {
                    case Code11PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(239, 0);
                        break;
                    case Code11PropertiesChecksum_Enabled1Digit:
                        CortexDecoderLibrary.setNativeInt(239, 1);
                        break;
                    case Code11PropertiesChecksum_Enabled2Digit:
                        CortexDecoderLibrary.setNativeInt(239, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum Code11PropertiesChecksum {
            Code11PropertiesChecksum_Disabled,
            Code11PropertiesChecksum_Enabled1Digit,
            Code11PropertiesChecksum_Enabled2Digit
        }

        public static class GS1DataBar14Properties {
            public boolean limitedDecodingEnabled = false;
            public boolean stackedDecodingEnabled = false;
            public boolean expandedDecodingEnabled = false;
            public boolean expandedStackDecodingEnabled = false;
            public boolean ccaDecodingEnabled = false;
            public boolean ccbDecodingEnabled = false;
            public boolean cccDecodingEnabled = false;
            public boolean enabled = false;

            /**
             * Writes the base flag to 119, limited to 121, stacked to 120, expanded to 122,
             * expanded stacked to 123, and the CCA, CCB and CCC flags to 107, 108 and 109.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(119, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(121, limitedDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(120, stackedDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(122, expandedDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(123, expandedStackDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(107, ccaDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(108, ccbDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(109, cccDecodingEnabled ? 1 : 0);
            }
        }

        public static class EAN8Properties {
            public boolean supplementalDecodingEnabled = false;
            public boolean convertToEAN13Enabled = false;
            public boolean stripCheckDigitEnabled = false;
            public boolean enabled = false;

            /**
             * Supplemental decoding goes to 206, which EAN13, UPCE and UPCA also write, so the
             * last of these four saved decides it.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(118, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(206, supplementalDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(259, stripCheckDigitEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(251, convertToEAN13Enabled ? 1 : 0);
            }
        }

        public static class EAN13Properties {
            public boolean supplementalDecodingEnabled = false;
            public boolean stripCheckDigitEnabled = false;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(117, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(206, supplementalDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(258, stripCheckDigitEnabled ? 1 : 0);
            }
        }

        public static class UPCEProperties {
            public boolean expansionEnabled = false;
            public boolean supplementalDecodingEnabled = false;
            public boolean stripUPCESystemNumberDigitEnabled = false;
            public boolean stripCheckDigitEnabled = false;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(116, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(207, expansionEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(206, supplementalDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(255, stripUPCESystemNumberDigitEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(257, stripCheckDigitEnabled ? 1 : 0);
            }
        }

        public static class UPCAProperties {
            public boolean supplementalDecodingEnabled = false;
            public boolean convertToEAN13Enabled = false;
            public boolean stripUPCASystemNumberDigitEnabled = false;
            public boolean stripCheckDigitEnabled = false;
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(115, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(206, supplementalDecodingEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(250, convertToEAN13Enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(254, stripUPCASystemNumberDigitEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(256, stripCheckDigitEnabled ? 1 : 0);
            }
        }

        public static class CodabarProperties {
            public CodabarPropertiesChecksum checksumProperties = CodabarPropertiesChecksum.CodabarPropertiesChecksum_Disabled;
            public boolean stripStartStopCharactersEnabled = false;
            public boolean enabled = false;

            /**
             * Writes enabled to 114, the strip flag to 260 and the checksum choice to 202.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(114, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(260, stripStartStopCharactersEnabled ? 1 : 0);
                switch (checksumProperties) {
                    case CodabarPropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(202, 0);
                        break;
                    case CodabarPropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(202, 1);
                        break;
                    case CodabarPropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(202, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum CodabarPropertiesChecksum {
            CodabarPropertiesChecksum_Disabled,
            CodabarPropertiesChecksum_Enabled,
            CodabarPropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class Interleaved2of5Properties {
            public Interleaved2of5PropertiesChecksum checksumProperties = Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Disabled;
            public int quietZone = 0;
            public boolean enabled = false;

            /**
             * quietZone is passed to 204 unchanged, with no range check.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(113, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(204, quietZone);
                switch (checksumProperties) {
                    case Interleaved2of5PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(201, 0);
                        break;
                    case Interleaved2of5PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(201, 1);
                        break;
                    case Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(201, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum Interleaved2of5PropertiesChecksum {
            Interleaved2of5PropertiesChecksum_Disabled,
            Interleaved2of5PropertiesChecksum_Enabled,
            Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class Code39Properties {
            public Code39PropertiesChecksum checksumProperties = Code39PropertiesChecksum.Code39PropertiesChecksum_Disabled;
            public boolean asciiModeEnabled = false;
            public boolean stripStartStopCharactersEnabled = true;
            public boolean enabled = false;

            /**
             * Property 261 gets 1 when stripping is off, the inverse of the field, like Trioptic's
             * 262.
             */
            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(111, enabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(203, asciiModeEnabled ? 1 : 0);
                CortexDecoderLibrary.setNativeInt(261, !stripStartStopCharactersEnabled ? 1 : 0);
                switch (checksumProperties) {
                    case Code39PropertiesChecksum_Disabled:
                        CortexDecoderLibrary.setNativeInt(200, 0);
                        break;
                    case Code39PropertiesChecksum_Enabled:
                        CortexDecoderLibrary.setNativeInt(200, 1);
                        break;
                    case Code39PropertiesChecksum_EnabledStripCheckCharacter:
                        CortexDecoderLibrary.setNativeInt(200, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        public enum Code39PropertiesChecksum {
            Code39PropertiesChecksum_Disabled,
            Code39PropertiesChecksum_Enabled,
            Code39PropertiesChecksum_EnabledStripCheckCharacter
        }

        public static class Code93Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(112, enabled ? 1 : 0);
            }
        }

        public static class Code128Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(110, enabled ? 1 : 0);
            }
        }

        public static class BC412Properties {
            public boolean enabled = false;

            public void saveProperties() {
                boolean enabled = this.enabled;
                CortexDecoderLibrary.setNativeInt(165, 0);
            }
        }

        public static class Code49Properties {
            public boolean enabled = false;

            public void saveProperties() {
                CortexDecoderLibrary.setNativeInt(149, enabled ? 1 : 0);
            }
        }
    }

    public enum SymbologyType {
        SymbologyType_Undefined,
        SymbologyType_GC,
        SymbologyType_DataMatrix,
        SymbologyType_QR,
        SymbologyType_Aztec,
        SymbologyType_MC,
        SymbologyType_PDF417,
        SymbologyType_MPDF,
        SymbologyType_Code39,
        SymbologyType_Interleaved2of5,
        SymbologyType_Codabar,
        SymbologyType_Code128,
        SymbologyType_Code93,
        SymbologyType_UPCA,
        SymbologyType_UPCE,
        SymbologyType_EAN13,
        SymbologyType_EAN8,
        SymbologyType_DB14,
        SymbologyType_CCA,
        SymbologyType_CCB,
        SymbologyType_CCC,
        SymbologyType_DataBarStacked,
        SymbologyType_DataBarLimited,
        SymbologyType_DataBarExpanded,
        SymbologyType_DataBarExpandedStacked,
        SymbologyType_HanXin,
        SymbologyType_QRMicro,
        SymbologyType_QRModel1,
        SymbologyType_CustomNC,
        SymbologyType_Custom02,
        SymbologyType_Extended,
        SymbologyType_Code11,
        SymbologyType_Code32,
        SymbologyType_Plessy,
        SymbologyType_MSIPlessy,
        SymbologyType_Telepen,
        SymbologyType_Trioptic,
        SymbologyType_Pharmacode,
        SymbologyType_Matrix2of5,
        SymbologyType_Straight2of5,
        SymbologyType_Code49,
        SymbologyType_Codr16k,
        SymbologyType_CodablockF,
        SymbologyType_USPSPostnet,
        SymbologyType_USPSPlanet,
        SymbologyType_USPSIntelligentMail,
        SymbologyType_AustraliaPost,
        SymbologyType_DutchPost,
        SymbologyType_JapanMail,
        SymbologyType_RoyalMail,
        SymbologyType_UPU,
        SymbologyType_KoreaPost,
        SymbologyType_HongKong2of5,
        SymbologyType_NEC2of5,
        SymbologyType_IATA2of5,
        SymbologyType_CanadaPost,
        SymbologyType_Pro1,
        SymbologyType_BC412,
        SymbologyType_GridMatrix,
        SymbologyType_DataBarStacked_CCA,
        SymbologyType_DataBarStacked_CCB,
        SymbologyType_DataBarStacked_CCC,
        SymbologyType_DataBarLimited_CCA,
        SymbologyType_DataBarLimited_CCB,
        SymbologyType_DataBarLimited_CCC,
        SymbologyType_DataBarExpanded_CCA,
        SymbologyType_DataBarExpanded_CCB,
        SymbologyType_DataBarExpanded_CCC,
        SymbologyType_DataBarExpandedStacked_CCA,
        SymbologyType_DataBarExpandedStacked_CCB,
        SymbologyType_DataBarExpandedStacked_CCC,
        SymbologyType_DB14_CCA,
        SymbologyType_DB14_CCB,
        SymbologyType_DB14_CCC,
        SymbologyType_Code128_CCA,
        SymbologyType_Code128_CCB,
        SymbologyType_Code128_CCC,
        SymbologyType_UPCA_CCA,
        SymbologyType_UPCA_CCB,
        SymbologyType_UPCA_CCC,
        SymbologyType_UPCE_CCA,
        SymbologyType_UPCE_CCB,
        SymbologyType_UPCE_CCC,
        SymbologyType_EAN8_CCA,
        SymbologyType_EAN8_CCB,
        SymbologyType_EAN8_CCC,
        SymbologyType_EAN13_CCA,
        SymbologyType_EAN13_CCB,
        SymbologyType_EAN13_CCC
    }

    /**
     * Loads four sounds at construction into a SoundPool of up to 10 streams on the system stream,
     * with SoundLoadListener registered for their loading; playBeep does nothing until soundLoaded
     * is true.
     */
    class BeepPlayer {
        private int selectedSoundId;
        boolean soundLoaded = false;
        final SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        final int beepSoundId = soundPool.load(CortexDecoderLibrary.this.context, R.raw.beep, 1);
        final int carbonBeepSoundId = soundPool.load(CortexDecoderLibrary.this.context, R.raw.carbiliconbeep, 1);
        final int computerBoopSoundId = soundPool.load(CortexDecoderLibrary.this.context, R.raw.computerboop, 1);
        final int toneBeepSoundId = soundPool.load(CortexDecoderLibrary.this.context, R.raw.tonebeep, 1);

        public BeepPlayer() {
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, CortexDecoderLibrary.this));
        }

        /**
         * Plays the selected sound once at full volume on both channels, with no loop and normal
         * rate.
         */
        public synchronized void playBeep() {
            if (soundLoaded) {
                soundPool.play(selectedSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }

        /**
         * "1" to "4" choose the four loaded sounds and any other string picks the default beep; a
         * null name throws from the string switch.
         */
        public void selectSound(String string) {
            int which;
            switch (string) {
                case "1":
                    which = 0;
                    break;
                case "2":
                    which = 1;
                    break;
                case "3":
                    which = 2;
                    break;
                case "4":
                    which = 3;
                    break;
                default:
                    which = -1;
                    break;
            }

            int soundId;
            switch (which) {
                case 0:
                default:
                    soundId = beepSoundId;
                    break;
                case 1:
                    soundId = carbonBeepSoundId;
                    break;
                case 2:
                    soundId = computerBoopSoundId;
                    break;
                case 3:
                    soundId = toneBeepSoundId;
                    break;
            }

            selectedSoundId = soundId;
        }
    }

    public enum CameraType {
        BackFacing,
        FrontFacing
    }

    /**
     * Immutable width and height pair; equals compares both fields and toString gives forms such
     * as "1280x720".
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Size) {
                Size size = (Size) other;
                return width == size.width && height == size.height;
            }
            return false;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    /**
     * sizeForResolution maps each value to its pixel size.
     */
    public enum Resolution {
        Resolution_1920x1080, Resolution_1280x720, Resolution_640x480, Resolution_352x288
    }

    /**
     * Each controller's supportsFocus decides which of these it accepts.
     */
    public enum Focus {
        Focus_Normal, Focus_Fix_Normal, Focus_Far, Focus_Fix_Far
    }
}
