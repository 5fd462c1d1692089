/*
 * Integer-coded outcome flag, with SUCCESS as 1 and FAILD as 2, that implements ValueEnum by
 * handing every call to a Helper owned by each constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 成功或失败
 */
public enum SuccessOrFaild implements ValueEnum<Integer> {
    /** 成功 */
    SUCCESS(1),
    /** 失败 */
    FAILD(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    /**
     * Set once in a constructor: the value-taking one serves SUCCESS and FAILD, and the
     * no-argument one serves only __UNKNOWN__.
     */
    private final Helper<Integer> helper;

    SuccessOrFaild(Integer value) {
        helper = Helper.valueHelper(value);
    }

    SuccessOrFaild() {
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
