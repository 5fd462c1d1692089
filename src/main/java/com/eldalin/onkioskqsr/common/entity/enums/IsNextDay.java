/*
 * Maps whether something falls on the next day to an integer flag, YES as 0 and NO as 1, plus
 * __UNKNOWN__ with a code set at run time.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否第二天(0是, 1否)
 */
public enum IsNextDay implements ValueEnum<Integer> {

    YES(0),

    NO(1),

    @Deprecated
    __UNKNOWN__,
    ;
    private Integer unknownValue;

    private final Integer value;

    IsNextDay(Integer value) {
        this.value = value;
    }

    IsNextDay() {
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
        // Only __UNKNOWN__ passes this guard; calling it on YES throws
        // UnsupportedOperationException, so its code of 0 cannot change.
        if (!isUnknownEnum()) {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
        this.unknownValue = unknownValue;
    }
}
