/*
 * Looks up per-device hardware settings from an XML file, preferring the copy under /sdcard/etc
 * and falling back to /system/etc. Every public query first resolves the path with getXmlFilePath,
 * then re-reads and re-parses the whole file through getXmlItemsList. That turns each Group
 * element into a map from the label constants to that element's attribute values. The query then
 * scans those maps in document order for entries whose BaseModel equals the caller's value. No
 * parsed data is cached between calls, so edits to the file are seen on the next query.
 */
package com.jalsatra.onpos.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Description : 匹配机型信息的Xml文件对应的类
 */
public class ModelMatchXml {
    /**
     * Log tag shared by every warning, error and debug message below.
     */
    private static final String TAG = "ModelMatchXml";
    private static final boolean DEBUG = false;
    /**
     * Checked first, so a file placed here overrides the one in the system directory.
     */
    private static final String MODEL_MATCH_XML_EXTERNAL_PATH = "/sdcard/etc/onpos_model_match.xml";
    private static final String MODEL_MATCH_XML_INTERNAL_PATH = "/system/etc/onpos_model_match.xml";

    /**
     * Each label is both the attribute name read from a Group element and the key stored in the
     * per-entry map; the matchItem and typeTag arguments of the queries must be one of these to
     * find anything.
     */
    public static final String MODEL_MATCH_LABLE_REALMODEL = "RealModel";
    public static final String MODEL_MATCH_LABLE_BASEMODEL = "BaseModel";
    public static final String MODEL_MATCH_LABLE_PLATFORMNAME = "PlatformName";
    public static final String MODEL_MATCH_LABLE_MOBILEDATASUPPORT = "MobileData";
    public static final String MODEL_MATCH_LABLE_PSTNSUPPORT = "PSTN";
    public static final String MODEL_MATCH_LABLE_DOCKBATTERY = "DockBattery";
    public static final String MODEL_MATCH_LABLE_INNERBATTERY = "InnerBattery";
    public static final String MODEL_MATCH_LABLE_INNERPRINTER = "InnerPrinter";
    public static final String MODEL_MATCH_LABLE_PRINTERCUTTERADJUST = "PrinterCutterAdjust";
    public static final String MODEL_MATCH_LABLE_SCANNERSUPPORT = "Scanner";
    public static final String MODEL_MATCH_LABLE_HARDWARESCANNERSUPPORT = "HardwareScanner";
    public static final String MODEL_MATCH_LABLE_WIFIPROBESUPPORT = "WifiProbe";
    public static final String MODEL_MATCH_LABLE_MEMBERCARDSUPPORT = "MemberCard";
    public static final String MODEL_MATCH_LABLE_DUALDISPLAYSUPPORT = "DualDisplay";
    public static final String MODEL_MATCH_LABLE_BOARDSEPARATION = "BoardSeparation";
    public static final String MODEL_MATCH_LABLE_USBHOSTDEVICE = "USBHostDevice";

    /**
     * Returns true only for an existing regular file; a directory at the same path counts as
     * absent, so the lookup moves on to the next location.
     */
    private static boolean isFileExist(String filePath) {
        boolean isFileExist = false;
        File resumeFile = new File(filePath);
        if (resumeFile.exists() && resumeFile.isFile()) {
            isFileExist = true;
        }
        return isFileExist;
    }

    /**
     * Returns the external path when that file exists, else the internal one, else the empty
     * string; callers treat the empty string as "no configuration".
     */
    public static String getXmlFilePath() {
        if (isFileExist(MODEL_MATCH_XML_EXTERNAL_PATH)) {
            // 优先使用外部存储目录下的配置文件
            return MODEL_MATCH_XML_EXTERNAL_PATH;
        } else if (isFileExist(MODEL_MATCH_XML_INTERNAL_PATH)) {
            // 外部存储目录下没有时，使用系统目录下的配置文件
            return MODEL_MATCH_XML_INTERNAL_PATH;
        } else {
            // 两个目录下都没有配置文件，返回空字符串
            return "";
        }
    }

