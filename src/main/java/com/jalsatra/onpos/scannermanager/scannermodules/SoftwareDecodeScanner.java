/*
 * Decides whether the terminal's barcode scanner is decoded in software and, if so, what to call
 * it, using an optional XML configuration file or, without one, a built-in table of USB vendor and
 * product IDs. getXmlFilePath picks the file, preferring the path on external storage over the one
 * under system, and every query looks it up and re-reads it on each call, since nothing is cached.
 * With a file present, its IdGroup entries replace the built-in table and its ForceSoftwareScanner
 * flag decides the common-scanner case. USB matching compares the requested IDs with the sysfs
 * attributes behind each video4linux device node.
 */
package com.jalsatra.onpos.scannermanager.scannermodules;

import android.util.Log;

import com.jalsatra.onpos.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Software decode scanner API
 *
 */
public class SoftwareDecodeScanner {

    private static final String TAG = "ScannerManager.SoftwareDecodeScanner";

    /**
     * Each row is vendor ID, product ID (both hex without a prefix) and the name returned by
     * getSoftwareDecodeUsbCameraScannerName; rows are tried top to bottom and the first connected
     * match wins.
     */
    private static final String[][] USB_CAMERA_ID_MATCH_RULES = {
            {"1e2f","9785","HeZhong USB HZV13362"},
            {"058f","3841","RuiSenSi USB"},
            {"090c","f37d","HeZhong USB 500W OLD"},
            {"058f","5608","HeZhong USB 200W OLD"},
    };
    /**
     * Minimum row width; rows shorter than this are skipped by the table loops so the three index
     * constants below never go out of bounds.
     */
    private static final int USB_CAMERA_ID_MATCH_RULES_LENGTH = 3;  //0: vendor ; 1: product ; 2: name
    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR = 0;
    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT = 1;
    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_NAME = 2;

