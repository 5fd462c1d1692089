/*
 * Runs SoftwareScanCode with FrameCamera shadowed, shows the camera a QR code and waits for the
 * listener's value. The value carries an "illegal" prefix. Only its length past the prefix is
 * compared with the shown text, not the text itself.
 */
package com.jalsatra.onpos.scannermanager.scannerdecode;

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

/** The camera scanner delivers the code the camera sees, through the legality filter (no licence here: marked). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = FrameCamera.class)
public class SoftwareScanCodeTest {

    @Test
    public void theCameraScannerDeliversTheCode() throws Exception {
        final AtomicReference<String> scanned = new AtomicReference<>();
        SoftwareScanCode scanner = new SoftwareScanCode(RuntimeEnvironment.getApplication());
        scanner.enableHardwareBuzzer(false);

        scanner.startSoftwareScanCode(new ScannerDecode.ScannerValueListener() {
            @Override
            public void onScannerValue(String value) {
                scanned.set(value);
            }
        });
        FrameCamera.showQrCode("ORDER-20261217-0042");

        // The supplier reads the reference that the listener sets, which stays null until a value
        // arrives.
        String code = FrameCamera.await(scanned::get);
        // The delivered code is the failure message, so a mismatch shows what actually arrived.
        assertTrue(code, code.startsWith("illegal"));
        assertEquals("ORDER-20261217-0042".length(), code.length() - "illegal".length());
        scanner.stopSoftwareScanCode();
    }
}