    /**
     * 该项目中是否有对应机器的机器信息配置表文件
     */
    public static boolean isXmlFileExist() {
        // getXmlFilePath never returns null, so only the empty-string test decides the result
        // here.
        String filePath = getXmlFilePath();
        if (filePath != null && !"".equals(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Streams the file and returns the version attribute of the XmlVersion element, or the empty
     * string when no file exists.
     */
    public static String getXmlVersion() {
        String filePath = getXmlFilePath();
        String xmlVersion = "";
        // No file: return the empty default without opening anything.
        if (filePath == null || "".equals(filePath)) {
            return xmlVersion;
        }

        FileInputStream mFileInputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            // 设置xml文件的编码方式
            xmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        // If several XmlVersion elements appear, the last one wins; an element
                        // without a version attribute sets the result to null, because
                        // getAttributeValue returns null for a missing attribute.
                        if (tag.equals("XmlVersion")) {
                            xmlVersion = xmlPullParser.getAttributeValue(null, "version");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "getXmlVersion Exception. " + e);
        } finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlVersion mFileInputStream close IOException. " + e);
                }
            }
        }
        return xmlVersion;
    }

    /**
     * 保存匹配项数据的类对象
     */
    private static class MatchItems {
        /**
         * One field per label constant; each holds the raw attribute text from one Group element,
         * or null where the attribute is absent.
         */
        String realModel;
        String baseModel;
        String platformName;
        String mobileDataSupport;
        String PSTNSupport;
        String dockBattery;
        String innerBattery;
        String innerPrinter;
        String printerCutterAdjust;
        String scannerSupport;
        String hardwareScannerSupport;
        String wifiProbeSupport;
        String memberCardSupport;
        String dualDisplaySupport;
        String boardSeparation;
        String usbHostDevice;
    }

    /**
     * Copies one parsed Group into a new HashMap keyed by the label constants and appends it to
     * the list. Absent attributes are stored as null values, so a lookup cannot tell a missing
     * attribute from a missing key.
     */
    private static void addMatchItem(List<Map> xmlItemsList, MatchItems matchItems) {
        Map<String, String> mHashMap = new HashMap<String, String>();

        String realModel = matchItems.realModel;
        String baseModel = matchItems.baseModel;
        String platformName = matchItems.platformName;
        String mobileDataSupport = matchItems.mobileDataSupport;
        String PSTNSupport = matchItems.PSTNSupport;
        String dockBattery = matchItems.dockBattery;
        String innerBattery = matchItems.innerBattery;
        String innerPrinter = matchItems.innerPrinter;
        String printerCutterAdjust = matchItems.printerCutterAdjust;
        String scannerSupport = matchItems.scannerSupport;
        String hardwareScannerSupport = matchItems.hardwareScannerSupport;
        String wifiProbeSupport = matchItems.wifiProbeSupport;
        String memberCardSupport = matchItems.memberCardSupport;
        String dualDisplaySupport = matchItems.dualDisplaySupport;
        String boardSeparation = matchItems.boardSeparation;
        String usbHostDevice = matchItems.usbHostDevice;

        mHashMap.put(MODEL_MATCH_LABLE_REALMODEL, realModel);
        mHashMap.put(MODEL_MATCH_LABLE_BASEMODEL, baseModel);
        mHashMap.put(MODEL_MATCH_LABLE_PLATFORMNAME, platformName);
        mHashMap.put(MODEL_MATCH_LABLE_MOBILEDATASUPPORT, mobileDataSupport);
        mHashMap.put(MODEL_MATCH_LABLE_PSTNSUPPORT, PSTNSupport);
        mHashMap.put(MODEL_MATCH_LABLE_DOCKBATTERY, dockBattery);
        mHashMap.put(MODEL_MATCH_LABLE_INNERBATTERY, innerBattery);
        mHashMap.put(MODEL_MATCH_LABLE_INNERPRINTER, innerPrinter);
        mHashMap.put(MODEL_MATCH_LABLE_PRINTERCUTTERADJUST, printerCutterAdjust);
        mHashMap.put(MODEL_MATCH_LABLE_SCANNERSUPPORT, scannerSupport);
        mHashMap.put(MODEL_MATCH_LABLE_HARDWARESCANNERSUPPORT, hardwareScannerSupport);
        mHashMap.put(MODEL_MATCH_LABLE_WIFIPROBESUPPORT, wifiProbeSupport);
        mHashMap.put(MODEL_MATCH_LABLE_MEMBERCARDSUPPORT, memberCardSupport);
        mHashMap.put(MODEL_MATCH_LABLE_DUALDISPLAYSUPPORT, dualDisplaySupport);
        mHashMap.put(MODEL_MATCH_LABLE_BOARDSEPARATION, boardSeparation);
        mHashMap.put(MODEL_MATCH_LABLE_USBHOSTDEVICE, usbHostDevice);
        xmlItemsList.add(mHashMap);
    }

    /**
     * 解析配置文件，每个Group标签对应列表中的一个匹配项Map
     */
    private static List getXmlItemsList(String filePath) {
        List xmlItemsList = null;
        // A null path yields null rather than an empty list; callers check for both.
        if (filePath == null) {
            Log.w(TAG, "getXmlItemsList filePath is null.");
            return xmlItemsList;
        }
        // The list is created before parsing, so a failure part-way through still returns the
        // entries completed so far.
        xmlItemsList = new ArrayList<HashMap>();

        FileInputStream mFileInputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            // 设置xml文件的编码方式
            xmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            // Holds the Group being built between its start tag and its end tag.
            MatchItems matchItems = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        // Only attributes on the Group start tag are read; child elements and text
                        // inside a Group are ignored.
                        if (tag.equals("Group")) {
                            matchItems = new MatchItems();
                            matchItems.realModel = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_REALMODEL);
                            matchItems.baseModel = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_BASEMODEL);
                            matchItems.platformName = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_PLATFORMNAME);
                            matchItems.mobileDataSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_MOBILEDATASUPPORT);
                            matchItems.PSTNSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_PSTNSUPPORT);

                            matchItems.dockBattery = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_DOCKBATTERY);
                            matchItems.innerBattery = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_INNERBATTERY);

                            matchItems.innerPrinter = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_INNERPRINTER);
                            matchItems.printerCutterAdjust = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_PRINTERCUTTERADJUST);
                            matchItems.scannerSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_SCANNERSUPPORT);
                            matchItems.hardwareScannerSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_HARDWARESCANNERSUPPORT);
                            matchItems.wifiProbeSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_WIFIPROBESUPPORT);
                            matchItems.memberCardSupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_MEMBERCARDSUPPORT);
                            matchItems.dualDisplaySupport = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_DUALDISPLAYSUPPORT);
                            matchItems.boardSeparation = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_BOARDSEPARATION);
                            matchItems.usbHostDevice = xmlPullParser.getAttributeValue(null, MODEL_MATCH_LABLE_USBHOSTDEVICE);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String end_tag = xmlPullParser.getName();
                        // An entry is added only when its Group end tag is reached, so a Group cut
                        // off by a parse error is dropped. The null check skips a closing Group
                        // that has no opening one.
                        if (matchItems != null && end_tag.equals("Group")) {
                            addMatchItem(xmlItemsList, matchItems);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "getXmlItemsList Exception. " + e);
        } finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlItemsList mFileInputStream close IOException. " + e);
                }
            }
        }
        return xmlItemsList;
    }

    /**
     * 根据配置文件中设置的项目，需要判断其对应机型的此项目配置项是否都相同而有不同
     * 1. 需要遍历该对应机型不同机型下此项的配置结果是否相同
     */
    public static boolean shouldCheckItemByXml(String baseModel, String matchItem) {
        // Returns true when entries sharing baseModel disagree on matchItem. The first matching
        // entry sets the reference value, and every later matching entry is compared against it.
        // Example: three entries for baseModel "A" carrying "X", "X", "Y" return true at the
        // third; all "X" returns false.
        List<Map> xmlItemsList = new ArrayList<Map>();
        // Stays empty until the first matching entry is seen.
        String lastMatchItem = "";
        boolean hasLastMatchItem = false;

        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "shouldCheckItemByXml --> Do not have any model match xml file.");
            // Without a file there is nothing to compare, so no check is requested.
            return false;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "shouldCheckItemByXml --> There is no item in xml file: " + filePath);
            return false;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            // baseModel must be non-null whenever the list has entries, since equals is called on
            // it; entries with no BaseModel attribute never match.
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))) {
                // The first matching entry is then compared with itself, which always passes, so
                // at least two matching entries are needed to return true.
                if (!hasLastMatchItem) {
                    lastMatchItem = (String) xmlItemsList.get(i).get(matchItem);
                    hasLastMatchItem = true;
                }
                // TextUtils.equals treats two nulls as equal, so entries that all lack the
                // attribute do not count as differing.
                if (!TextUtils.equals(lastMatchItem, (String) xmlItemsList.get(i).get(matchItem))) {
                    return true;
                }
            }
        }
        // Reached with no matching entry, with a single one, or when all matching entries agree.
        return false;
    }

    /**
     * 根据配置文件中设置的项目，提供其对应机型的此项目配置项的值
     * 1. 不需要遍历该对应机型不同机型下此项的配置结果是否相同
     */
    public static String getModelMatchItemCommonByXml(String baseModel, String matchItem) {
        // The initial empty list is replaced by the parse result below.
        List<Map> xmlItemsList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "getModelMatchItemCommonByXml --> Do not have any model match xml file.");
            // Values.STRING_NOT_SUPPORT is returned for every "not found" case: no file, no
            // entries, or no entry for baseModel.
            return Values.STRING_NOT_SUPPORT;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "getModelMatchItemCommonByXml --> There is no item in xml file: " + filePath);
            return Values.STRING_NOT_SUPPORT;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))) {
                // The first entry in document order with this baseModel decides the value, even if
                // later entries differ. If that entry lacks the attribute, null is returned rather
                // than STRING_NOT_SUPPORT.
                return (String) xmlItemsList.get(i).get(matchItem);
            }
        }
        return Values.STRING_NOT_SUPPORT;
    }

    /**
     * 提供一个机型条件，通过配置信息来找到对应的机器的名字是啥
     */
    public static String getModelRealNameByXml(String baseModel, String mobileData, String pstn) {
        // Finds the RealModel of the first entry whose BaseModel, MobileData and PSTN attributes
        // all equal the arguments exactly, case included.
        List<Map> xmlItemsList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "getModelRealNameByXml --> Do not have any model match xml file.");
            return Values.STRING_NOT_SUPPORT;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "getModelRealNameByXml --> There is no item in xml file: " + filePath);
            return Values.STRING_NOT_SUPPORT;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            // Thanks to short-circuit evaluation, mobileData and pstn are dereferenced only for
            // entries whose BaseModel already matched; they must then be non-null.
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))
                    && mobileData.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_MOBILEDATASUPPORT))
                    && pstn.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_PSTNSUPPORT))) {
                // Returns null if the matching entry has no RealModel attribute.
                return (String) xmlItemsList.get(i).get(MODEL_MATCH_LABLE_REALMODEL);
            }
        }
        // No entry matched all three conditions.
        return Values.STRING_NOT_SUPPORT;
    }

    /**
     * 提供一个机型条件，通过配置信息来找到对应的机器的名字是啥
     * 1. 在上面的条件之外还需要匹配双屏配置项
     */
    public static String getModelRealNameByXml(String baseModel, String mobileData, String pstn, String dualDisplay) {
        // Same search as the three-argument overload with DualDisplay added as a fourth condition.
        // An entry lacking the DualDisplay attribute never matches here, though it could match in
        // the three-argument form.
        List<Map> xmlItemsList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "getModelRealNameByXml --> Do not have any model match xml file.");
            return Values.STRING_NOT_SUPPORT;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "getModelRealNameByXml --> There is no item in xml file: " + filePath);
            return Values.STRING_NOT_SUPPORT;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))
                    && mobileData.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_MOBILEDATASUPPORT))
                    && pstn.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_PSTNSUPPORT))
                    && dualDisplay.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_DUALDISPLAYSUPPORT))) {
                // The first entry in document order meeting all four conditions wins.
                return (String) xmlItemsList.get(i).get(MODEL_MATCH_LABLE_REALMODEL);
            }
        }
        return Values.STRING_NOT_SUPPORT;
    }

    /**
     * 对应的项目是否是支持的
     */
    public static boolean isItemSupportCheckByXml(String baseModel, String typeTag) {
        // Returns true if any entry for baseModel has exactly Values.STRING_SUPPORT under typeTag,
        // not only the first such entry.
        List<Map> xmlItemsList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "isItemSupportCheckByXml --> Do not have any model match xml file.");
            // Without a file, every item reads as unsupported.
            return false;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "isItemSupportCheckByXml --> There is no item(" + typeTag + ") in xml file(" + filePath + ")");
            return false;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            // Values.STRING_SUPPORT is the receiver of equals, so a missing attribute (null)
            // simply fails the match. An unknown typeTag likewise yields false.
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))
                    && Values.STRING_SUPPORT.equals(xmlItemsList.get(i).get(typeTag))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1. 对于某个机型基础平台名称，是否存在与之匹配的配置项
     */
    public static boolean isOnPosMachineByXml(String baseModel, String externalName) {
        // Returns true if some entry has both this BaseModel and a PlatformName equal to
        // externalName.
        List<Map> xmlItemsList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)) {
            Log.d(TAG, "isOnPosMachineByXml --> Do not have any model match xml file.");
            // Returns false with no file, so every device is then reported as not matching.
            return false;
        }
        xmlItemsList = getXmlItemsList(filePath);
        if (xmlItemsList == null || xmlItemsList.size() == 0) {
            Log.d(TAG, "isOnPosMachineByXml --> There is no item in xml file: " + filePath);
            return false;
        }
        for (int i = 0; i < xmlItemsList.size(); i++) {
            // Both comparisons are exact and case-sensitive; a null externalName throws only once
            // an entry's BaseModel has matched.
            if (baseModel.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_BASEMODEL))
                    && externalName.equals(xmlItemsList.get(i).get(MODEL_MATCH_LABLE_PLATFORMNAME))) {
                return true;
            }
        }
        // No entry paired this baseModel with this platform name.
        return false;
    }
}
