/*
 * Covers the scanner firmware update paths with static state redirected: the update directories
 * point into a temp folder, and JNIBarcodeUpdate is given a module version to report. updateFile
 * leaves exactly one update file and its MD5 in a directory. The tests then check which file is
 * picked and whether its date counts as newer. Each static field changed here is put back in a
 * finally block, because the next test shares it.
 */
package com.jalsatra.onpos.scannermanager.scannermodules;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.barcodeupdate.jni.JNIBarcodeUpdate;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * Scanner firmware update: the camera (software) module found here has no firmware to update; an
 * attached laser (LH-ZW) module takes a newer year's update file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerModulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSoftwareScannerModuleRefusesTheFirmwareUpdate() {
        ScannerModules modules = new ScannerModules(RuntimeEnvironment.getApplication());

        assertEquals("Software Modules", modules.getScannerModuleType());
        // A software module must answer -900, the same code the forced laser update gets further
        // down.
        assertEquals(-900, modules.updateScannerModule(false));
        assertEquals("not-support", modules.getScannerModuleSoftwareVersion());
    }

    /** The only update file in dir: Barcode_Update_<date>_SCN9201.data and its .md5. */
    private static void updateFile(File dir, String date) throws Exception {
        // Deleting first keeps a single candidate in the directory, so a later call replaces the
        // earlier date instead of adding a second file.
        for (File old : dir.listFiles()) old.delete();
        byte[] data = date.getBytes(StandardCharsets.UTF_8);
        // %032x pads the hex digest to 32 lower-case digits and keeps any leading zero that
        // BigInteger's plain hex form would drop, as for a digest whose first byte is 0x0a.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        Files.write(new File(dir, "Barcode_Update_" + date + "_SCN9201.data").toPath(), data);
        Files.write(new File(dir, "Barcode_Update_" + date + "_SCN9201.md5").toPath(), md5.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aLaserModuleIsUpdatedFromANewerYearsFileOnly() throws Exception {
        File dir = tmp.newFolder("SCN9201");
        // Saved for the finally block. The replacement is the temp root, which is the parent of
        // the SCN9201 folder.
        String externalDir = HardwareLHZWScanner.mExternalDir;
        HardwareLHZWScanner.mExternalDir = tmp.getRoot().getPath() + "/";
        // Constructed only for its side effects; the instance is not kept.
        new HardwareLHZWScanner(RuntimeEnvironment.getApplication());
        // The module reports version 20160822-0110-0102, a 2016 date.
        JNIBarcodeUpdate.getInstance().attachModule("20160822-0110-0102", HardwareLHZWScanner.LHZW_BAUD_NORMAL);
        try {
            // With a 2015 file the check gives 0 and verify also gives 0.
            updateFile(dir, "20150901");
            assertEquals(0, HardwareLHZWScanner.checkLHZWModuleUpdateFile("SCN9201"));
            assertEquals(0, HardwareLHZWScanner.verifyLHZWModuleSoftwareVersion());

            // With a 2017 file verify gives -100 and the update gives 0. The reported version
            // takes the file's date and keeps the module's -0110-0102 tail.
            updateFile(dir, "20170301");
            assertEquals(0, HardwareLHZWScanner.checkLHZWModuleUpdateFile("SCN9201"));
            assertEquals(-100, HardwareLHZWScanner.verifyLHZWModuleSoftwareVersion());
            assertEquals(0, HardwareLHZWScanner.updateLHZWModule(false, "SCN9201"));
            assertEquals("20170301-0110-0102", HardwareLHZWScanner.getLHZWSoftwareVersion());
        } finally {
            JNIBarcodeUpdate.getInstance().attachModule(null, 0);
            HardwareLHZWScanner.mExternalDir = externalDir;
        }
    }

    @Test
    public void theSystemsUpdateFileIsTakenBeforeTheSharedOne() throws Exception {
        File system = tmp.newFolder("system", "SCN9201");
        File shared = tmp.newFolder("shared", "SCN9201");
        updateFile(system, "20150901");
        updateFile(shared, "20170301");
        String externalDir = HardwareLHZWScanner.mExternalDir;
        HardwareLHZWScanner.mExternalDir = shared.getParent() + "/";
        // mInternalDir is private, so it is swapped by reflection, and its old value is kept for
        // the finally block.
        Object internalDir = setStatic(HardwareLHZWScanner.class, "mInternalDir", system.getParent() + "/");
        try {
            // The system folder holds the older 2015 file and the shared folder the 2017 one, yet
            // the system file's name is returned.
            assertEquals("Barcode_Update_20150901_SCN9201.data", HardwareLHZWScanner.getLHZWUpdateFileName("SCN9201"));
        } finally {
            HardwareLHZWScanner.mExternalDir = externalDir;
            setStatic(HardwareLHZWScanner.class, "mInternalDir", internalDir);
        }
    }

    @Test
    public void aForcedUpdateOfALaserModuleWithoutUpdateSupportIsRefused() throws Exception {
        ShadowBuild.setModel("DP900");
        ScannerModules modules = new ScannerModules(RuntimeEnvironment.getApplication());
        // an auto-update SCN9201 module: a hardware module outside the update table
        JNIBarcodeUpdate.getInstance().attachModule("20170301-0110-ca00", HardwareLHZWScanner.LHZW_BAUD_NORMAL);
        Object name = setStatic(ScannerModules.class, "mModulesName", "SCN9201");
        try {
            assertEquals("Hardware Modules", modules.getScannerModuleType());
            // A forced update (true) of this module is still refused with -900.
            assertEquals(-900, modules.updateScannerModule(true));
        } finally {
            JNIBarcodeUpdate.getInstance().attachModule(null, 0);
            setStatic(ScannerModules.class, "mModulesName", name);
        }
    }

    /** Sets a private static field, giving back its old value. */
    private static Object setStatic(Class<?> owner, String field, Object value) throws Exception {
        // getDeclaredField finds only fields that owner itself declares, not inherited ones.
        // Passing null to get and set works because the field is static.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }
}
