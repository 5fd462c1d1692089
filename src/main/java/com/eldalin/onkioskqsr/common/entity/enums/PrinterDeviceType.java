/*
 * Printer hardware types coded RECEIPT 1 and LABEL 2, plus __UNKNOWN__ with no code. All behaviour
 * lives in each constant's Helper, and every overridden method forwards to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 打印机设备类型
 */
public enum PrinterDeviceType implements ValueEnum<Integer> {
    /** 小票 */
    RECEIPT(1),
    /** 标签 */
    LABEL(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PrinterDeviceType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    PrinterDeviceType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        // For LABEL this is answered by the Helper built from 2.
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
