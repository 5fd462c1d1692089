package com.jalsatra.onpos.scannermanager.scannerdecode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alleza.cameradecode.softwaredecodeface.cameraface.FrameCamera;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The camera scanner delivers the code the camera sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = FrameCamera.class)
public class SoftwareScanCodeTest {

    @Test
    public void theCameraScannerDeliversTheCode() throws Exception {
        ShadowBuild.setBrand("JalsaTra");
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

        assertEquals("ORDER-20261217-0042", FrameCamera.await(scanned::get));
        scanner.stopSoftwareScanCode();
    }
}