    /**
     * Holds the four attributes of one IdGroup element while the parser is between its start and
     * end tags; addIDItem then copies them into a map.
     */
    private static class IDItems{
        String vendorId;
        String productId;
        String facingType;
        String description;
    }
    /**
     * Only IdGroup entries whose FacingType equals one of these two values, case-sensitively, take
     * part in USB matching.
     */
    private static final String FACTING_TYPE_SOFTWARE_SCANNER = "scanner";
    private static final String FACTING_TYPE_SOFTWARE_SCANNER_NEW = "scannernew";
    // Xml label
    private static final String UVC_ID_VENDOR_LABLE = "idVendor";
    private static final String UVC_ID_PRODUCT_LABLE = "idProduct";
    private static final String UVC_ID_FACINTTYPE_LABLE  = "facingType";
    private static final String UVC_ID_DESCRIPTION_LABLE  = "description";
    /**
     * Marker for an unusable ID; a parsed ID can't collide with it because isHexString rejects the
     * minus sign.
     */
    private static final int UVC_ID_INVALID  = -1;
    /**
     * Checked before the system path, so a file placed here overrides the built-in one.
     */
    private static final String UVC_XML_EXTERNAL_PATH = "/sdcard/etc/onpos_software_scanner.xml";
    private static final String UVC_XML_INTERNAL_PATH = "/system/etc/onpos_software_scanner.xml";
    /**
     * Compared case-sensitively, so support="TRUE" counts as false.
     */
    private static final String FORCE_SOFTWARE_SCANNER_SUPPORT_CONTENT = "true";
    /**
     * Requires a regular file; a directory at the path counts as absent.
     */
    private static boolean isFileExist(String path){
        File file = new File(path);
        return file.exists() && file.isFile();
    }
    /**
     * Returns true for an empty string, so callers must reject emptiness separately, as
     * convertStringToHex does.
     */
    private static boolean isHexString(String string) {
        if (string == null) {
            return false;
        }
        for (int i = 0; i < string.length(); i++) {
            if (( (string.charAt(i) < '0') || (string.charAt(i) > '9') )
                    && (string.charAt(i) < 'a' || string.charAt(i) > 'f')
                    && (string.charAt(i) < 'A' || string.charAt(i) > 'F')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 过滤不可见字符
     *
     * @param str
     * @return
     */
    public static String filterOutInVisableString(String str) {
        // Together with replaceAll this strips every whitespace character anywhere in the string,
        // for example " 1e\n2f" becomes "1e2f"; null yields an empty string.
        String regEx = "\\s*|\t|\r|\n";
        Pattern p = Pattern.compile(regEx);
        String result = "";
        if (str != null) {
            // 将不可见字符过滤掉
            result = p.matcher(str).replaceAll("");
        }
        return result;
    }

    /**
     * Turns a hex ID string into an int, or UVC_ID_INVALID when it is null, empty after stripping
     * whitespace, has a non-hex character such as the x in "0x1e2f", or is too large for an int.
     */
    private static int convertStringToHex(String idString){
        String filtered = filterOutInVisableString(idString);
        if (null != idString && !filtered.isEmpty() && isHexString(filtered)) {
            try {
                // Eight hex digits above 7fffffff throw NumberFormatException here and so also
                // become UVC_ID_INVALID.
                return Integer.valueOf(filtered,16);
            } catch (NumberFormatException e) {
                return UVC_ID_INVALID;
            }
        }else{
            return UVC_ID_INVALID;
        }
    }
    /**
     * True if any video device's USB parent reports both IDs; the sysfs values are parsed as hex,
     * so "1E2F" and "1e2f" match the same device.
     */
    public static boolean checkUsbCameraByID(String idVendorString, String idProductString) {

        // Convert String to Hex
        int idVendor = convertStringToHex(idVendorString);
        int idProduct = convertStringToHex(idProductString);
        boolean result = false;

        if(UVC_ID_INVALID == idVendor || UVC_ID_INVALID == idProduct){
            Log.w(TAG, "checkUsbCameraByID idVendor or idProduct have invalid value.");
            return false;
        }
        // Each entry here links into the device tree; resolving it and climbing three directories
        // reaches the USB device node that holds the idVendor and idProduct files.
        File dir = new File("/sys/class/video4linux/");
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // Skips entries that are not video device nodes.
            if (!file.getName().startsWith("video")) {
                continue;
            }
            try {
                String androidPath = (file.getCanonicalPath());
                // Any failure for one entry (unresolvable path, unreadable file, non-hex content)
                // is caught below and only that entry is skipped.
                String fingerPrint = Util.readFileContent(androidPath + "/../../../idVendor");
                int vId = Integer.parseInt(fingerPrint, 16);
                fingerPrint = Util.readFileContent(androidPath + "/../../../idProduct");
                int pId = Integer.parseInt(fingerPrint, 16);

                // The loop has no break, so once result is true it stays true while the remaining
                // entries are still read.
                if ((vId == idVendor)&& (pId == idProduct)) {
                    result = true;
                }
            }catch (Exception e){
                Log.d(TAG, "checkUsbCameraByID getCanonicalPath. Exception" + e);
            }
        }

        return result;
    }

    /**
     *
     * @Description: get Software Decode scanner name
     */
    public static String getSoftwareDecodeUsbCameraScannerName(){
        // Returned unchanged when nothing matches.
        String name = "Software USB module " + "Unknown";
        // When a configuration file exists the built-in table is not consulted at all, even if the
        // file lists no matching device.
        if(isXmlFileExist()){
            // Get UVC id from xml file
            name = getSoftwareDecodeUsbCameraScannerNameByXmlFile();
        }else{
            for (String[] idString : USB_CAMERA_ID_MATCH_RULES) {
                if (idString.length >= USB_CAMERA_ID_MATCH_RULES_LENGTH) {
                    if (checkUsbCameraByID(idString[USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR], idString[USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT])) {
                        name = idString[USB_CAMERA_ID_MATCH_RULES_INDEX_NAME];
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     *
     * @Description: is USB software scanner
     *
     * @return
     */
    public static boolean isSoftwareDecodeUsbCameraScanner(){
        // Same selection as getSoftwareDecodeUsbCameraScannerName: the XML file if present,
        // otherwise the built-in table, stopping at the first connected match.
        boolean is = false;
        if(isXmlFileExist()) {
            is = isSoftwareDecodeUsbCameraScannerByXmlFile();
        }else{
            for (String[] idString : USB_CAMERA_ID_MATCH_RULES) {
                if (idString.length >= USB_CAMERA_ID_MATCH_RULES_LENGTH) {
                    if (checkUsbCameraByID(idString[USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR], idString[USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT])) {
                        is = true;
                        break;
                    }
                }
            }
        }
        return is;
    }

    /**
     *
     * @Description: is common software scanner
     *
     * @return
     */
    public static boolean isCommonSoftwareDecodeScanner(){
        // Without a configuration file this is always true; with one it follows the
        // ForceSoftwareScanner flag, which is false if the element or attribute is missing.
        boolean is = true;
        if(isXmlFileExist()) {
            is = getXmlForceSoftwareScanner();
        }else{
            is = true;
        }
        return is;
    }

    /**
     * DVP is not support now
     * @return
     */
    public static boolean isSoftwareDecodeDvpCameraScanner() {
        return false;
    }
    /**
     * MIPI is not support now
     * @return
     */
    public static boolean isSoftwareDecodeMipiCameraScanner() {
        return false;
    }

    /*
     *Interface: for Generic Scanner
     */

    /**
     *
     * @Description: is software scanner
     *
     * @return
     */
    public static boolean isSoftwareDecodeScanner() {
        // Evaluated left to right with short-circuiting, so with no XML file the first call
        // returns true and no USB device is probed.
        return  isCommonSoftwareDecodeScanner()||
                isSoftwareDecodeUsbCameraScanner()||
                isSoftwareDecodeMipiCameraScanner() ||
                isSoftwareDecodeDvpCameraScanner();
    }

    /**
     *
     * @Description:  get connected software module name
     *
     * @return
     */
    public static String getSoftwareModuleName() {

        String name = "";
        // Building this message opens and parses the XML file once just for the version.
        Log.d(TAG, "getSoftwareModuleName --> xmlFilePath: "+ getXmlFilePath() + "  xmlVersion: "+getXmlVersion());

        // Order matters: a common scanner wins over a detected USB camera, so a USB name is only
        // returned when the XML file exists and sets ForceSoftwareScanner to something other than
        // "true".
        if(isCommonSoftwareDecodeScanner()){
            name = "Common Software Scanner";
        }else if(isSoftwareDecodeUsbCameraScanner()){
            name = getSoftwareDecodeUsbCameraScannerName();
        }else{
            // Both camera checks return false, so this branch always ends with "unknown".
            if(!isSoftwareDecodeMipiCameraScanner()){
                isSoftwareDecodeDvpCameraScanner();
            }
            name = "unknown";
        }
        return name;
    }

    /**
     *
     * @Description: is scanner type "Software"
     *
     */
    public static boolean isScannerModuleTypeSoftware(String moduleName){
        String mappingTypeName = ScannerModulesValues.mapModuleNameToType(moduleName);
        // Only the exact mapped type name counts as a software module.
        if (mappingTypeName.equals("Software Modules")) {
            return true;
        }
        return false;
    }

    /*
     *Interface: for software update
     */

    /**
     *
     * this method will do nothing
     */
    public static int verifySoftwareModuleSoftwareVersion(String name) {
        // Fixed return regardless of argument; the same -900 comes from the other update methods
        // below.
        return -900;
    }

    /**
     * this method will do nothing
     */
    public static int updateSoftwareModule(boolean dummy) {
        return -900;
    }

    /**
     * this method will do nothing
     */
    public static int checkSoftwareModuleUpdateFile(String filePath) {
        return -900;
    }

    /**
     * this method will do nothing
     */
    public static String getSoftwareModuleSoftwareVersion(String name) {
        return "not-support";
    }

    /**
     * this method will do nothing
     */
    public static String getSoftwareModuleUpdateFileName(String name) {
        return "not-support";
    }

    /**
     *
     * @Description:  get external xml file first. if not exist then use default xml in system.
     *
     * @return return "" if can not get any xml file
     */
    public static String getXmlFilePath(){
        // Never returns null; an empty string means neither file exists, which every XML reader
        // below checks before parsing.
        String xmlPath = "";

        if(isFileExist(UVC_XML_EXTERNAL_PATH)){
            xmlPath = UVC_XML_EXTERNAL_PATH;
        }else if(isFileExist(UVC_XML_INTERNAL_PATH)){
            xmlPath = UVC_XML_INTERNAL_PATH;
        }else{
            Log.d(TAG, "Do not hava any uvc scannera xml file exist.");
        }
        return xmlPath;
    }

    /**
     *
     * @Description:  is there any xml file exist
     *
     * @return
     */
    private static boolean isXmlFileExist(){
        boolean is = false;
        // Checks the file system on each call, so adding or removing a file changes later results
        // without a restart.
        String xmlPath = getXmlFilePath();
        if(xmlPath!=null && !"".equals(xmlPath)){
            is = true;
        }else{
            is = false;
        }
        return is;
    }


    /*
 *Interface: private function of getting infos from XML
 */

    /**
     *
     * @Description:  this method get the uvc id xml file version.
     *
     * @return
     */
    public static String getXmlVersion(){
        // Returns an empty string when no file exists, the attribute value of the last XmlVersion
        // element seen, or null if that element has no version attribute.
        String version = "";
        XmlPullParser xmlpp;
        String xmlFilePath = getXmlFilePath();
        if(xmlFilePath==null || "".equals(xmlFilePath)){
            return version;
        }
        FileInputStream mFileInputStream = null;
        try{
            xmlpp = XmlPullParserFactory.newInstance().newPullParser();
            mFileInputStream = new FileInputStream(xmlFilePath);
            xmlpp.setInput(mFileInputStream, "utf-8");
            int eventType=xmlpp.getEventType();
            // The whole document is walked, so a later XmlVersion element overwrites an earlier
            // one; a parse error ends the walk and keeps whatever was read before it.
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlpp.getName().equals("XmlVersion")) {
                            version = xmlpp.getAttributeValue(null, "version");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlpp.next();
            }
        }catch(Exception e){
            // Errors are only logged; the caller gets the partial result, and the finally block
            // still closes the stream.
            Log.e(TAG, "getXmlVersion Exception. " + e);
        }finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlVersion mFileInputStream close IOException. " + e);
                }
            }
        }
        return version;
    }

    /**
     *
     * @Description:  this method get the <ForceSoftwareScanner support="true/false" />
     *
     * @return
     */
    public static boolean getXmlForceSoftwareScanner(){
        // Stays empty if the element never appears, which yields false at the end.
        String support = "";
        XmlPullParser xmlpp;
        String xmlFilePath = getXmlFilePath();
        if(xmlFilePath==null || "".equals(xmlFilePath)){
            return false;
        }
        FileInputStream mFileInputStream = null;
        try{
            xmlpp = XmlPullParserFactory.newInstance().newPullParser();
            mFileInputStream = new FileInputStream(xmlFilePath);
            xmlpp.setInput(mFileInputStream, "utf-8");
            int eventType=xmlpp.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlpp.getName().equals("ForceSoftwareScanner")) {
                            support = xmlpp.getAttributeValue(null, "support");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlpp.next();
            }
        }catch(Exception e){
            Log.e(TAG, "getXmlForceSoftwareScanner Exception. " + e);
        }finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlForceSoftwareScanner mFileInputStream close IOException. " + e);
                }
            }
        }

