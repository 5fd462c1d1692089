/*
 * Answers device-identity and hardware-capability questions from Android Build fields, system
 * properties, node paths supplied by Nodes, and a model table. Capability checks key on
 * Build.MODEL and, whenever ModelMatchXml reports its file present, take its answer without
 * consulting anything else; otherwise some fall back to rows of Values.MODEL_NAME_MATCH_RULES,
 * while others return false. The printer and PSTN checks first let a persist.sys property force
 * the answer, and the PSTN check writes its detection result back into that property. LED and cash
 * box helpers resolve node paths through Nodes, skip paths Nodes flags as abnormal, and drive the
 * rest through Util.
 */
package com.jalsatra.onpos.utils;

import android.os.Build;
import android.util.Log;

import com.jalsatra.onpos.pstnmanager.PSTNManager;
import com.jalsatra.onpos.scannermanager.scannermodules.SoftwareDecodeScanner;
import com.alleza.cameradecode.ExternalSoftwareScanner;

/**
 * Every member is static and nothing is cached in fields, so each call re-reads Build, properties
 * or nodes.
 */
public class Product {
    private static final String TAG = "OnPosProduct";

    private static final String BRAND_JALSATRA = "JalsaTra";
    private static final String BRAND_HONGYUN = "HongYun";
    private static final String MANUFACTURER_JALSATRA = "JalsaTra";

