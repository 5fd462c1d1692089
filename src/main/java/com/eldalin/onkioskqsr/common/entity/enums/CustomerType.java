/*
 * Maps customer kinds to integer codes, booking 1 and member 2, plus __UNKNOWN__, whose code stays
 * null until setUnknownValue gives it one.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 顾客类型，1.预订，2.会员
 */
public enum CustomerType implements ValueEnum<Integer> {
    /**
     * 预订
     */
    BOOKING(1),

    /**
     * 会员
     */
    MEMBER(2),

    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    CustomerType(Integer value) {
        this.value = value;
    }

    CustomerType() {
        this(null);
    }

    @Override
    public Integer value() {
        // For __UNKNOWN__ this returns the last code passed to setUnknownValue, or null if none
        // was; other constants return their fixed code.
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
