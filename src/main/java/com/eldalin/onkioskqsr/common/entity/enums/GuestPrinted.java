/*
 * Print state of the guest check, coded UNPRINT 1 and PRINTED 2, plus an uncoded __UNKNOWN__.
 * Values and comparisons are answered by each constant's own Helper, to which every overridden
 * method forwards.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 客看单打印状态
 */
public enum GuestPrinted implements ValueEnum<Integer> {
    /** 未打印 */
    UNPRINT(1),
    /** 已打印 */
    PRINTED(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    GuestPrinted(Integer value) {
        helper = Helper.valueHelper(value);
    }

    GuestPrinted() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant with the code, so PRINTED.equalsValue(2) is settled by Helper.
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
