/*
 * Finds a board-specific XML file that describes hardware nodes and reads single attribute values
 * from it. getOnPosNodesValue gets the file path from getOnPosNodesXmlFileName. That method builds
 * the file name through getXmlFileName from a SoC system property, then tries the sdcard directory
 * before the system directory. The file is streamed with an XmlPullParser until the first element
 * whose tag equals the major type, and that element's attribute named by the minor type is
 * returned. Each lookup re-resolves and re-parses the file, and the mutable sdcard directory field
 * is the only state shared between calls.
 */
package com.jalsatra.onpos.utils;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
* 
*    nodes config like card reader, led and etc...
*/
public class NodesXml {

    private static final String TAG = "OnPosNodesXml";
    public final static boolean DEBUG = false;
    /**
     * Used when the SoC property is null or empty, so the lookup falls back to one shared file
     * name.
     */
    public static final String ONPOS_NODES_XML_DEFAULT_FILE = "onpos_nodes.xml";
    public static final String ONPOS_NODES_XML_SYSTEM_DIRECTORY = "/system/etc/";
    // A setting: the sdcard directory of the nodes file (runs off the device point it at a folder of theirs).
    public static String ONPOS_NODES_XML_SDCARD_DIRECTORY = "/sdcard/etc/";
    /**
     * Returned by getOnPosNodesXmlFileName when neither directory holds the file.
     * getOnPosNodesValue tests for it with equals before opening anything, so it must never match
     * a real path.
     */
    public static final String ONPOS_NODES_XML_NULL = "no-xml-file-exist";
    /**
     * With the suffix below this wraps the SoC value; a property value of "abc" gives
     * "onpos_nodes_abc.xml".
     */
    public static final String ONPOS_NODES_XML_FILE_PREFIX = "onpos_nodes_";
    public static final String ONPOS_NODES_XML_FILE_SUFFIX = ".xml";

    /**
     * These values are element tag names that getOnPosNodesValue compares against each START_TAG
     * name.
     */
    public static class XmlNodesMajorType{
        public static final String XML_NODES_XMLVERSION = "XmlVersion";
        public static final String XML_NODES_BOARD = "Board";
        public static final String XML_NODES_USB = "USB"; ;
        public static final String XML_NODES_MEMBERCARD = "MemberCard";
        public static final String XML_NODES_PSTN = "PSTN";
        public static final String XML_NODES_LED = "LED";
        public static final String XML_NODES_SPEAK = "Speak";
        public static final String XML_NODES_OTHERS = "Others";
        public static final String XML_NODES_SCANNER = "Scanner";
        public static final String XML_NODES_DOCKBATTERY = "DockBattery";
        public static final String XML_NODES_MCU = "MCU";
    }
    
    /**
     * These values are attribute names read from the matched element, and each belongs under one
     * major type, for example the LED element's LED1Red attribute.
     */
    public static class XmlNodesMinorType{
        public static final String XML_NODES_XMLVERSION_VERSION = "Version";
        public static final String XML_NODES_USB_PORT1 = "USBPort1";
        public static final String XML_NODES_USB_PORT2 = "USBPort2";
        public static final String XML_NODES_USB_PORT3 = "USBPort3";
        public static final String XML_NODES_USB_PORT4 = "USBPort4";
        public static final String XML_NODES_MEMBERCARD_I2CDEV = "MemberCardI2CDev";
        public static final String XML_NODES_MEMBERCARD_TTYDEV = "MemberCardTTYDev";
        public static final String XML_NODES_MEMBERCARD_RESETNFC = "MemberCardResetNFC";
        public static final String XML_NODES_MEMBERCARD_RESETPSAM = "MemberCardResetPSAM";
        public static final String XML_NODES_MEMBERCARD_BUZZER = "MemberCardBuzzer";
        public static final String XML_NODES_PSTN_DET = "PSTNDet";
        
