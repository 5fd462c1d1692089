/*
 * Sale modes coded WEIGHING 1 for sold by weight and UNWEIGHING 2 otherwise, plus uncoded
 * __UNKNOWN__. Every overridden method forwards to the per-constant Helper chosen by constructor.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 售卖方式
 */
public enum SaleType implements ValueEnum<Integer> {
    /** 称重 */
    WEIGHING(1),
    /** 不称重 */
    UNWEIGHING(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    /**
     * Runs for the two coded constants, handing their code to Helper.valueHelper.
     */
    SaleType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    SaleType() {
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
