/*
 * Printer roles coded CASHIER 1 and KITCHEN 2, plus uncoded __UNKNOWN__. Each constant's final
 * Helper, picked by constructor, answers every overridden ValueEnum call.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 打印机种类
 */
public enum PrinterKind implements ValueEnum<Integer> {
    /** 收银 */
    CASHIER(1),
    /** 厨房 */
    KITCHEN(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PrinterKind(Integer value) {
        helper = Helper.valueHelper(value);
    }

    PrinterKind() {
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
        // Forwards to Helper; any effect comes from Helper, not from this enum.
        helper.setUnknownValue(value);
    }
}
