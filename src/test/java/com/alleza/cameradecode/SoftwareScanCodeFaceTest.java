/*
 * Runs SoftwareScanCodeFace over the FrameCamera shadow, which feeds one preview frame holding a
 * QR code of CODE. It then checks the value handed to the listener on a machine without a licence.
 * That value must be the word illegal followed by text as long as CODE, where some characters are
 * dots and every other character matches CODE at the same place.
 */
package com.alleza.cameradecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alleza.cameradecode.softwaredecodeface.cameraface.FrameCamera;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Camera decoding with the legality filter: a code seen on an unlicensed machine comes back marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = FrameCamera.class)
public class SoftwareScanCodeFaceTest {
    private static final String CODE = "6901234567892ABCDEF";

    private String scan() throws Exception {
        final AtomicReference<String> scanned = new AtomicReference<>();
        SoftwareScanCodeFace scanner = new SoftwareScanCodeFace(RuntimeEnvironment.getApplication());
        // startSoftwareScanCode must return true before any frame is shown to the camera.
        assertTrue(scanner.startSoftwareScanCode(new SoftwareScanCodeFace.SoftwareScanFaceListener() {
            @Override
            public void onScannerValue(String value) {
                scanned.set(value);
            }
        }));
        FrameCamera.showQrCode(CODE);
        // Idles the main looper until the listener has set a value, for at most the five seconds
        // FrameCamera.await allows; the result is null if nothing came.
        return FrameCamera.await(scanned::get);
    }

    @Test
    public void anUnlicensedMachineGetsTheCodeMarkedIllegal() throws Exception {
        String scanned = scan();

        assertTrue(scanned, scanned.startsWith("illegal"));
        String marked = scanned.substring("illegal".length());
        assertEquals(CODE.length(), marked.length());
        int dots = 0;
        for (int i = 0; i < CODE.length(); i++) {
            if (marked.charAt(i) == '.') {
                dots++;
            } else {
                assertEquals(CODE.charAt(i), marked.charAt(i));
            }
        }
        // Between one dot and a fifth of the characters may be dots: CODE has 19 characters, and
        // 19 / 5 = 3 in integer division, so 1 to 3 dots pass.
        assertTrue(dots >= 1 && dots <= CODE.length() / 5);
    }
}
