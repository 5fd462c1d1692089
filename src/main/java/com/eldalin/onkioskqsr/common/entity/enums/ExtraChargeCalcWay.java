/*
 * Surcharge calculation modes coded RATE 1 for a proportion and FIXED_AMOUNT 2 for a set sum, plus
 * uncoded __UNKNOWN__. The enum only names the mode, and every overridden method forwards to the
 * constant's Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 附加费计算方式
 */
public enum ExtraChargeCalcWay implements ValueEnum<Integer> {
    /** 按比例 */
    RATE(1),
    /** 固定金额 */
    FIXED_AMOUNT(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    /**
     * Runs for RATE and FIXED_AMOUNT, handing their code to Helper.valueHelper.
     */
    ExtraChargeCalcWay(Integer value) {
        helper = Helper.valueHelper(value);
    }

    ExtraChargeCalcWay() {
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
