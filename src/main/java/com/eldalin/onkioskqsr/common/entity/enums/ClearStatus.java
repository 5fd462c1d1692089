/*
 * Codes for a dish's sold-out state: SALING 1 while on sale, CLEAR 2 once sold out, plus
 * __UNKNOWN__ with no code. All behaviour sits in each constant's Helper, to which the overridden
 * methods forward.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 估清状态
 */
public enum ClearStatus implements ValueEnum<Integer> {
    /** 在售 */
    SALING(1),
    /** 已估清 */
    CLEAR(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    ClearStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    ClearStatus() {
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
        // Delegates to Helper, whose answer depends on which factory built it.
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
