/*
 * Checks whether a USB video device listed in an XML config file is attached, and reports that
 * device's description. getXmlFilePath picks the config file, getUvcScannerXmlItemsList parses
 * each IdGroup element into a string map through addIDItem, and the two public methods filter
 * those maps by facing type. For each entry that passes, checkUsbCameraByID turns the hex ID
 * strings into ints and compares them with the IDs sysfs reports for each video device. No state
 * is kept between calls, so every public call re-reads the file and rescans the devices.
 */
package com.alleza.cameradecode;

import android.util.Log;

import com.jalsatra.onpos.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExternalSoftwareScanner {
    private static final String TAG = "ExternalSoftwareScanner";
    public static final String MODULE_NAME_UNKNOWN = "unknown";

    /**
     * The /sdcard copy takes precedence over the /system copy; see getXmlFilePath.
     */
    private static final String UVC_XML_EXTERNAL_PATH = "/sdcard/etc/onpos_software_scanner.xml";
    private static final String UVC_XML_INTERNAL_PATH = "/system/etc/onpos_software_scanner.xml";

    /**
     * Sentinel that convertStringToHex returns for any ID string it cannot parse;
     * checkUsbCameraByID rejects an entry when either ID equals it.
     */
    private final static int UVC_ID_INVALID = -1;
    /**
     * Keys of the per-entry maps that addIDItem builds and the public lookup methods read back.
     */
    private final static String UVC_ID_VENDOR_LABLE = "idVendor";
    private final static String UVC_ID_PRODUCT_LABLE = "idProduct";
    private final static String UVC_ID_FACINTTYPE_LABLE = "facingType";
    private final static String UVC_ID_DESCRIPTION_LABLE = "description";
    /**
     * An entry is considered only if its FacingType attribute exactly equals one of these two
     * strings; the comparison is case-sensitive.
     */
    private static final String EXTERNAL_SOFTWARE_FACTING_TYPE = "scannerext";
    private static final String EXTERNAL_SOFTWARE_FACTING_TYPE_OLD = "back";

    /**
     * Only regular files count, so a directory at a config path is treated as absent.
     */
    private static boolean isFileExist(final String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Returns the first existing config path, trying /sdcard before /system, or an empty string
     * when neither exists; callers test for the empty string as well as for null.
     */
    private static String getXmlFilePath() {
        if (isFileExist(UVC_XML_EXTERNAL_PATH)) {
            return UVC_XML_EXTERNAL_PATH;
        } else if (isFileExist(UVC_XML_INTERNAL_PATH)) {
            return UVC_XML_INTERNAL_PATH;
        } else {
            Log.d(TAG, "Do not hava any uvc scannera xml file exist.");
            return "";
        }
    }

    /**
     * Pull-parses the config into one map per IdGroup element, in document order. A null path
     * returns null. An unreadable or malformed file is logged and yields the entries completed
     * before the error, possibly none, so callers check both null and size.
     */
    private static List getUvcScannerXmlItemsList(String filePath) {
        List list = new ArrayList<Map>();
        FileInputStream mFileInputStream = null;
        if (filePath == null) {
            Log.w(TAG, "getUvcScannerXmlItemsList filePath is null.");
            return null;
        }

        try {
            IDItems itemInfo = null;
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            parser.setInput(mFileInputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // Each IdGroup start tag begins a fresh record from its VendorId, ProductId,
                    // FacingType and Description attributes, and a missing attribute leaves that
                    // field null; any other start tag is ignored.
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equals("IdGroup")) {
                            itemInfo = new IDItems();
                            itemInfo.idvendor = parser.getAttributeValue(null, "VendorId");
                            itemInfo.idproduct = parser.getAttributeValue(null, "ProductId");
                            itemInfo.facingtype = parser.getAttributeValue(null, "FacingType");
                            itemInfo.description = parser.getAttributeValue(null, "Description");
                        }
                        break;
                    // A record is stored only when its IdGroup end tag arrives, so an element cut
                    // short by a parse error is never added.
                    case XmlPullParser.END_TAG:
                        String tag = parser.getName();
                        if (itemInfo != null && tag.equals("IdGroup")) {
                            addIDItem(list, itemInfo);
                        }
                        break;
                    default:
                        break;

                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "getUvcScannerXmlItemsList Exception. " + e);
        } finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getUvcScannerXmlItemsList mFileInputStream close IOException. " + e);
                }
            }
        }

        return list;
    }

    /**
     * Holds one IdGroup's raw attribute strings between its start and end tags.
     */
    private static class IDItems {
        String idvendor;
        String idproduct;
        String facingtype;
        String description;
    }

    /**
     * Copies the record into a HashMap keyed by the label constants. A missing attribute is stored
     * as a null value, which later fails the facing-type test or converts to UVC_ID_INVALID.
     */
    private static void addIDItem(List<Map> list, IDItems itemInfo) {
        Map<String, String> map = new HashMap<String, String>();
        String idvendor = itemInfo.idvendor;
        String idproduct = itemInfo.idproduct;
        String facingtype = itemInfo.facingtype;
        String desctiption = itemInfo.description;
        map.put(UVC_ID_VENDOR_LABLE, idvendor);
        map.put(UVC_ID_PRODUCT_LABLE, idproduct);
        map.put(UVC_ID_FACINTTYPE_LABLE, facingtype);
        map.put(UVC_ID_DESCRIPTION_LABLE, desctiption);
        list.add(map);
    }

    /**
     * Removes all whitespace, interior spaces and line breaks included, so " 0a 5f " with a
     * trailing newline becomes "0a5f"; a null input yields an empty string.
     */
    private static String filterOutInVisableString(String itemString) {
        String afterFilterString = "";
        Pattern filterOutHexStringPattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher mFilterOutHexStringMatcher;

        if (itemString != null) {
            mFilterOutHexStringMatcher = filterOutHexStringPattern.matcher(itemString);
            afterFilterString = mFilterOutHexStringMatcher.replaceAll("");
        }
        return afterFilterString;
    }

    /**
     * Returns true only when every character is 0-9, a-f or A-F; an empty string passes and is
     * then rejected by the parse in convertStringToHex.
     */
    private static boolean isHexString(String itemString) {
        boolean isHexString = true;
        if (itemString == null) {
            return false;
        }
        int len = itemString.length();
        char mCheneChar;
        for (int i = 0; i < len; i++) {
            mCheneChar = itemString.charAt(i);
            if ((mCheneChar < '0' || mCheneChar > '9')
                    && (mCheneChar < 'a' || mCheneChar > 'f')
                    && (mCheneChar < 'A' || mCheneChar > 'F')) {
                isHexString = false;
                break;
            }
        }
        return isHexString;
    }

    /**
     * Parses an ID as hexadecimal after stripping whitespace. Example: " 0a5f" becomes "0a5f" and
     * parses to 2655. "12g4" fails the hex check. An empty string throws NumberFormatException,
     * and so does "FFFFFFFF" because it exceeds the int range. Each of these failures returns
     * UVC_ID_INVALID.
     */
    private static int convertStringToHex(String itemString) {
        String afterFilterString = "";
        int intValue = UVC_ID_INVALID;
        if(itemString != null) {
            afterFilterString = filterOutInVisableString(itemString);

            if(isHexString(afterFilterString)) {
                try {
                    intValue = Integer.valueOf(afterFilterString, 16).intValue();
                } catch (NumberFormatException e) {
                    intValue = UVC_ID_INVALID;
                }
            }
        }
        return intValue;
    }

    /**
     * Returns true if any video* entry under /sys/class/video4linux has idVendor and idProduct
     * files, three levels above its canonical path, that parse as hex to the requested pair.
     * Entries whose ID files cannot be read or parsed are logged and skipped, and an unlistable
     * directory returns false.
     */
    private static boolean checkUsbCameraByID(String vid, String pid) {
        String prefix = "/sys/class/video4linux/";
        int idVendor = convertStringToHex(vid);
        int idProduct = convertStringToHex(pid);
        boolean isMatchFound = false;

        if ((UVC_ID_INVALID == idVendor) || (UVC_ID_INVALID == idProduct)) {
            Log.w(TAG, "checkUsbCameraByID idVendor or idProduct have invalid value.");
            return false;
        }

        File[] files = new File(prefix).listFiles();
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.getName().startsWith("video")) {
                try {
                    // getCanonicalPath resolves the sysfs symlink first, so the ../../.. walk
                    // starts from the resolved device directory and not from the link under
                    // /sys/class.
                    int deviceVid = Integer.parseInt(Util.readFileContent(file.getCanonicalPath() + "/../../../idVendor"), 16);
                    int deviceVpid = Integer.parseInt(Util.readFileContent(file.getCanonicalPath() + "/../../../idProduct"), 16);

                    if ((deviceVid == idVendor) && (deviceVpid == idProduct)) {
                        isMatchFound = true;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "checkUsbCameraByID getCanonicalPath. Exception" + e);
                }
            }
        }
        return isMatchFound;
    }

    /**
     * Returns true when the config holds at least one entry with facing type back or scannerext
     * whose IDs match an attached video device; entries are tried in file order and the search
     * stops at the first match.
     */
    public static boolean isExternalSoftwareDecodeScanner() {
        List<Map> uvcXmlItemsList = new ArrayList<Map>();
        String isExternalSoftwareDecodeScannerFilePath = getXmlFilePath();

        //check xml file
        if (isExternalSoftwareDecodeScannerFilePath == null || "".equals(isExternalSoftwareDecodeScannerFilePath)) {
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> Do not have any elecscale xml file.");
            return false;
        }

        //get items from list
        uvcXmlItemsList = getUvcScannerXmlItemsList(isExternalSoftwareDecodeScannerFilePath);
        if (uvcXmlItemsList == null || uvcXmlItemsList.size() == 0) {
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> There is no item in xml file: " + isExternalSoftwareDecodeScannerFilePath);
            return false;
        }

        //find specify device
        for (int i = 0; i < uvcXmlItemsList.size(); i++) {
            // A null facing type never equals either constant, so entries without the attribute
            // are skipped.
            if (EXTERNAL_SOFTWARE_FACTING_TYPE_OLD.equals(uvcXmlItemsList.get(i).get(UVC_ID_FACINTTYPE_LABLE)) || EXTERNAL_SOFTWARE_FACTING_TYPE.equals(uvcXmlItemsList.get(i).get(UVC_ID_FACINTTYPE_LABLE)) ) {
                if(checkUsbCameraByID((String)uvcXmlItemsList.get(i).get(UVC_ID_VENDOR_LABLE), (String)uvcXmlItemsList.get(i).get(UVC_ID_PRODUCT_LABLE)) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same search as isExternalSoftwareDecodeScanner but returns the Description of the
     * first matching entry. It returns MODULE_NAME_UNKNOWN when there is no config, no entries or
     * no match, and also when the first match has no Description, without trying later entries.
     */
    public static String getExternalSoftwareDecodeScannerName() {
        List<Map> uvcXmlItemsList = new ArrayList<Map>();
        String isExternalSoftwareDecodeScannerFilePath = getXmlFilePath();

        //check xml file
        if (isExternalSoftwareDecodeScannerFilePath == null || "".equals(isExternalSoftwareDecodeScannerFilePath)) {
            Log.d(TAG, "getExternalSoftwareDecodeScannerName --> Do not have any elecscale xml file.");
            return MODULE_NAME_UNKNOWN;
        }

        //get items from list
        uvcXmlItemsList = getUvcScannerXmlItemsList(isExternalSoftwareDecodeScannerFilePath);
        if (uvcXmlItemsList == null || uvcXmlItemsList.size() == 0) {
            Log.d(TAG, "getExternalSoftwareDecodeScannerName --> There is no item in xml file: " + isExternalSoftwareDecodeScannerFilePath);
            return MODULE_NAME_UNKNOWN;
        }

        //find specify device
        for (int i = 0; i < uvcXmlItemsList.size(); i++) {
            if (EXTERNAL_SOFTWARE_FACTING_TYPE_OLD.equals(uvcXmlItemsList.get(i).get(UVC_ID_FACINTTYPE_LABLE)) || EXTERNAL_SOFTWARE_FACTING_TYPE.equals(uvcXmlItemsList.get(i).get(UVC_ID_FACINTTYPE_LABLE))) {
                if(checkUsbCameraByID((String)uvcXmlItemsList.get(i).get(UVC_ID_VENDOR_LABLE), (String)uvcXmlItemsList.get(i).get(UVC_ID_PRODUCT_LABLE)) ) {
                    if(uvcXmlItemsList.get(i).get(UVC_ID_DESCRIPTION_LABLE) != null) {
                        return (String)uvcXmlItemsList.get(i).get(UVC_ID_DESCRIPTION_LABLE);
                    } else {
                        Log.w(TAG, "getExternalSoftwareDecodeScannerName --> Get device "
                                + " idVendor: " + uvcXmlItemsList.get(i).get(UVC_ID_VENDOR_LABLE)
                                + " idProduct: " + uvcXmlItemsList.get(i).get(UVC_ID_PRODUCT_LABLE)
                                + " but no name define in xmlfile: " + isExternalSoftwareDecodeScannerFilePath);
                        return MODULE_NAME_UNKNOWN;
                    }
                }
            }
        }
        return MODULE_NAME_UNKNOWN;
    }
}
