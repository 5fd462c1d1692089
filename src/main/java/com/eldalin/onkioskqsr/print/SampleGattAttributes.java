package com.eldalin.onkioskqsr.print;

/**
 * 标准 GATT 属性 UUID (Bluetooth SIG 分配的 16 位 UUID 在基础 UUID 上的展开)
 */
public class SampleGattAttributes {
    /**
     * Heart Rate Measurement 特征 (0x2A37)
     */
    public static final String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    /**
     * Client Characteristic Configuration 描述符 (0x2902)
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
