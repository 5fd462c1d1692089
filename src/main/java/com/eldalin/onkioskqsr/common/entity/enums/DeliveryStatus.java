/*
 * Delivery progress codes: WAITINGDELIVERY 1, DELIVERING 2, SIGNED 3, plus the uncoded
 * __UNKNOWN__. Each constant keeps its own final Helper, chosen by constructor, and the four
 * overridden methods only forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 配送状态
 */
public enum DeliveryStatus implements ValueEnum<Integer> {
    /** 待配送 */
    WAITINGDELIVERY(1),
    /** 配送中 */
    DELIVERING(2),
    /** 已签收 */
    SIGNED(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    DeliveryStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ uses this constructor, getting Helper.unknownHelper() instead of a coded
     * helper.
     */
    DeliveryStatus() {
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
