package com.jalsatra.onpos.settlementdesk;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;

import com.jalsatra.onpos.elecscalemanager.ElecScaleDeviceUtil;
import com.jalsatra.onpos.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Finds the settlement desk's USB serial node. The desk is the CH340 bridge with release number
 * 0x254 (the one the electronic scale's node scans leave out).
 */
public class SettlementDeskDeviceUtil {
    /** A setting: the sysfs tty class folder scanned for the desk (runs off the device point it elsewhere). */
    public static String TTY_ROOT = "/sys/class/tty/";
    private static final String XML_EXTERNAL_PATH = "/sdcard/etc/onpos_settlementdesk.xml";
    private static final String XML_INTERNAL_PATH = "/system/etc/onpos_settlementdesk.xml";
    private static final int GET_NODE_RETRY = 9;
    private static final int GET_NODE_INTERVAL = 5;

    public static class NodesInfo {
        String devicenode;
        int idvendor;
        int idproduct;
    }

    public static boolean isSettlementDeskDevice(UsbDevice usbDevice) {
        return usbDevice != null && ElecScaleDeviceUtil.ELECSCALE_DEWO_VID == usbDevice.getVendorId()
                && ElecScaleDeviceUtil.ELECSCALE_DEWO_PID == usbDevice.getProductId();
    }

    private static int readHex(String path) {
        String value = Util.readFileContent(path);
        return value == null ? -1 : Integer.parseInt(value, 16);
    }

    /** ttyACM nodes sit three directories below their USB device, ttyUSB nodes four. */
    public static NodesInfo getDeviceNodeInfo() {
        File[] ttys = new File(TTY_ROOT).listFiles();
        if (ttys == null) {
            return null;
        }
        for (File tty : ttys) {
            String up;
            if (tty.getName().startsWith("ttyACM")) {
                up = "/../../../";
            } else if (tty.getName().startsWith("ttyUSB")) {
                up = "/../../../../";
            } else {
                continue;
            }
            try {
                String usb = tty.getAbsolutePath() + up;
                int vid = readHex(usb + "idVendor");
                int pid = readHex(usb + "idProduct");
                if (vid == ElecScaleDeviceUtil.ELECSCALE_DEWO_VID && pid == ElecScaleDeviceUtil.ELECSCALE_DEWO_PID
                        && readHex(usb + "bcdDevice") == ElecScaleDeviceUtil.ELECSCALE_DEWO_BCDDEVICE) {
                    NodesInfo info = new NodesInfo();
                    info.devicenode = "/dev/" + tty.getName();
                    info.idvendor = vid;
                    info.idproduct = pid;
                    return info;
                }
            } catch (NumberFormatException e) {
                // not a USB serial node with readable ids
            }
        }
        return null;
    }

    public static NodesInfo getDeviceNodeInfoTimes() {
        NodesInfo info = null;
        for (int i = 0; i < GET_NODE_RETRY && info == null; i++) {
            info = getDeviceNodeInfo();
            if (info == null) {
                SystemClock.sleep(GET_NODE_INTERVAL);
            }
        }
        return info;
    }

    public static boolean isDeviceConnected() {
        return getDeviceNodeInfo() != null;
    }

    /** The desk's config file, the one on the sdcard first; "" when there is none. */
    public static String getXmlFilePath() {
        if (new File(XML_EXTERNAL_PATH).isFile()) {
            return XML_EXTERNAL_PATH;
        } else if (new File(XML_INTERNAL_PATH).isFile()) {
            return XML_INTERNAL_PATH;
        }
        return "";
    }

    /** The version attribute of the config file's XmlVersion tag; "" without a file. */
    public static String getXmlVersion() {
        String version = "";
        String path = getXmlFilePath();
        if ("".equals(path)) {
            return version;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "XmlVersion".equals(parser.getName())) {
                    version = parser.getAttributeValue(null, "version");
                }
            }
        } catch (Exception e) {
            // an unreadable file gives what was read so far
        }
        return version;
    }
}
