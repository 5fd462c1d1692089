package com.jalsatra.onpos.scannermanager.scannermodules;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scanner firmware update: the camera (software) module found here has no firmware to update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerModulesTest {

    @Test
    public void aSoftwareScannerModuleRefusesTheFirmwareUpdate() {
        ScannerModules modules = new ScannerModules(RuntimeEnvironment.getApplication());

        assertEquals("Software Modules", modules.getScannerModuleType());
        assertEquals(-900, modules.updateScannerModule(false));
        assertEquals("not-support", modules.getScannerModuleSoftwareVersion());
    }
}
