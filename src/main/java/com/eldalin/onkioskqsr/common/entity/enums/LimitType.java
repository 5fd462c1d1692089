/*
 * Points limit codes NO_LIMIT 1 and LIMIT 2, plus uncoded __UNKNOWN__. Every overridden method
 * forwards to the per-constant Helper, so NO_LIMIT.value() comes from the Helper built with 1.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 积分限制类型
 */
public enum LimitType implements ValueEnum<Integer> {
    /** 不限制 */
    NO_LIMIT(1),
    /** 限制 */
    LIMIT(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    LimitType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    LimitType() {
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
        // True or false is decided by Helper, according to whichever factory built it.
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
