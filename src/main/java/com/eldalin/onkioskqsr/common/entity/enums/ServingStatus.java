/*
 * Serving states coded UNSERVING 1 and SERVING 2, plus uncoded __UNKNOWN__. Each constant's final
 * Helper, built in its constructor, answers value(), equalsValue, isUnknownEnum and
 * setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 上菜状态
 */
public enum ServingStatus implements ValueEnum<Integer> {
    /** 未上菜 */
    UNSERVING(1),
    /** 已上菜 */
    SERVING(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    ServingStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ is built here, with Helper.unknownHelper().
     */
    ServingStatus() {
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
