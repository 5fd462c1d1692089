package com.alleza.cameradecode.softwaredecodeface.cameraface;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.function.Supplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test camera: Robolectric's camera shadow that remembers the camera last opened, so a test can
 * show it a preview frame holding a QR code.
 */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
    private static Camera lastOpened;

    @Implementation
    protected static Camera open() {
        lastOpened = ShadowCamera.open(0);
        return lastOpened;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    /** Shows the open camera one NV21 frame whose luminance plane is a QR code of text. */
    public static void showQrCode(String text) throws Exception {
        Camera.Size size = lastOpened.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(lastOpened).invokePreviewCallback(frame);
    }

    /** Runs the main looper until result gives a value, for at most five seconds. */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
