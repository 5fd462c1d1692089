/*
 * Codes FIXED 1 and UNFIXED 2, with __UNKNOWN__ as the uncoded extra constant. Each constant holds
 * a final Helper picked by its constructor, and all four overridden methods forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 固定类型
 */
public enum FixType implements ValueEnum<Integer> {
    /** 固定 */
    FIXED(1),
    /** 不固定 */
    UNFIXED(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    FixType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__, declared without a code, is built here.
     */
    FixType() {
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
