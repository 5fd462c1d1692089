/*
 * Distinguishes dish property kinds, taste as code 1 and recipe as code 2, with __UNKNOWN__
 * standing for any other code once it is set through setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum PropertyType implements ValueEnum<Integer> {
    /**
     * 口味
     */
    TASTE(1),

    /**
     * 做法
     */
    RECIPE(2),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private PropertyType(Integer value) {
        this.value = value;
    }

    private PropertyType() {
        // Delegating with null keeps value final while leaving __UNKNOWN__ without a fixed code.
        this(null);
    }

    private final Integer value;

    private Integer unknownValue;

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer v) {
        return Eq.equalsValue(this, v);
    }

    @Override
    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer value) {
        if(isUnknownEnum()) {
            // The stored code replaces any earlier one, and null is accepted.
            this.unknownValue = value;
        } else {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
    }
}
