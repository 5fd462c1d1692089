/*
 * Maps each coupon kind to its stored integer code through ValueEnum, with __UNKNOWN__ as a
 * catch-all whose code is set at run time instead of fixed.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 优惠券类型(1.返利券 2.折扣券 3.赠送券 4.代金券)
 */
public enum CouponType implements ValueEnum<Integer> {
    /**
     * 返利券
     */
    REBATE(1),

    /**
     * 折扣券
     */
    DISCOUNT(2),

    /**
     * 赠送券
     */
    GIFT(3),

    /**
     * 代金券
     */
    CASH(4),

    @Deprecated
    __UNKNOWN__,
    ;

    /**
     * Only __UNKNOWN__ ever gets this set, and since that constant is one shared instance, each
     * call to setUnknownValue replaces the code that every holder of it sees.
     */
    private Integer unknownValue;

    private final Integer value;

    CouponType(Integer value) {
        this.value = value;
    }

    CouponType() {
        this(null);
    }

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer integer) {
        return Eq.equalsValue(this, integer);
    }

    @Override
    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer unknownValue) {
        if (!isUnknownEnum()) {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
        this.unknownValue = unknownValue;
    }
}
