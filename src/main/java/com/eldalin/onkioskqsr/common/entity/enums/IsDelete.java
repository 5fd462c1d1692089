/*
 * Maps a record's deletion state to an integer code, 0 for a live record and -1 for a deleted one,
 * plus __UNKNOWN__ whose code is set at run time.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否删除(0有效，-1删除)
 */
public enum IsDelete implements ValueEnum<Integer> {
    /**
     * 有效
     */
    VALID(0),

    /**
     * 删除
     */
    INVALID(-1),

    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    IsDelete(Integer value) {
        this.value = value;
    }

    IsDelete() {
        this(null);
    }

    @Override
    public Integer value() {
        // VALID yields 0, and INVALID yields -1 rather than 1, so a deleted record carries a
        // negative code.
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
