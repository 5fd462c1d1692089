/*
 * Exposes the laser scanner module's name, firmware version, version check and update through
 * static calls, each forwarding to HardwareLHZWScanner. An instance only creates a
 * HardwareLHZWScanner with the given context.
 */
package com.jalsatra.onpos.scannermanager.scannermodules;

import android.content.Context;

/**
 * Hardware decode (laser) scanner modules: name, firmware version and update, through the LH-ZW
 * module driver. The update data of a module lies in the directory its name maps to.
 */
public class HardwareDecodeScanner {
    private final HardwareLHZWScanner mHardwareLHZWScanner;

    public HardwareDecodeScanner(Context context) {
        mHardwareLHZWScanner = new HardwareLHZWScanner(context);
    }

    public static String getHardwareModuleName() {
        return HardwareLHZWScanner.getLHZWScannerName();
    }

    public static String getHardwareModuleSoftwareVersion(String moduleName) {
        // Modules outside the updatable firmware set get the text "not-support" instead of a
        // version read from the module.
        if (!HardwareLHZWScanner.isLHZWSpecialFWCouldUpdate(moduleName)) {
            return "not-support";
        }
        return HardwareLHZWScanner.getLHZWSoftwareVersion();
    }

    public static int verifyHardwareModuleSoftwareVersion(String moduleName) {
        return HardwareLHZWScanner.verifyLHZWModuleSoftwareVersion();
    }

    public static int updateHardwareModule(boolean forceUpdate) {
        // Unlike the other calls, this takes the module name from getHardwareModuleName rather
        // than from a parameter, so it always uses the update directory of the detected module.
        String updateDir = HardwareLHZWScanner.mapLHZWSpecialFWToDes(getHardwareModuleName());
        return HardwareLHZWScanner.updateLHZWModule(forceUpdate, updateDir);
    }

    public static int checkHardwareModuleUpdateFile(String moduleName) {
        // The name is mapped to its update directory before the file check.
        return HardwareLHZWScanner.checkLHZWModuleUpdateFile(HardwareLHZWScanner.mapLHZWSpecialFWToDes(moduleName));
    }

    public static String getHardwareModuleUpdateFileName(String moduleName) {
        return HardwareLHZWScanner.getLHZWUpdateFileName(HardwareLHZWScanner.mapLHZWSpecialFWToDes(moduleName));
    }
}