        // A null support value, from an element without the attribute, also falls through to
        // false.
        if(FORCE_SOFTWARE_SCANNER_SUPPORT_CONTENT.equals(support)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns one map per complete IdGroup element in document order, keyed by the label
     * constants; on a parse error it returns the groups completed before the error, and an empty
     * list if none were.
     */
    private static List getUvcScannerXmlItemsList(String filePath){

        if(filePath == null){
            Log.w(TAG, "getUvcScannerXmlItemsList filePath is null.");
            return null;
        }
        String strId;		//tag name
        // Raw list of maps; callers cast each element back to Map and its values to String.
        List list = new ArrayList<Map>();
        FileInputStream mFileInputStream = null;
        try{
            XmlPullParser xmlpp;
            xmlpp = XmlPullParserFactory.newInstance().newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            xmlpp.setInput(mFileInputStream, "utf-8");
            // Created fresh at each IdGroup start tag; missing attributes stay null and are stored
            // as null map values.
            IDItems items = null;
            int eventType=xmlpp.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        strId = xmlpp.getName();
                        // The attribute names read here (VendorId, ProductId, ...) differ from the
                        // map keys they are stored under (idVendor, idProduct, ...).
                        if (strId.equals("IdGroup")) {
                            items = new IDItems();
                            items.vendorId = xmlpp.getAttributeValue(null, "VendorId");
                            items.productId = xmlpp.getAttributeValue(null, "ProductId");
                            items.facingType = xmlpp.getAttributeValue(null,"FacingType" );
                            items.description = xmlpp.getAttributeValue(null,"Description" );
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = xmlpp.getName();
                        // The null check skips an IdGroup end tag seen before any IdGroup start
                        // tag.
                        if ( null!=items && name.equals("IdGroup")) {
                            addIDItem(list, items);
                        }
                        break;
                }
                eventType = xmlpp.next();
            }

        }catch(Exception e){
            Log.e(TAG, "getUvcScannerXmlItemsList Exception. " + e);
        }finally {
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
     * Copies the four attributes under the label keys; HashMap accepts null values, so absent
     * attributes remain readable as null.
     */
    private static void addIDItem(List<Map> list, IDItems items){
        Map<String,Object> map = new HashMap<String, Object>();
        String vendorId = items.vendorId;
        String productId = items.productId;
        String facingType = items.facingType;
        String description = items.description;
        map.put(UVC_ID_VENDOR_LABLE,		vendorId);
        map.put(UVC_ID_PRODUCT_LABLE,		productId);
        map.put(UVC_ID_FACINTTYPE_LABLE,	facingType);
        map.put(UVC_ID_DESCRIPTION_LABLE,	description);
        list.add(map);
    }

    /**
     *
     * @Description: is USB software scanner
     *
     * @return
     */
    public static boolean isSoftwareDecodeUsbCameraScannerByXmlFile(){
        // Reads the XML file's IdGroup entries and returns true at the first scanner-facing entry
        // whose IDs match a connected USB video device.
        boolean is = false;
        String filePath = "";
        List idGroupList = new ArrayList<Map>();

        String xmlFilePath = getXmlFilePath();
        if(xmlFilePath==null || "".equals(xmlFilePath)){
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> Do not have any elecscale xml file.");
            return is;
        }else{
            filePath = xmlFilePath;
        }

        // read the id groups defined in the xml file
        idGroupList = getUvcScannerXmlItemsList(filePath);

        if (idGroupList == null || idGroupList.size() == 0) {
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> There is no item in xml file: "+xmlFilePath);
            return is;
        }

        // Entries with any other FacingType are ignored even if their IDs match a connected
        // device.
        for(int index=0; index < idGroupList.size(); index++){
            if(FACTING_TYPE_SOFTWARE_SCANNER.equals(((Map)idGroupList.get(index)).get(UVC_ID_FACINTTYPE_LABLE ))||
                    FACTING_TYPE_SOFTWARE_SCANNER_NEW.equals(((Map)idGroupList.get(index)).get(UVC_ID_FACINTTYPE_LABLE ))){
                // A missing or non-hex VendorId or ProductId makes checkUsbCameraByID return
                // false, so that entry simply doesn't match.
                if(checkUsbCameraByID((String)(((Map)idGroupList.get(index)).get(UVC_ID_VENDOR_LABLE)), (String)(((Map)idGroupList.get(index)).get(UVC_ID_PRODUCT_LABLE)))){
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    /**
     * Uses the same filtering and matching as isSoftwareDecodeUsbCameraScannerByXmlFile but
     * returns the matched entry's Description, or the default name when nothing matches.
     */
    public static String getSoftwareDecodeUsbCameraScannerNameByXmlFile(){
        String name = "Software USB module " + "Unknown";
        List idGroupList = new ArrayList<Map>();

        String xmlFilePath = SoftwareDecodeScanner.getXmlFilePath();
        if(xmlFilePath==null || "".equals(xmlFilePath)){
            Log.d(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> Do not have any elecscale xml file.");
            return name;
        }

        // read the id groups defined in the xml file
        idGroupList = getUvcScannerXmlItemsList(xmlFilePath);

        if (idGroupList == null || idGroupList.size() == 0) {
            Log.d(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> There is no item in xml file: "+xmlFilePath);
            return name;
        }
        // Entries are tried in file order, so the first matching entry decides the name.
        for(int index=0; index < idGroupList.size(); index++){
            if(FACTING_TYPE_SOFTWARE_SCANNER.equals(((Map)idGroupList.get(index)).get(UVC_ID_FACINTTYPE_LABLE )) ||
                    FACTING_TYPE_SOFTWARE_SCANNER_NEW.equals(((Map)idGroupList.get(index)).get(UVC_ID_FACINTTYPE_LABLE ))) {
                if(checkUsbCameraByID((String) (((Map) idGroupList.get(index)).get(UVC_ID_VENDOR_LABLE)), (String) (((Map) idGroupList.get(index)).get(UVC_ID_PRODUCT_LABLE)))){
                    // Without a Description the default name is kept and a warning logged.
                    if(((Map)idGroupList.get(index)).get(UVC_ID_DESCRIPTION_LABLE )!=null){
                        name = (String)((Map)idGroupList.get(index)).get(UVC_ID_DESCRIPTION_LABLE );
                    }else{
                        Log.w(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> Get device " + " idVendor: "+((Map)idGroupList.get(index)).get(UVC_ID_VENDOR_LABLE)
                        +" idProduct: "+((Map)idGroupList.get(index)).get(UVC_ID_PRODUCT_LABLE)+" but no name define in xmlfile: "+xmlFilePath);
                    }
                    // Stops at the first matching entry even when it had no Description, so later
                    // entries for the same IDs are never used.
                    break;
                }
            }
        }
        return name;
    }
}