        public static final String XML_NODES_PSTN_INTR = "PSTNIntr";
        public static final String XML_NODES_PSTN_STATUS = "PSTNStatus";
        public static final String XML_NODES_PSTN_VOLUME = "PSTNVolume";
        public static final String XML_NODES_PSTN_MUTE = "PSTNMute";
        public static final String XML_NODES_PSTN_HANDOFF = "PSTNHandOff";
        public static final String XML_NODES_PSTN_HANDON = "PSTNHandOn";
        public static final String XML_NODES_PSTN_HANDONDET = "PSTNSlaveHandonDet";
        public static final String XML_NODES_PSTN_HANDONDIAL = "PSTNHandOnDial";
        public static final String XML_NODES_PSTN_COMMINGCALL = "PSTNCommingCall";
        public static final String XML_NODES_SPEAK_VOLINTERNAL = "SpeakInternal";
        public static final String XML_NODES_SPEAK_VOLEXTERNAL = "SpeakExternal";
        public static final String XML_NODES_LED_1_RED = "LED1Red";
        public static final String XML_NODES_LED_1_BLUE = "LED1Blue";
        public static final String XML_NODES_LED_2_RED = "LED2Red";
        public static final String XML_NODES_LED_2_BLUE = "LED2Blue";
        public static final String XML_NODES_LED_3_RED = "LED3Red";
        public static final String XML_NODES_LED_3_BLUE = "LED3Blue";
        public static final String XML_NODES_LED_4_RED = "LED4Red";
        public static final String XML_NODES_LED_4_BLUE = "LED4Blue";
        public static final String XML_NODES_SCANNER_TRIGGER = "ScannerTrigger";
        public static final String XML_NODES_SCANNER_BUZZER = "ScannerBuzzer";
        public static final String XML_NODES_SCANNER_TTY = "ScannerTTY";
        public static final String XML_NODES_SCANNER_PWMLEDPATH = "ScannerPwmLedPath";
        public static final String XML_NODES_SCANNER_PWMLEDCONFIG = "ScannerPwmLedConfig";
        public static final String XML_NODES_SCANNER_FLICKERLEDPATH = "ScannerFlickerLedPath";
        public static final String XML_NODES_SCANNER_FLICKERLEDCONFIG = "ScannerFlickerLedConfig";
        public static final String XML_NODES_DOCKBATTERY_CAPACITY = "DockBatteryCapacity";
        public static final String XML_NODES_DOCKBATTERY_VOLTAGE = "DockBatteryVoltage";
        public static final String XML_NODES_DOCKBATTERY_STATUS = "DockBatteryStatus";
        public static final String XML_NODES_MCU_BOOT0 = "MCUBoot0";
        public static final String XML_NODES_MCU_RESET = "MCUReset";
        public static final String XML_NODES_MCU_TTY = "MCUTTY";
        public static final String XML_NODES_OTHERS_FEEDCPUIO = "OthersFeedCpuIO";
        public static final String XML_NODES_OTHERS_SDCARDPATH = "OthersSdcardPath";
        public static final String XML_NODES_OTHERS_EXTSPKDET = "OthersExtSpkDet";
        public static final String XML_NODES_OTHERS_CASHBOX1 = "OthersCashBox1";
        public static final String XML_NODES_OTHERS_CASHBOX2 = "OthersCashBox2";
        public static final String XML_NODES_OTHERS_DOCKDETECT = "OthersDockDetect";
        public static final String XML_NODES_OTHERS_TTYDB9 = "OthersTtyDb9";
        public static final String XML_NODES_OTHERS_LONDSPEAKONOFF = "OthersLoudspeakOnOff";
    }

