/*
 * Yes/no flag for printing child dishes, coded YES 1 and NO 2 rather than as a boolean, plus
 * uncoded __UNKNOWN__. Each constant's final Helper handles all four overridden ValueEnum calls.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否打印子菜
 */
public enum IsPrintSubmenu implements ValueEnum<Integer> {
    /** 是 */
    YES(1),
    /** 否 */
    NO(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    IsPrintSubmenu(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ is built here, with Helper.unknownHelper().
     */
    IsPrintSubmenu() {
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
