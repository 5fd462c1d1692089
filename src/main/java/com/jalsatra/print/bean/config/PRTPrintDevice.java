/*
 * Describes one printer: its address, name, state, paper size, buzzer settings, model, connection
 * type and USB ids. A Builder collects values, and build() passes it to the constructor, which
 * copies them into the public fields. A no-argument constructor leaves every field at its default,
 * for code that fills the fields directly. PRTUsbDevice reads id, deviceName, vendorId and
 * productId from this class.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

public class PRTPrintDevice extends AbsPRTBaseBean<PRTPrintDevice> {
    /** sqlite id */
    public Long id;
    /** 如蓝牙MAC地址 */
    public String address;
    /** 蓝牙与网络打印机的名称 */
    public String deviceName;
    /** 1=使用中，0=删除 */
     public Integer deviceType;
    /** 1=80纸0=58纸 */
    public Integer paperSize;
    /** 是否打开蜂鸣器响铃 */
    public boolean isOpenRing;
    /** 蜂鸣器响的声音--连续响的次数 */
    public Integer ringCount;
    /** 打印机机型：1=百胜58毫米；2=百胜80毫米 */
    public Integer printDeviceModel;
    /**
     * 连接类型
     * 1.bluetooth
     * 2.usb
     * 3.wifi
     * 4.USB_over_serial_port
     */
    public Integer printerConnectType;
    /**
     * USB vendor id, 0 by default; PRTUsbDevice copies it when built from this device, together
     * with productId.
     */
    public int vendorId;
    public int productId;
    /**
     * Copied from Builder.isUnable; false unless set.
     */
    public boolean isUnable;

    /**
     * Copies the builder's values by assignment; any field the builder does not carry keeps its
     * default.
     */
    public PRTPrintDevice(Builder builder) {
        id = builder.id;
        address = builder.address;
        deviceName = builder.deviceName;
        deviceType = builder.deviceType;
        paperSize = builder.paperSize;
        isOpenRing = builder.isOpenRing;
        ringCount = builder.ringCount;
        printDeviceModel = builder.printDeviceModel;
        isUnable = builder.isUnable;
    }

    public PRTPrintDevice() {
    }

    /**
     * Holds values until build(). Each setter returns this so calls chain, and every build() call
     * makes a fresh PRTPrintDevice.
     */
    public static class Builder {
        private Long id;
        private String address;
        private String deviceName;
        private Integer deviceType;
        private Integer paperSize;
        private boolean isOpenRing;
        private Integer ringCount;
        private Integer printDeviceModel;
        private boolean isUnable;

        public PRTPrintDevice build() {
            return new PRTPrintDevice(this);
        }

        /** sqlite id */
        public Builder id(Long val) { id = val; return this; }
        /** 如蓝牙MAC地址 */
        public Builder address(String val) { address = val; return this; }
        /** 蓝牙与网络打印机的名称 */
        public Builder deviceName(String val) { deviceName = val; return this; }
        /** 设备类型：1=使用中，0=删除 */
        public Builder deviceType(Integer val) { deviceType = val; return this; }
        /** 纸张尺寸：1=80纸0=58纸 */
        public Builder paperSize(Integer val) { paperSize = val; return this; }
        /** 是否打开蜂鸣器响铃 */
        public Builder openRing(boolean val) { isOpenRing = val; return this; }
        /** 蜂鸣器响的声音--连续响的次数 */
        public Builder ringCount(Integer val) { ringCount = val; return this; }
        /** 打印机机型：1=百胜58毫米；2=百胜80毫米 */
        public Builder printDeviceModel(Integer val) { printDeviceModel = val; return this; }

        public Builder isUnable(boolean val) { isUnable = val; return this; }
    }

    @Override
    public boolean isSame(PRTPrintDevice o) {
        return true;
    }
}
