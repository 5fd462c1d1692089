/*
 * Answers whether a USB device is one of three accepted vendor and product ID pairs and finds the
 * first attached device that is. It is a lazily created single instance that gets the USB service
 * from the TowerApplication instance on each lookup and keeps no other state.
 */
package com.eldalin.onkioskqsr.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.eldalin.onkioskqsr.common.TowerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @title: UsbDeviceListManager
 * @package: com.eldalin.onkioskqsr.print
 */
public class UsbDeviceListManager {
    private static UsbDeviceListManager instance;
    private static final int VENDOR_ID = 0x0483;
    private static final int PRODUCT_ID = 0x7540;
    private static final int VENDOR_ID_SPRINTER = 0x0483;
    private static final int PRODUCT_ID_SPRINTER = 0x5720;

    private static final int VENDOR_ID_KT2310 = 0x6869;
    private static final int PRODUCT_ID_KT2310 = 0x110;

    private UsbDeviceListManager() {}

    /**
     * Synchronized, so concurrent first calls still create just one instance.
     */
    public static synchronized UsbDeviceListManager getInstance() {
        if (null == instance) {
            instance = new UsbDeviceListManager();
        }
        return instance;
    }

    /**
     * Returns the first supported device in the order the device map iterates, or null if none is
     * attached.
     */
    public UsbDevice getSupportedDevice() {
        UsbManager usbManager = (UsbManager) TowerApplication.getInstance().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        List<UsbDevice> deviceLists = new ArrayList<>(deviceList.values());
        for (UsbDevice device : deviceLists) {
            if (isSupportedDevice(device)) {
                return device;
            }
        }
        return null;
    }

    /**
     * A device matches only when both its vendor ID and its product ID equal one of the three
     * constant pairs.
     */
    public boolean isSupportedDevice(UsbDevice device) {
        return ((VENDOR_ID == device.getVendorId()) && (PRODUCT_ID == device.getProductId()))
                || ((VENDOR_ID_KT2310 == device.getVendorId()) && (PRODUCT_ID_KT2310 == device.getProductId()))
                || ((VENDOR_ID_SPRINTER == device.getVendorId()) && (PRODUCT_ID_SPRINTER == device.getProductId()));
    }
}
