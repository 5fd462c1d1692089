/*
 * Queue states coded QUEUEING 1, ADMISSION 2, INVALID 3, plus __UNKNOWN__ with no code. Each
 * constant keeps a final Helper made in its constructor, and value(), equalsValue, isUnknownEnum
 * and setUnknownValue forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 排队状态
 */
public enum QueueStatus implements ValueEnum<Integer> {
    /** 排队中 */
    QUEUEING(1),
    /** 已入场 */
    ADMISSION(2),
    /** 已作废 */
    INVALID(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    QueueStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Reached only by __UNKNOWN__.
     */
    QueueStatus() {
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
