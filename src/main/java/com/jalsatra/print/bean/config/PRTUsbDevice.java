/*
 * Serializable record of a USB printer's name, device id, product id and vendor id. It is built
 * either from an Android UsbDevice or from a stored PRTPrintDevice, and has getters and setters
 * over the same four fields.
 */
package com.jalsatra.print.bean.config;

import android.hardware.usb.UsbDevice;

import java.io.Serializable;

public class PRTUsbDevice implements Serializable {
    public String mName;
    public int mDeviceId;
    public int mProductId;
    public int mVendorId;

    public PRTUsbDevice() {
    }

    /**
     * A null device does not throw; it leaves the name null and all three ids at 0.
     */
    public PRTUsbDevice(UsbDevice device) {
        if (device != null) {
            this.mName = device.getDeviceName();
            this.mDeviceId = device.getDeviceId();
            this.mProductId = device.getProductId();
            this.mVendorId = device.getVendorId();
        }
    }

    /**
     * printDevice must be non-null, because its fields are read directly. The Long id is narrowed
     * with intValue(), which keeps only the low 32 bits, so an id of 4294967297 becomes 1. A null
     * id leaves mDeviceId at 0.
     */
    public PRTUsbDevice(PRTPrintDevice printDevice) {
        if (printDevice.id != null) {
            this.mDeviceId = printDevice.id.intValue();
        }
        this.mName = printDevice.deviceName;
        this.mProductId = printDevice.productId;
        this.mVendorId = printDevice.vendorId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public void setVendorId(int vendorId) {
        mVendorId = vendorId;
    }

}
