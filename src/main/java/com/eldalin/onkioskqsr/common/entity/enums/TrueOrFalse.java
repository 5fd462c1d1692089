/*
 * Maps the two boolean constants to integer codes, TRUE to 0 and FALSE to 1, with __UNKNOWN__ for
 * a code set at runtime.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 真假
 */
public enum TrueOrFalse implements ValueEnum<Integer> {

    /**
     * TRUE is stored as 0, so stored flags should be converted through value() rather than by
     * assuming 1 means true.
     */
    TRUE(0),

    FALSE(1),
    
    @Deprecated
    __UNKNOWN__;

    private final Integer value;
    private Integer unknownValue;

    TrueOrFalse(final Integer value) {
        this.value = value;
    }

    TrueOrFalse() {
        this(null);
    }

    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    public boolean equalsValue(final Integer value) {
        return Eq.equalsValue(this, value);
    }

    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    public void setUnknownValue(final Integer unknownValue) {
        if (!isUnknownEnum()) throw new UnsupportedOperationException("Must be unknown enum.");
        this.unknownValue = unknownValue;
    }
}
