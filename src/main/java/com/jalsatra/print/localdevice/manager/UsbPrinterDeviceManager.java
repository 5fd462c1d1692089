/*
 * Keeps one process-wide registry of USB printer ports, keyed by a vendorId_productId string.
 * findUsbPrinters filters the system USB device list through PrinterSupport. addPrinterPort uses
 * createUsbPrinterPort to choose a port class for a device, then stores that port and a
 * PRTUsbDevice under the same key. removePrinterPort closes the port and drops both entries.
 * Callers reach the registry through getPrinterInstance and look ports up later with
 * getPrinterPort, using a key built by getDeviceName.
 */
package com.jalsatra.print.localdevice.manager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.jalsatra.print.bean.config.PRTUsbDevice;
import com.jalsatra.print.localdevice.GPrinterUSBLabelPort;
import com.jalsatra.print.localdevice.GPrinterUSBReceiptPort;
import com.jalsatra.print.localdevice.RTPrinterUSBLabelPort;
import com.jalsatra.print.localdevice.RibbonUSBLabelPort;
import com.jalsatra.print.localdevice.WinposUSBLabelPort;
import com.jalsatra.print.localdevice.XPrinterUSBLabelPort;
import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UsbPrinterDeviceManager {
    /**
     * Holds the single instance created lazily by getPrinterInstance; nothing in this class resets
     * it, so both maps live as long as the instance does.
     */
    public static UsbPrinterDeviceManager mPrinter;
    /**
     * Both maps use the same getDeviceName key and are changed together in addPrinterPort and
     * removePrinterPort, so a key present in one is expected in the other.
     */
    Map<String, BaseUsbPrinterPort> usbPrinterPortMap = new ConcurrentHashMap<>();
    Map<String, PRTUsbDevice> usbDeviceMap = new ConcurrentHashMap<>();

    private UsbPrinterDeviceManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static UsbPrinterDeviceManager getPrinterInstance() {
        if (mPrinter == null) {
            mPrinter = new UsbPrinterDeviceManager();
        }
        return mPrinter;
    }

    /**
     * The tests run in this order and the first match wins, which matters where ID pairs overlap.
     * Vendor 1155 with product 22304 passes both the GPrinter label and Winpos tests, so it gets a
     * GPrinterUSBLabelPort. Vendor 1137 with product 85 passes both the GPrinter label and ribbon
     * tests, so it also gets a GPrinterUSBLabelPort. Returns null for a device that no test
     * accepts.
     */
    public BaseUsbPrinterPort createUsbPrinterPort(Context context, UsbDevice device, Handler handler) {
        if (PrinterSupport.UsbPrinterSupport.isGPinterUsbLabelPrinter(device)) {
            return new GPrinterUSBLabelPort(context, device, handler);
        } else if (PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(device)) {
            return new XPrinterUSBLabelPort(context, device, handler);
        } else if (PrinterSupport.UsbPrinterSupport.isGPinterUsbReceiptPrinter(device)) {
            return new GPrinterUSBReceiptPort(context, device, handler);
        } else if (PrinterSupport.UsbPrinterSupport.isWinposUsbLabelPrinter(device)) {
            return new WinposUSBLabelPort(context, device, handler);
        } else if (PrinterSupport.UsbPrinterSupport.isRTUsbLabelPrinter(device)) {
            return new RTPrinterUSBLabelPort(context, device, handler);
        } else if (PrinterSupport.UsbPrinterSupport.isUSBRibbonLabelPrinter(device)) {
            return new RibbonUSBLabelPort(context, device, handler);
        } else {
            return null;
        }
    }

    /**
     * The key holds only the IDs, so a second printer of the same model is treated as already
     * added and keeps the first one's port; returns true in both branches.
     */
    public boolean addPrinterPort(Context context, UsbDevice device, Handler handler) {
        if (usbPrinterPortMap.containsKey(getDeviceName(device))) {
            PLog.i("PRT_LogData", "PrinterInstance已存在：deviceName = " + device.getDeviceName() + ",deviceId = "
                    + device.getDeviceId() + ",deviceProductId = " + device.getProductId() + ",deviceVendorId = "
                    + device.getVendorId());
            return true;
        }
        PLog.i("PRT_LogData", "PrinterInstance新增：deviceName = " + device.getDeviceName() + ",deviceId = "
                + device.getDeviceId() + ",deviceProductId = " + device.getProductId());
        usbPrinterPortMap.put(getDeviceName(device), createUsbPrinterPort(context, device, handler));
        usbDeviceMap.put(getDeviceName(device), new PRTUsbDevice(device));
        return true;
    }

    /**
     * Closes the port before dropping it from the registry; returns false only when nothing was
     * registered under this device's key.
     */
    public boolean removePrinterPort(UsbDevice device) {
        if (usbPrinterPortMap.containsKey(getDeviceName(device))) {
            BaseUsbPrinterPort prt = usbPrinterPortMap.get(getDeviceName(device));
            if (prt != null) {
                prt.close();
            }
            usbPrinterPortMap.remove(getDeviceName(device));
            usbDeviceMap.remove(getDeviceName(device));
            PLog.i("PRT_LogData", "PrinterInstance已移除：deviceName = " + device.getDeviceName() + ",deviceId = "
                    + device.getDeviceId() + ",deviceProductId = " + device.getProductId());
            return true;
        } else {
            PLog.i("PRT_LogData", "PrinterInstance未发现");
            return false;
        }
    }

    /**
     * deviceName must be in the getDeviceName form, such as "26728_512", not the system path
     * returned by UsbDevice.getDeviceName; returns null when no port is stored under it.
     */
    public BaseUsbPrinterPort getPrinterPort(String deviceName) {
        return usbPrinterPortMap.get(deviceName);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller change the registry.
     */
    public Map<String, PRTUsbDevice> getUsbDeviceMap() {
        return usbDeviceMap;
    }

    /**
     * Example: vendor 26728 and product 512 give "26728_512"; the PRTUsbDevice overload builds the
     * same form from its stored IDs, so keys from either source match.
     */
    public static String getDeviceName(UsbDevice device) {
        return device.getVendorId() + "_" + device.getProductId();
    }

    public static String getDeviceName(PRTUsbDevice printerDevice) {
        return printerDevice.mVendorId + "_" + printerDevice.mProductId;
    }

    /*
     * 获取系统中已经连接的USB打印机
     */
    public static List<UsbDevice> findUsbPrinters(Context context) {
        // A null context yields an immutable empty list; otherwise the caller gets a new mutable
        // list.
        if (context == null) {
            return Collections.emptyList();
        }
        List<UsbDevice> mUsbDevices = new ArrayList<>();
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> mDeviceList = mUsbManager.getDeviceList();
        if (mDeviceList != null) {
            for (String key : mDeviceList.keySet()) {
                // Keeps only devices accepted by isUSBPrinter, which passes a device matching any
                // of the six family ID tests.
                if (mDeviceList.get(key) != null && PrinterSupport.UsbPrinterSupport.isUSBPrinter(mDeviceList.get(key))) {
                    mUsbDevices.add(mDeviceList.get(key));
                }
            }
        }
        return mUsbDevices;
    }
}
