/*
 * Maps the business domain to an integer code, restaurant 1 and retail 2, with __UNKNOWN__ holding
 * a code set at run time through setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 领域(1餐饮，2零售)
 */
public enum DomainType implements ValueEnum<Integer> {
    /**
     * 餐饮
     */
    RESTAURANT(1),

    /**
     * 零售
     */
    RETAIL(2),

    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    DomainType(Integer value) {
        this.value = value;
    }

    DomainType() {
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
        // An identity check is enough because each enum constant is a single instance; only
        // __UNKNOWN__ answers true, which routes value() to the run-time code.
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
