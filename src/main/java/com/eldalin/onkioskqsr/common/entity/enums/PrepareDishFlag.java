/*
 * Encodes a yes/no dish-preparation flag as 0 or 1, plus __UNKNOWN__ whose code is assigned at
 * runtime.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum PrepareDishFlag implements ValueEnum<Integer> {
    /**
     * 否
     */
    NO(0),

    /**
     * 是 (备菜)
     */
    YES(1),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private PrepareDishFlag(Integer value) {
        this.value = value;
    }

    private PrepareDishFlag() {
        this(null);
    }

    private final Integer value;

    private Integer unknownValue;

    @Override
    public Integer value() {
        // NO returns 0 and YES returns 1; only __UNKNOWN__ reads the mutable field.
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer v) {
        return Eq.equalsValue(this, v);
    }

    @Override
    public boolean isUnknownEnum() {
        // Identity comparison suffices because each enum constant exists exactly once.
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer value) {
        // Known constants refuse the change by throwing UnsupportedOperationException, so their
        // codes stay fixed.
        if(isUnknownEnum()) {
            this.unknownValue = value;
        } else {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
    }
}
