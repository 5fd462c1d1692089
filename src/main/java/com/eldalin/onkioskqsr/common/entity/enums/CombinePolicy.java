/*
 * Two-way order-merge policy coded as COMBINE 1 and NOT_COMBINE 2, with __UNKNOWN__ as an uncoded
 * extra constant. Each constant holds one final Helper and routes every overridden ValueEnum call
 * to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 合单策略
 */
public enum CombinePolicy implements ValueEnum<Integer> {
    /** 合并 */
    COMBINE(1),
    /** 不合并 */
    NOT_COMBINE(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    CombinePolicy(Integer value) {
        helper = Helper.valueHelper(value);
    }

    CombinePolicy() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant and the candidate code to Helper, which makes the comparison.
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
