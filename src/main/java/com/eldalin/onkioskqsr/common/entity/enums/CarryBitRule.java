/*
 * Codes for how points are rounded: ROUND 1, ROUND_UP 2, ROUND_DOWN 3, plus uncoded __UNKNOWN__.
 * The enum only names the rule, and each value(), equalsValue, isUnknownEnum and setUnknownValue
 * call forwards to the constant's Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 积分进位规则
 */
public enum CarryBitRule implements ValueEnum<Integer> {
    /** 四舍五入 */
    ROUND(1),
    /** 向上取整 */
    ROUND_UP(2),
    /** 向下取整 */
    ROUND_DOWN(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    /**
     * Runs for the three coded constants and builds the Helper that value() later reads from.
     */
    CarryBitRule(Integer value) {
        helper = Helper.valueHelper(value);
    }

    CarryBitRule() {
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
