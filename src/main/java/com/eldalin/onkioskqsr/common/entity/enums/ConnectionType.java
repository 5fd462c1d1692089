/*
 * Printer link types coded USB 1, NETWORK 2, BLUETOOTH 3 and SERIAL 4, plus __UNKNOWN__ without a
 * code. The enum holds no logic of its own: value(), equalsValue, isUnknownEnum and
 * setUnknownValue all forward to each constant's Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 打印机连接方式
 */
public enum ConnectionType implements ValueEnum<Integer> {
    /** USB */
    USB(1),
    /** 网络 */
    NETWORK(2),
    /** 蓝牙 */
    BLUETOOTH(3),
    /** 串口 */
    SERIAL(4),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    ConnectionType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Reached only by __UNKNOWN__, the sole constant declared without a code.
     */
    ConnectionType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
