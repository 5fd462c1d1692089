package com.jalsatra.onpos.scannermanager.scannermodules;

/**
 * Maps a scanner module name to its type and tells which modules take a firmware update. The
 * hardware (laser) modules are the LH-ZW names HardwareLHZWScanner knows; any other detected
 * name comes from the software (camera) detection.
 */
public class ScannerModulesValues {
    public static final String TYPE_SOFTWARE = "Software Modules";
    public static final String TYPE_HARDWARE = "Hardware Modules";
    public static final String TYPE_OTHER = "other modules";

    private static boolean isHardwareModule(String moduleName) {
        return HardwareLHZWScanner.isLHZWSpecialFWCouldUpdate(moduleName)
                || HardwareLHZWScanner.isHardwareLHZWScanner(moduleName);
    }

    public static String mapModuleNameToType(String moduleName) {
        if (moduleName == null || "".equals(moduleName) || "unknown".equals(moduleName)
                || "not-support".equals(moduleName)) {
            return TYPE_OTHER;
        }
        return isHardwareModule(moduleName) ? TYPE_HARDWARE : TYPE_SOFTWARE;
    }

    /** Only the hardware modules in the special firmware table can be updated. */
    public static boolean isScannerModuleUpdateSupport(String moduleName) {
        return moduleName != null && HardwareLHZWScanner.isLHZWSpecialFWCouldUpdate(moduleName);
    }
}
