package com.jalsatra.onpos.scannermanager.scannermodules;

import android.content.Context;
import android.util.Log;

import com.barcodeupdate.jni.JNIBarcodeUpdate;

import java.io.File;
import java.io.FilenameFilter;

public class HardwareLHZWScanner {

    private static final String TAG = "ScannerModulesManager." + HardwareLHZWScanner.class.getSimpleName();

    private Context mContext;

    public static final int LHZW_BAUD_NORMAL = 9600;
    public static final int LHZW_BAUD_UPDATE = 115200;

    // software version match rules match keys
    private static final int LHZW_NAME_MATCH_RULES_INDEX_VERSION = 0;
    private static final int LHZW_NAME_MATCH_RULES_INDEX_NAME = 1;
    private static final int LHZW_NAME_MATCH_RULES_LENGTH = 2;

    // SCN9201 software version. index:0
    private static final String LHZW_VERSION_SCN9201_0101   = "20160223-010a-0101";
    private static final String LHZW_VERSION_SCN9201_0102_OLD  = "20160524-010c-0102";
    private static final String LHZW_VERSION_SCN9201_0102 = "20160822-0110-0102";

    // SC100A software version. index:1
    private static final String LHZW_VERSION_SC100A_0201 = "20160811-0110-0102";

    private static final String[][] LHZW_NAME_MATCH_RULES = {
        {LHZW_VERSION_SCN9201_0101, "SCN9201_V11"},
        {LHZW_VERSION_SCN9201_0102_OLD , "SCN9201_V20_OLD"},
        {LHZW_VERSION_SCN9201_0102, "SCN9201_V20"},
        {LHZW_VERSION_SC100A_0201, "SC100A_V10"}
    };

    // mapping hardware file define with hardware name  ([i][0] : ASCII key; [i][1] : sofrware name)
    private static final String LHZW_VERSION_SCN9201_DEFINE = "0";
    private static final String LHZW_VERSION_SC100A_DEFINE = "1";
    private static final int LHZW_HW_DEFINE_MATCH_RULES_INDEX_DEFINE = 0;
    private static final int LHZW_HW_DEFINE_MATCH_RULES_INDEX_NAME = 1;
    private static final int LHZW_HW_DEFINE_MATCH_RULES_LENGTH = 2;

    private static final String[][] LHZW_HW_DEFINE_MATCH_RULES = {
        {LHZW_VERSION_SCN9201_DEFINE, "SCN9201"},// ascii 0
        {LHZW_VERSION_SC100A_DEFINE, "SC100A"}// ascii 1
    };

    // mapping special hardware with correct modules ([i][0] : sofrware name; [i][1] : des software name)
    private static final int LHZW_SEPCIAL_FW_MATCH_RULES_INDEX_SRC = 0;
    private static final int LHZW_SEPCIAL_FW_MATCH_RULES_INDEX_DES = 1;
    private static final int LHZW_SEPCIAL_FW_MATCH_RULES_LENGTH = 2;

    private static final String[][] LHZW_SEPCIAL_FW_MATCH_RULES = {
        {"SCN9201_V11", "SCN9201_V11"},
        {"SCN9201_V20_OLD", "SCN9201_V20_OLD"},
        {"SCN9201_V20", "SCN9201"},
        {"SC100A_V10", "SC100A"}
    };

    // -----------------------------verify software version---------------------------------------------------
    private static final String LHZW_VERSION_CHECK = "-";
    private static final String LHZW_VERSION_CHECK_CA = "ca";
    private static final int LHZW_VERSION_CHECK_1_START = 8;
    private static final int LHZW_VERSION_CHECK_1_END = 9;
    private static final int LHZW_VERSION_CHECK_2_START = 13;
    private static final int LHZW_VERSION_CHECK_2_END = 14;
    private static final int LHZW_VERSION_CHECK_HW_START = 16;
    private static final int LHZW_VERSION_CHECK_HW_END = 17;
    private static final int LHZW_VERSION_CHECK_CA_START = 14;
    private static final int LHZW_VERSION_CHECK_CA_END = 16;
    private static final int LHZW_VERSION_LENGTH_MIN = 18;

