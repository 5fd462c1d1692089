package com.jalsatra.print.bean.config;

import java.io.Serializable;

/**
 * PRTBluetoothDevice
 */
public class PRTBluetoothDevice implements Serializable {

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 蓝牙mac地址
     */
    public String deviceId;

    /**
     * 打印机设备型号
     */
    public int printerDeviceModule;
}
