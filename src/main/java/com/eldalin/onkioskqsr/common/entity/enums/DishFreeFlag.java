/*
 * Maps whether a dish is free of charge to an integer flag, 0 for no and 1 for yes, with
 * __UNKNOWN__ carrying a code supplied at run time.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否免单，0否，1是
 */
public enum DishFreeFlag implements ValueEnum<Integer> {
    NO(0),
    YES(1),
    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    DishFreeFlag(Integer value) {
        this.value = value;
    }

    /**
     * Used only by __UNKNOWN__, which takes no code, so its fixed value stays null and value()
     * reads unknownValue instead.
     */
    DishFreeFlag() {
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