    // ----------------------------packaged path config -------------------------------------------------------
    /**
     * A setting: the shared folder holding the update data folders, read only where the system
     * folder holds none (runs off the device point it elsewhere).
     */
    public static String mExternalDir = "/sdcard/";
    private static String mInternalDir = "/system/etc/";
    private static String mDataFilePathName = "";
    private static String mDataFileName = "";
    private static String mMd5FilePathName = "";
    private static JNIBarcodeUpdate mJNIBarcodeUpdate = null;
    private static String mSWVersionString = "";

    /**
     * map a software name to the name of its update data
     * @param fwVersion
     * @return des, the module name. if not match returns unknown.
     */
    public static String mapLHZWSpecialFWToDes(String fwVersion) {
    	for (String[] rules : LHZW_SEPCIAL_FW_MATCH_RULES) {
    		if (rules.length < LHZW_SEPCIAL_FW_MATCH_RULES_LENGTH) continue;
    		
    		if (fwVersion.equals(rules[LHZW_SEPCIAL_FW_MATCH_RULES_INDEX_SRC])) {
    			return rules[LHZW_SEPCIAL_FW_MATCH_RULES_INDEX_DES];
    		}
    	}
    	return "unknown";
    }
    /**
     * check fwVersion could update
     * @param fwVersion
     * @return fwVersion could update return true, other false.
     */
    public static boolean isLHZWSpecialFWCouldUpdate(String fwVersion) {
    	return mapLHZWSpecialFWToDes(fwVersion).equals("unknown") ? false : true;
    }
    /**
     * Map software version to modules name
     *
     * @param fwVersion
     *            software version
     * @return modules name; if dot not recognized, return "unknown".
     */
    public static String mapLHZWSWVersionToName(String fwVersion) {
        for (String[] rules : LHZW_NAME_MATCH_RULES) {
            if (rules.length < LHZW_NAME_MATCH_RULES_LENGTH)
                continue;
            if (fwVersion.equals(rules[LHZW_NAME_MATCH_RULES_INDEX_VERSION])) {
                return rules[LHZW_NAME_MATCH_RULES_INDEX_NAME];
            }
        }
        return "unknown";
    }

    /**
     * get the hardware define
     *
     * @param fwVersion
     * @return hardware define if unknown, return "unknown".
     */
    public static String filterHWDefineString(String fwVersion) {
        String hw = "unknown";
        int mark = LHZW_VERSION_CHECK_HW_START;
        if (fwVersion.length() >= LHZW_VERSION_LENGTH_MIN) {
            hw = fwVersion.substring(mark, mark + 1);
        }
        return hw;
    }

    /**
     * map hardware define to software name
     *
     * @param hwDefine
     *            hardware define
     * @return software name if unknown, return "unknown".
     */

    public static String mapHWDefineToName(String hwDefine) {
        for (String[] rules : LHZW_HW_DEFINE_MATCH_RULES) {
            if (rules.length < LHZW_HW_DEFINE_MATCH_RULES_LENGTH)
                continue;
            if (hwDefine.equals(rules[LHZW_HW_DEFINE_MATCH_RULES_INDEX_DEFINE])) {
                return rules[LHZW_HW_DEFINE_MATCH_RULES_INDEX_NAME];
            }
        }
        return "unknown";

    }

    /**
     * get first verify string
     *
     * @param fwVersion
     * @return first verify string
     */
    public static String filterHWCheck1(String fwVersion) {
        int mark = LHZW_VERSION_CHECK_1_START;

        return fwVersion.length() >= LHZW_VERSION_LENGTH_MIN ? fwVersion
                .substring(mark, mark + 1) : "unknown";
    }

