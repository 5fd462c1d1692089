/*
 * Maps kinds of business time to the integer codes 0 to 2, and value() returns the code, for
 * example 2 for BIZ_DATE.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum BusinessTimeType implements ValueEnum<Integer> {
    OPEN_TIME(0),
    DELIVERY_TIME(1),
    BIZ_DATE(2),
    @Deprecated
    __UNKNOWN__;

    private Integer unknownValue;
    private final Integer value;

    private BusinessTimeType(Integer value) {
        this.value = value;
    }

    private BusinessTimeType() {
        this(null);
    }

    @Override
    public Integer value() {
        // __UNKNOWN__ gets a null value from the no-argument constructor, so for it this returns
        // the stored unknownValue instead. That value is null until setUnknownValue runs.
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer i) {
        return Eq.equalsValue(this, i);
    }

    @Override
    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer unknownValue) {
        if (!isUnknownEnum()) throw new UnsupportedOperationException("Must be unknown enum.");
        this.unknownValue = unknownValue;
    }
}
