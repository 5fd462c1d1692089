/*
 * Integer codes for booking order states, UNARRIVED 1, ARRIVED 2 and CANCEL 3, with __UNKNOWN__ as
 * the uncoded extra. Lookups and comparisons go through the per-constant Helper, so
 * ARRIVED.value() is answered by the Helper built from 2.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 预订单状态
 */
public enum BookingOrderStatus implements ValueEnum<Integer> {
    /** 未到店 */
    UNARRIVED(1),
    /** 已到店 */
    ARRIVED(2),
    /** 已取消 */
    CANCEL(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    BookingOrderStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    BookingOrderStatus() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant along with the value, leaving the comparison rule to Helper.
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
