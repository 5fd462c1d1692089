/*
 * Period units coded DAY 1, WEEK 2, MONTH 3, plus uncoded __UNKNOWN__. Each constant builds a
 * final Helper in its constructor and forwards value(), equalsValue, isUnknownEnum and
 * setUnknownValue to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 时段类型
 */
public enum PeriodType implements ValueEnum<Integer> {
    /** 按天 */
    DAY(1),
    /** 按周 */
    WEEK(2),
    /** 按月 */
    MONTH(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PeriodType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__, declared without a code, is built here.
     */
    PeriodType() {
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