    /**
     * get second verify string.
     *
     * @param fwVersion
     * @return second verify string.
     */
    public static String filterHWCheck2(String fwVersion) {
        int mark = LHZW_VERSION_CHECK_2_START;

        return fwVersion.length() >= LHZW_VERSION_LENGTH_MIN ? fwVersion
                .substring(mark, mark + 1) : "unknown";
    }

    /**
     * get third verify string.
     *
     * @param fwVersion
     * @return third verify string.
     */
    public static String filterHWCheckCA(String fwVersion) {
        int mark = LHZW_VERSION_CHECK_CA_START;

        return fwVersion.length() >= LHZW_VERSION_LENGTH_MIN ? fwVersion
                .substring(mark, LHZW_VERSION_CHECK_CA_END) : "unknown";
    }

    /**
     * determine whether could update
     *
     * @param fwVersion
     * @return true if the module could update else false.
     */
    public static boolean isLHZWAutoUpdateModules(String fwVersion) {
        return fwVersion.length() >= LHZW_VERSION_LENGTH_MIN
                && LHZW_VERSION_CHECK.equals(filterHWCheck1(fwVersion))
                && LHZW_VERSION_CHECK.equals(filterHWCheck2(fwVersion))
                && LHZW_VERSION_CHECK_CA.equals(filterHWCheckCA(fwVersion));
    }

    /**
     * check whether name is the defined
     *
     * @param name
     * @return true if name exists else false.
     */
    public static boolean isHardwareLHZWScanner(String name) {
        for (String[] rules : LHZW_HW_DEFINE_MATCH_RULES) {
            if (rules.length < LHZW_HW_DEFINE_MATCH_RULES_LENGTH)
                continue;
            if (name.equals(rules[LHZW_HW_DEFINE_MATCH_RULES_INDEX_NAME])) {
                return true;
            }
        }
        return false;
    }

    /**
     * get LH-ZW modules name
     *
     * @return modules name
     */
    public static String getLHZWScannerName() {
        String fwVersion = getLHZWSoftwareVersion();
        String scannerName = mapLHZWSWVersionToName(fwVersion);

        if ("unknown".equals(scannerName)) {
            if (isLHZWAutoUpdateModules(fwVersion)) {
                scannerName = mapHWDefineToName(filterHWDefineString(fwVersion));
            }
        }

        return scannerName;
    }

    // ---------------------- get sw version ---------------------------------------

    public static String doGetLHZWSoftwareVersion(JNIBarcodeUpdate hardware, int baud) {
        String version = "";
        int fd = hardware.jniOpenDevice(baud);
        if (fd <= 0) {
            Log.d(TAG, "doGetLHZWSoftwareVersion open by baud: " + baud + " fail.");
            return "";
        }
        version = hardware.jniGetVer(fd);
        if (version != null && version.length() > 0) {
            Log.d(TAG, "doGetLHZWSoftwareVersion by baud: " + baud + " success. version: " + version);
        } else {
            Log.d(TAG, "doGetLHZWSoftwareVersion get version by baud: " + baud + " fail. version: " + version);
        }
        int result = hardware.jniCloseDevice(fd);
        if (result != 0) {
            Log.d(TAG, "doGetLHZWSoftwareVersion close by baud: " + baud + " fail.");
        }
        return version;
    }

    public static String getLHZWSoftwareVersionByNormalBaud(JNIBarcodeUpdate hardware) {
        return doGetLHZWSoftwareVersion(hardware, LHZW_BAUD_NORMAL);
    }

    public static String getLHZWSoftwareVersionByUpdateBaud(JNIBarcodeUpdate hardware) {
        return doGetLHZWSoftwareVersion(hardware, LHZW_BAUD_UPDATE);
    }

    public static String getLHZWSoftwareVersionProcess(JNIBarcodeUpdate hardware) {
        String version = getLHZWSoftwareVersionByNormalBaud(hardware);
        if (version != null && version.length() > 0) {
            return version;
        }
        version = getLHZWSoftwareVersionByUpdateBaud(hardware);
        if (version != null && version.length() > 0) {
        }
        return version;
    }