    /**
     * File.exists is true for directories as well, so any existing path with the looked-up name
     * counts as found.
     */
    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        if (file.exists())
            return true;
        else
            return false;
    }
    /**
     * Only the file name is built here; the directory is chosen by getOnPosNodesXmlFileName.
     */
    public static String getXmlFileName(){
        String socString ;
        socString = SystemProperties.get(Values.PLATFORM_SOC_PROP);
        String onposNodesXmlFileName;
        if(socString != null && !socString.equals("")){
            onposNodesXmlFileName = ONPOS_NODES_XML_FILE_PREFIX + socString + ONPOS_NODES_XML_FILE_SUFFIX; 
        }else{
            onposNodesXmlFileName = ONPOS_NODES_XML_DEFAULT_FILE;
        }
        
        return onposNodesXmlFileName;
    }
    
    /**
     * The sdcard copy is checked first, so a file placed there overrides the one under
     * /system/etc/. For SoC "abc", "/sdcard/etc/onpos_nodes_abc.xml" wins over
     * "/system/etc/onpos_nodes_abc.xml". With neither present the sentinel is returned rather than
     * null.
     */
    public static String getOnPosNodesXmlFileName(){
        //get file from sdcard
        String filePath = ONPOS_NODES_XML_SDCARD_DIRECTORY + getXmlFileName();
        if(isFileExist(filePath)){
            return filePath;
        }else{
            //get file from system
            filePath = ONPOS_NODES_XML_SYSTEM_DIRECTORY + getXmlFileName();
            if(isFileExist(filePath)){
                return filePath;
            }else{
                filePath = ONPOS_NODES_XML_NULL;
            }
        }
        return filePath;
    }
    
    /**
     * The version is the Version attribute of the XmlVersion element, read through the same lookup
     * as every other node.
     */
    public static String getNodesXmlVersion(){
        return getOnPosNodesValue(XmlNodesMajorType.XML_NODES_XMLVERSION, XmlNodesMinorType.XML_NODES_XMLVERSION_VERSION);
    }
    
    /**
     * Returns the attribute value as a string, or Values.STRING_NOT_SUPPORT in every failure case,
     * so callers compare against that constant instead of checking for null.
     */
    public static String getOnPosNodesValue(String majorTypeName, String minorTypeName) {
        String onposNodesXmlFileName = getOnPosNodesXmlFileName();
        // The sentinel is not a real path, so it is caught here before a File is built from it.
        if (onposNodesXmlFileName.equals(ONPOS_NODES_XML_NULL)) {
            return Values.STRING_NOT_SUPPORT;
        }

        File file = new File(onposNodesXmlFileName);
        // The file is checked again because it may have gone between the path lookup and this
        // point.
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                XmlPullParser xmlPullParser = Xml.newPullParser();
                // A null encoding lets the parser take the encoding from the XML declaration or
                // the byte order mark.
                xmlPullParser.setInput(inputStream, null);
                int eventType = xmlPullParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            // Only the first element with this tag is read. If it lacks the
                            // attribute or has it empty, the result is not-supported even when a
                            // later element of the same name carries a value.
                            if (name.equals(majorTypeName)) {
                                String returnValue = xmlPullParser.getAttributeValue(null, minorTypeName);
                                if (returnValue != null && !returnValue.equals("")) {
                                    // Returning from inside the try still runs the finally block,
                                    // so the stream is closed on this path too.
                                    return returnValue;
                                } else {
                                    return Values.STRING_NOT_SUPPORT;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // next() advances to the following event; without it the loop would spin on
                    // the same START_TAG forever.
                    eventType = xmlPullParser.next();
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "getOnPosNodesValue NullPointerException. Failed parsing " + onposNodesXmlFileName, e);
            } catch (NumberFormatException e) {
                Log.e(TAG, "getOnPosNodesValue NumberFormatException. Failed parsing " + onposNodesXmlFileName, e);
            } catch (XmlPullParserException e) {
                Log.e(TAG, "getOnPosNodesValue XmlPullParserException. Failed parsing " + onposNodesXmlFileName, e);
            } catch (IOException e) {
                Log.e(TAG, "getOnPosNodesValue IOException. Failed parsing " + onposNodesXmlFileName, e);
            } catch(IndexOutOfBoundsException e){
            	Log.e(TAG, "getOnPosNodesValue IndexOutOfBoundsException. Failed parsing " + onposNodesXmlFileName, e);
            } finally {
                // inputStream stays null when the FileInputStream constructor throws, and then
                // there is nothing to close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "getOnPosNodesValue stream close IOException. " + e);
                    }
                }
            }
        } else {
            return Values.STRING_NOT_SUPPORT;
        }

        // Reached when the document ends with no element matching the major type, or after an
        // exception has been logged.
        return Values.STRING_NOT_SUPPORT;
    }
}
