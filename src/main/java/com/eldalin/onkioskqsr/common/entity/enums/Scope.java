/*
 * Applicability scope coded ALL 1 and PART 2, plus __UNKNOWN__ with no code. Each constant holds
 * one final Helper, and all four overridden methods only forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 适用范围
 */
public enum Scope implements ValueEnum<Integer> {
    /** 全部 */
    ALL(1),
    /** 部分 */
    PART(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    Scope(Integer value) {
        helper = Helper.valueHelper(value);
    }

    Scope() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant along, so PART.equalsValue(2) is decided by Helper.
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
