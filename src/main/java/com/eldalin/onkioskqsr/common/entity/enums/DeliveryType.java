/*
 * Dining mode codes: HERE 1 for eat-in, SEND 2 for delivery, TAKE 3 for pickup, CARRY 4 for
 * take-away, plus uncoded __UNKNOWN__. Per-constant Helper objects answer every overridden
 * ValueEnum call.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 就餐方式
 */
public enum DeliveryType implements ValueEnum<Integer> {
    /** 堂食 */
    HERE(1),
    /** 外送 */
    SEND(2),
    /** 自提 */
    TAKE(3),
    /** 外带 */
    CARRY(4),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    DeliveryType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    DeliveryType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Comparison is delegated with this constant passed along, so TAKE.equalsValue(3) is
        // decided by Helper.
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