    /**
     * Build.VERSION.SDK is a string, so it is parsed here; a non-numeric value is logged and
     * yields 0 instead of throwing.
     */
    public static int getAndroidSDKVersion() {
        int androidSDKVersion = 0;
        try {
            androidSDKVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return androidSDKVersion;
    }

    /**
     * These version checks test exact equality with one constant each, not "at least", so a device
     * on any other SDK level fails that particular check.
     */
    public static boolean isAndroidVersion90() {
        return Values.ANDROID_SDK_VERSION_9_0 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion81() {
        return Values.ANDROID_SDK_VERSION_8_1 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion80() {
        return Values.ANDROID_SDK_VERSION_8_0 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion71() {
        return Values.ANDROID_SDK_VERSION_7_1 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion60() {
        return Values.ANDROID_SDK_VERSION_6_0 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion51() {
        return Values.ANDROID_SDK_VERSION_5_1 == getAndroidSDKVersion();
    }

    public static boolean isAndroidVersion43() {
        return Values.ANDROID_SDK_VERSION_4_3 == getAndroidSDKVersion();
    }

    public static boolean isOnPosMachine() {
        String moudle = Build.MODEL;
        String platformName = getPlatformName();
        // The XML file, when present, fully decides the answer; the built-in table below is used
        // only when it is absent.
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isOnPosMachineByXml(moudle, platformName);
        } else {
            for (String[] item : Values.MODEL_NAME_MATCH_RULES) {
                // Rows shorter than 9 entries are skipped so the fixed column indexes used here
                // and in the other table lookups cannot go out of bounds; column 1 holds the model
                // and column 2 the platform name, and both must match exactly.
                if (item.length >= 9) {
                    if (moudle.equals(item[1]) && platformName.equals(item[2])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static boolean isBrandJalsatra() {
        return BRAND_JALSATRA.equals(Build.BRAND);
    }

    public static boolean isBrandHongYun() {
        return BRAND_HONGYUN.equals(Build.BRAND);
    }

    public static boolean isManufacturerJalsatra() {
        return MANUFACTURER_JALSATRA.equals(Build.MANUFACTURER);
    }

    public static boolean isHaveAdditionalVersion() {
        return !"".equals(SystemProperties.get(Values.ADDITIONAL_VERSION_PROP));
    }

    public static String getPlatformName() {
        return SystemProperties.get(Values.PLATFORM_PROP);
    }

    public static String getProductName() {
        return SystemProperties.get(Values.PRODUCT_PROP);
    }

    // The SoC property is only read on RK3288 platforms
    public static String getPlatformSocName() {
        if (isPlatformRK3288()) {
            return SystemProperties.get(Values.PLATFORM_SOC_PROP);
        }

        return Values.PLATFORM_SOC_PROP_UNKNOWN;
    }

    public static boolean isPlatformFSLIMX6() {
        return Values.PLATFORM_PROP_VALUE_FSLIMX6.equals(getPlatformName());
    }

    public static boolean isPlatformRK3288() {
        return Values.PLATFORM_PROP_VALUE_RK3288.equals(getPlatformName());
    }

    public static boolean isPlatformRK3399() {
        return Values.PLATFORM_PROP_VALUE_RK3399.equals(getPlatformName());
    }

    public static boolean isPlatformRK3368() {
        return Values.PLATFORM_PROP_VALUE_RK3368.equals(getPlatformName());
    }

    public static boolean isPlatformSOCRK3288W() {
        // Goes through getPlatformSocName, so on any platform other than RK3288 it compares
        // against PLATFORM_SOC_PROP_UNKNOWN rather than a property value.
        return Values.PLATFORM_PROP_VALUE_RK3288W.equals(getPlatformSocName());
    }

    public static boolean isPlatformS905D3() {
        return Values.PLATFORM_PROP_VALUE_S905D3.equals(getPlatformName());
    }

    public static boolean isProductFSLIMX6() {
        // Accepts either of two product values; the property is read once per comparison.
        return Values.PRODUCT_PROP_VALUE_FSLIMX6.equals(getProductName()) || Values.PRODUCT_PROP_VALUE_FSLIMX6_5_1.equals(getProductName());
    }

    public static boolean isProductRK3288DP700() {
        return Values.PRODUCT_PROP_VALUE_DP700.equals(getProductName());
    }

    public static boolean isProductRK3288DP760() {
        return Values.PRODUCT_PROP_VALUE_DP760.equals(getProductName());
    }

    public static boolean isProductRK3288DP960() {
        return Values.PRODUCT_PROP_VALUE_DP960.equals(getProductName());
    }

    public static boolean isProductRK3288DP900P() {
        return Values.PRODUCT_PROP_VALUE_DP900P.equals(getProductName());
    }

    public static boolean isProductRK3399EP900() {
        return Values.PRODUCT_PROP_VALUE_EP900.equals(getProductName());
    }

    public static boolean isProductRK3288DP780() {
        return Values.PRODUCT_PROP_VALUE_DP780.equals(getProductName());
    }

    public static boolean isProductRK3288DP980() {
        return Values.PRODUCT_PROP_VALUE_DP980.equals(getProductName());
    }

    public static boolean isProductRK3399EP800() {
        return Values.PRODUCT_PROP_VALUE_EP800.equals(getProductName());
    }

    public static boolean isProductRK3399FP900() {
        return Values.PRODUCT_PROP_VALUE_FP900.equals(getProductName());
    }

    public static boolean isProductRK3288HY1500() {
        return Values.PRODUCT_PROP_VALUE_HY1500.equals(getProductName());
    }

    public static boolean isProductRK3288HY1512() {
        return Values.PRODUCT_PROP_VALUE_HY1512.equals(getProductName());
    }

    public static boolean isProductRK3288EP820() {
        return Values.PRODUCT_PROP_VALUE_EP820.equals(getProductName());
    }

    public static boolean isProductRK3288DP782() {
        return Values.PRODUCT_PROP_VALUE_DP782.equals(getProductName());
    }

    public static boolean isProductRK3288EP960() {
        return Values.PRODUCT_PROP_VALUE_EP960.equals(getProductName());
    }

    public static boolean isProductRK3399EP920() {
        return Values.PRODUCT_PROP_VALUE_EP920.equals(getProductName());
    }

    public static boolean isProductRK3368HY1520() {
        return Values.PRODUCT_PROP_VALUE_HY1520.equals(getProductName());
    }

    public static boolean isProductRK3368HY1502() {
        return Values.PRODUCT_PROP_VALUE_HY1502.equals(getProductName());
    }

    public static boolean isProductRK3288HX1500() {
        // The platform check comes first, so the same product value reported on another platform
        // gives false.
        return isPlatformRK3288() && Values.PRODUCT_PROP_VALUE_HX1500.equals(getProductName());
    }

    public static boolean isProductRK3368HX1500() {
        // Uses the HX1500_32 product constant, paired with the RK3368 platform check.
        return isPlatformRK3368() && Values.PRODUCT_PROP_VALUE_HX1500_32.equals(getProductName());
    }

    public static boolean isProductRK3288HX1511F() {
        return isPlatformRK3288() && Values.PRODUCT_PROP_VALUE_HX1511F.equals(getProductName());
    }

    public static boolean isProductS905D3WALLE() {
        return isPlatformS905D3() && Values.PRODUCT_PROP_VALUE_WALLE.equals(getProductName());
    }

    public static String getScannerModuleName() {
        // Read directly from the property, unlike the other scanner checks, which go through the
        // XML, the table or the scanner classes.
        return SystemProperties.get("persist.sys.jalsatra.scanner.id");
    }

    public static boolean isSupportSoftwareScanner() {
        return SoftwareDecodeScanner.isSoftwareDecodeScanner();
    }

    public static boolean isSupportScanner() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "Scanner");
        } else {
            for (String[] item : Values.MODEL_NAME_MATCH_RULES) {
                if (item.length >= 9) {
                    // In the table fallback, column 5 must equal Values.STRING_SUPPORT for the
                    // model to count as having a scanner.
                    if (moudle.equals(item[1]) && Values.STRING_SUPPORT.equals(item[5])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static boolean isSupportInnerPrinter() {
        // An explicit "true" or "false" in the property overrides everything; any other value,
        // including unset, falls through to the XML check.
        if ("true".equals(SystemProperties.get("persist.sys.jalsatra.innerprint"))) {
            return true;
        } else if ("false".equals(SystemProperties.get("persist.sys.jalsatra.innerprint"))) {
            return false;
        }

        String moudle = Build.MODEL;

        // There is no table fallback here, so without the XML file the printer reads as
        // unsupported unless the property says "true".
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "InnerPrinter");
        }

        return false;
    }

    public static boolean isSupportPrinterCutterAdjust() {
        String moudle = Build.MODEL;

        // Decided only by the XML; false when the file is absent.
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "PrinterCutterAdjust");
        }

        return false;
    }

    public static boolean isSupportPSTN() {
        // Same override rule as the printer property: only the exact strings "true" or "false"
        // short-circuit detection.
        if ("true".equals(SystemProperties.get("persist.sys.jalsatra.pstn"))) {
            return true;
        } else if ("false".equals(SystemProperties.get("persist.sys.jalsatra.pstn"))) {
            return false;
        }

        // Detect once and cache the result in the property
        if (PSTNManager.pstnModuleDetect()) {
            // Once either value is stored, later calls return from the checks above, so a
            // detection that failed is not retried while the property keeps "false".
            SystemProperties.set("persist.sys.jalsatra.pstn", "true");
            return true;
        } else {
            SystemProperties.set("persist.sys.jalsatra.pstn", "false");
            return false;
        }
    }

    /**
     * Valid LED numbers are 1 to 4; an LED counts as present only when both its red and blue nodes
     * are normal, and any other number gives false.
     */
    public static boolean isSupportPadLed(int ledNum) {
        if (1 == ledNum) {
            return !Nodes.isNodeAbnormalString(Nodes.getLed1Red()) && !Nodes.isNodeAbnormalString(Nodes.getLed1Blue());
        } else if (2 == ledNum) {
            return !Nodes.isNodeAbnormalString(Nodes.getLed2Red()) && !Nodes.isNodeAbnormalString(Nodes.getLed2Blue());
        } else if (3 == ledNum) {
            return !Nodes.isNodeAbnormalString(Nodes.getLed3Red()) && !Nodes.isNodeAbnormalString(Nodes.getLed3Blue());
        } else if (4 == ledNum) {
            return !Nodes.isNodeAbnormalString(Nodes.getLed4Red()) && !Nodes.isNodeAbnormalString(Nodes.getLed4Blue());
        }

        return false;
    }

    public static boolean isSupportScannerFlickerLed() {
        return !Nodes.isNodeAbnormalString(Nodes.getScannerFlickerLedPath());
    }

    /**
     * Counts usable LEDs among 1 to 4 without requiring them to be contiguous, e.g. only LEDs 1
     * and 3 present gives 2.
     */
    public static int getPadLedNumber() {
        int count = 0;
        for (int idx = 1; idx <= 4; idx++) {
            if (isSupportPadLed(idx)) {
                count += 1;
            }
        }

        return count;
    }

    // stat: 0 off, 1 red, 2 red and blue, 3 blue
    public static boolean setPadLed(int ledNum, int stat) {
        String ledRed = null;
        String ledBlue = null;
        // Picks the red and blue node pair for the LED; an unknown number logs a warning and
        // returns false before any GPIO is touched.
        if (1 == ledNum) {
            ledRed = Nodes.getLed1Red();
            ledBlue = Nodes.getLed1Blue();
        } else if (2 == ledNum) {
            ledRed = Nodes.getLed2Red();
            ledBlue = Nodes.getLed2Blue();
        } else if (3 == ledNum) {
            ledRed = Nodes.getLed3Red();
            ledBlue = Nodes.getLed3Blue();
        } else if (4 == ledNum) {
            ledRed = Nodes.getLed4Red();
            ledBlue = Nodes.getLed4Blue();
        } else {
            Log.w(TAG, "setPadLed ledNum: " + ledNum + " not recognize.");
            return false;
        }

        // Both nodes must be usable, so a pad with only one colour wired is reported as
        // unsupported and left unchanged.
        if (Nodes.isNodeAbnormalString(ledRed) || Nodes.isNodeAbnormalString(ledBlue)) {
            Log.w(TAG, "setPadLed ledNum: " + ledNum + " not support.");
            return false;
        }

        if (stat == 0) {
            Util.SetGpio(ledRed, false);
            Util.SetGpio(ledBlue, false);
        } else if (1 == stat) {
            Util.SetGpio(ledRed, true);
            Util.SetGpio(ledBlue, false);
        } else if (2 == stat) {
            Util.SetGpio(ledRed, true);
            Util.SetGpio(ledBlue, true);
        } else if (3 == stat) {
            Util.SetGpio(ledRed, false);
            Util.SetGpio(ledBlue, true);
        } else {
            Log.w(TAG, "setPadLed ledColor: " + stat + " not recognize.");
        }
        return true;
    }

    /**
     * Only LEDs that pass isSupportPadLed are switched off, so setPadLed never logs a "not
     * support" warning from here.
     */
    public static void closeAllLed() {
        for (int idx = 1; idx <= 4; idx++) {
            if (isSupportPadLed(idx)) {
                setPadLed(idx, 0);
            }
        }
    }

    public static String getZKSupportName() {
        // The jalsatra property wins; the eldalin property is read only when the first is empty or
        // unset, and that fallback read is logged.
        String fontName = SystemProperties.get("persist.sys.jalsatra.dock.font", "");
        if ("".equals(fontName)) {
            fontName = SystemProperties.get("persist.sys.eldalin.dock.font", "");
            Log.w(TAG, "getZKSupportName -2- fontName: " + fontName);
        }
        // Matching is by prefix, so any value beginning with "ZKGTGBK" returns "ZKGTGBK"; a value
        // matching neither prefix, including an empty one, returns "UNKNOWN".
        if (fontName.startsWith("ZKGB2312")) {
            return "ZKGB2312";
        } else if (fontName.startsWith("ZKGTGBK")) {
            return "ZKGTGBK";
        } else {
            return "UNKNOWN";
        }
    }

    public static boolean isSupportZKGB2312() {
        return "ZKGB2312".equals(getZKSupportName());
    }

    public static boolean isSupportZKGTGBK() {
        return "ZKGTGBK".equals(getZKSupportName());
    }

    public static boolean isSupportWifiProbe() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "WifiProbe");
        } else {
            for (String[] item : Values.MODEL_NAME_MATCH_RULES) {
                if (item.length >= 9) {
                    // Table fallback for the wifi probe looks at column 7.
                    if (moudle.equals(item[1]) && Values.STRING_SUPPORT.equals(item[7])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static boolean isSupportMemberCard() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "MemberCard");
        } else {
            for (String[] item : Values.MODEL_NAME_MATCH_RULES) {
                if (item.length >= 9) {
                    // Table fallback for the member card looks at column 8.
                    if (moudle.equals(item[1]) && Values.STRING_SUPPORT.equals(item[8])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static boolean isSupportBoardCashbox() {
        // True when at least one of the two cash box nodes is usable; false only when both are
        // abnormal.
        return !(Nodes.isNodeAbnormalString(Nodes.getCashBox1()) && Nodes.isNodeAbnormalString(Nodes.getCashBox2()));
    }

    public static void doOpenCashBox() {
        // Each node is checked and written on its own, so a board with both nodes gets "100"
        // written to both and one with a single node gets one write.
        if (!Nodes.isNodeAbnormalString(Nodes.getCashBox1())) {
            Util.writeFile(Nodes.getCashBox1(), "100");
        }
        if (!Nodes.isNodeAbnormalString(Nodes.getCashBox2())) {
            Util.writeFile(Nodes.getCashBox2(), "100");
        }
    }

    public static boolean isSupportExternalSoftwareScanner() {
        // Delegates to the external decode library; nothing here consults the XML or the table.
        return ExternalSoftwareScanner.isExternalSoftwareDecodeScanner();
    }

    public static String getExtScannerModuleName() {
        return ExternalSoftwareScanner.getExternalSoftwareDecodeScannerName();
    }

    /**
     * Like the checks after it, this has no table fallback: without the XML file the feature
     * always reads as unsupported.
     */
    public static boolean isSupportBoardSeparation() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "BoardSeparation");
        }
        return false;
    }

    public static boolean isSupportHWScanner() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "HardwareScanner");
        }
        return false;
    }

    public static boolean isSupportUSBHostDevice() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "USBHostDevice");
        }
        return false;
    }

    public static boolean isSupportInnerBattery() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "InnerBattery");
        }
        return false;
    }

    public static boolean isSupportDockBattery() {
        String moudle = Build.MODEL;
        if (ModelMatchXml.isXmlFileExist()) {
            return ModelMatchXml.isItemSupportCheckByXml(moudle, "DockBattery");
        }
        return false;
    }
}