    public static String getLHZWSoftwareVersion() {
        String version = getLHZWSoftwareVersionProcess(mJNIBarcodeUpdate);
        if (version != null && version.length() > 0) {
            return version;
        } else {
            Log.d(TAG, "getLHZWSoftwareVersion Fail !");
            return version;
        }
    }

    private static boolean isFileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    private static boolean getFileName(String filepath) {
        File dir = new File(filepath);
        if (!dir.isDirectory()) {
            return false;
        }
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename.toLowerCase().endsWith(".data")) && filename.startsWith("Barcode_Update_") && filename.contains("_");
            }
        };
        String[] flashFiles = dir.list(filter);
        if (flashFiles == null) {
            Log.d(TAG, " getFileName in directory: " + filepath + " flashFiles is null.");
            return false;
        } else if (flashFiles.length == 0) {
            Log.d(TAG, " getFileName in directory: " + filepath + " file not found.");
            return false;
        } else if (flashFiles.length > 1) {
            Log.d(TAG, " getFileName in directory: " + filepath + " one more file.");
            return false;
        } else {
            // set file path name to variable
            mDataFileName = flashFiles[0];
            mDataFilePathName = filepath + mDataFileName;

            int index = mDataFilePathName.length() - 5;
            mMd5FilePathName = mDataFilePathName.substring(0 , index);
            mMd5FilePathName = mMd5FilePathName + ".md5";
        }
        return true;
    }
    /**
     * get the update file name and care path, from the system folder before the shared one.
     * @param updateDirName
     * @return false if file not found
     */
    private static boolean getUpdateFileName(String updateDirName) {
        if ((!getFileName(mInternalDir + updateDirName + "/"))
            && (!getFileName(mExternalDir + updateDirName + "/"))) {
            Log.d(TAG, "getUpdateFileName Dir data file not found.");
            return false;
        }
        Log.d(TAG, "getUpdateFileName - mDataFileName: " + mDataFileName);
        Log.d(TAG, "getUpdateFileName - mDataFilePathName: " + mDataFilePathName);
        if (!isFileExists(mMd5FilePathName)) {
            Log.d(TAG, "getUpdateFileName check Dir md5 file fail.");
            return false;
        }
        Log.d(TAG, "getUpdateFileName - mMd5FilePathName: " + mMd5FilePathName);
        return true;
    }
    /**
     * get file and version
     * @param hardware
     * @return 0 if success
     */
    public static int prepareFileName(JNIBarcodeUpdate hardware) {
        if ("".equals(mDataFileName) || !isFileExists(mMd5FilePathName)) {
            if (!getUpdateFileName(getLHZWUpdateDirName())) {
                return -60;
            }
        }
        // read software version
        mSWVersionString = getLHZWSoftwareVersion();
        if (mSWVersionString == null || mSWVersionString.length() <= 0) {
            Log.d(TAG, "prepareFileName - read mSWVersionString fail.");
            return -40;
        } else {
            Log.d(TAG, "prepareFileName - mSWVersionString: " + mSWVersionString);
        }

        return 0;
    }
    /**
     * judge weather need to update
     * @param hardware
     * @return need return -100; no need return 0; other error.
     */
    public static int verifyLHZWSoftwareVersion(JNIBarcodeUpdate hardware) {
        int result = prepareFileName(hardware);
        if (result != 0) {
            Log.d(TAG, "verifyLHZWSoftwareVersion - prepareFileName error: " + result);
            return result;
        }
        // get module version
        int moduleVersionYear = Integer.valueOf(mSWVersionString.substring(0, 4));
        int moduleVersionDate = Integer.valueOf(mSWVersionString.substring(4, 8));
        Log.d(TAG, "verifyLHZWSoftwareVersion - moduleVersionYear: "
            + moduleVersionYear + " moduleVersionDate: " + moduleVersionDate);
        // get file version
        int fileVersionYear = Integer.valueOf(mDataFileName.substring(15, 19));
        int fileVersionDate = Integer.valueOf(mDataFileName.substring(19, 23));
        Log.d(TAG, "verifyLHZWSoftwareVersion - fileVersionYear: "
            + fileVersionYear + " fileVersionDate: " + fileVersionDate);
        // compare and update
        if (fileVersionYear > moduleVersionYear) {
            return -100;
        } else if (fileVersionYear == moduleVersionYear && fileVersionDate > moduleVersionDate) {
            return -100;
        } else {
            return 0;
        }
    }

    /**
     * set barcode baud, use host baud to open the device. then change
     * barcodeBaud
     *
     * @param hostBaud
     * @param barcodeBaud
     * @return 0 if success, -1 if open fails, otherwise the set baud error
     */
    public static int setLHZWBaud(JNIBarcodeUpdate hardware, int hostBaud, int barcodeBaud) {
        int fd;
        int result = 0;
        fd = hardware.jniOpenDevice(hostBaud);

        if (fd > 0) {
            int updateResult = hardware.jniSetBaud(fd, barcodeBaud);
            if (updateResult != 0) {
                Log.d(TAG, "setBarcodeBaud set baud: " + barcodeBaud + " fail.");
                result = updateResult;
                hardware.jniCloseDevice(fd);
                return result;
            } else {
                Log.d(TAG, "setBarcodeBaud set baud: " + barcodeBaud + " success.");
                result = updateResult;
            }
        } else {
            Log.d(TAG, "setBarcodeBaud open by hostbaud: " + hostBaud + " fail.");
            result = -1;
            return result;
        }

        int closeResult = hardware.jniCloseDevice(fd);
        if (closeResult != 0) {
            Log.d(TAG, "setBarcodeBaud close by hostbaud: " + hostBaud + " fail.");
        }
        return result;
    }

    public static boolean isLHZWModuleNormalBaud(JNIBarcodeUpdate hardware) {
        String version = getLHZWSoftwareVersionByNormalBaud(hardware);
        if (version != null && version.length() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isLHZWModuleUpdateBaud(JNIBarcodeUpdate hardware) {
        String version = getLHZWSoftwareVersionByUpdateBaud(hardware);
        if (version != null && version.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * update laser scanner modules
     *
     * @return 0 if success
     */
    public static int doUpdateLHZWModule(JNIBarcodeUpdate hardware) {
        int updateResult = -1;
        // open with update baud
        int fd = hardware.jniOpenDevice(LHZW_BAUD_UPDATE);
        if (fd <= 0) {
            Log.d(TAG, "doUpdateLHZWModule open fail.");
            return -1;
        }
        Log.d(TAG, "doUpdateLHZWModule open success.");
        if ("".equals(mDataFilePathName) || "".equals(mMd5FilePathName)) {
            int result = prepareFileName(hardware);
            if (result != 0) {
                Log.d(TAG, "doUpdateLHZWModule prepareFileName fail. result: " + result);
                hardware.jniCloseDevice(fd);
                return result;
            }
        }
        // update
        Log.d(TAG, "doUpdateLHZWModule Update Begin.");
        updateResult = hardware.jniUpdate(fd, mDataFilePathName.getBytes(), mMd5FilePathName.getBytes());
        Log.d(TAG, "doUpdateLHZWModule Update End. Result: " + updateResult);
        if (updateResult != 0) {
            Log.d(TAG, "doUpdateLHZWModule update fail. result: " + updateResult);
        } else {
            Log.d(TAG, "doUpdateLHZWModule update success.");
        }
        // close device
        int result = hardware.jniCloseDevice(fd);
        if (result != 0) {
            Log.d(TAG, "doUpdateLHZWModule end close fail.");
        } else {
            Log.d(TAG, "doUpdateLHZWModule end close success.");
        }

        return updateResult;
    }

    public static int updateLHZWModuleProcess(JNIBarcodeUpdate hardware) {
        int result = 0;
        if (isLHZWModuleNormalBaud(hardware)) {
            Log.d(TAG, "updateLHZWModuleProcess barcode module is normal baud, now change to update baud.");
            result = setLHZWBaud(hardware, LHZW_BAUD_NORMAL, LHZW_BAUD_UPDATE);
        } else if (isLHZWModuleUpdateBaud(hardware)) {
            Log.d(TAG, "updateLHZWModuleProcess barcode module is update baud, do not change.");
            result = 0;
        } else {
            return -900;
        }
        if (result == 0) {
            return doUpdateLHZWModule(hardware);
        } else {
            return result;
        }
    }

    public JNIBarcodeUpdate createBarcodeJNI() {
        return JNIBarcodeUpdate.getInstance();
    }

    /**
     * update lhzw modules
     * @param forceUpdate
     * @param scannerName name of the directory holding the update file
     * @return 0 if success, otherwise an error code
     */
    public static int updateLHZWModule(boolean forceUpdate, String scannerName) {
        Log.d(TAG, "updateLHZWModule begin... forceupdate? " + forceUpdate);
        int update = 0;
        if (!getUpdateFileName(scannerName)) {
            return -60;
        }
        // force update
        if (forceUpdate) {
            update = prepareFileName(mJNIBarcodeUpdate);
            if (update == 0) {
                update = updateLHZWModuleProcess(mJNIBarcodeUpdate);
                Log.d(TAG, "updateLHZWModule forceupdate. result: " + update);
            }
        } else {
            // judge need or not.
            update = verifyLHZWSoftwareVersion(mJNIBarcodeUpdate);
            if (-100 == update) {
                update = updateLHZWModuleProcess(mJNIBarcodeUpdate);
                Log.d(TAG, "updateLHZWModule need to update. result: " + update);
            }
        }
        return update;
    }

    /**
     * update lhzw modules
     * @param forceUpdate
     * @return 0 if success, otherwise an error code
     */
    public static int updateLHZWModule(boolean forceUpdate) {
        return updateLHZWModule(forceUpdate, getLHZWUpdateDirName());
    }

    /**
     * the update directory of the attached module: the one the special firmware table maps its
     * name to, else the name itself
     */
    private static String getLHZWUpdateDirName() {
        String scannerName = getLHZWScannerName();
        if (isLHZWSpecialFWCouldUpdate(scannerName)) {
            scannerName = mapLHZWSpecialFWToDes(scannerName);
        }
        return scannerName;
    }

    public static int doCheckUpdateFile(JNIBarcodeUpdate hardware) {
        int result = hardware.jniCheckFile(mDataFilePathName.getBytes(), mMd5FilePathName.getBytes());
        if (result != 0) {
            Log.d(TAG, "doCheckUpdateFile Dir error result: " + result);
        } else {
            Log.d(TAG, "doCheckUpdateFile result: " + result);
        }

        return result;
    }
    
    /**
     * check lhzw update file.
     * @param hardware
     * @param scannerName
     * @return check result, -60 if the update file is not found
     */
    public static int checkLHZWModuleUpdateFile(JNIBarcodeUpdate hardware, String scannerName) {
        if (getUpdateFileName(scannerName)) {
            return doCheckUpdateFile(hardware);
        }
        return -60;
    }

    /**
     * check lhzw update file.
     * @param scannerName
     * @return check result, -60 if the update file is not found
     */
    public static int checkLHZWModuleUpdateFile(String scannerName) {
    	return checkLHZWModuleUpdateFile(mJNIBarcodeUpdate, scannerName);
    }

    public static String getLHZWUpdateFileName(String scannerName) {
        if (getUpdateFileName(scannerName)) {
            return mDataFileName;
        }
        return "";
    }

    public static int verifyLHZWModuleSoftwareVersion() {
        return verifyLHZWSoftwareVersion(mJNIBarcodeUpdate);
    }

    public HardwareLHZWScanner(Context context) {
        mContext = context;
        mJNIBarcodeUpdate = createBarcodeJNI();
    }

}
