/*
 * Maps business kinds to the integer codes 0 to 8, with OTHER as 0. __UNKNOWN__ is a placeholder
 * that has no code of its own.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum BusinessType implements ValueEnum<Integer> {
    OTHER(0),
    SNACK(1),
    DINNER(2),
    TAKEOUT(3),
    STORED(4),
    POS(5),
    WECHAT(6),
    QUICK(7),
    ENTITY_CARD(8),
    @Deprecated
    __UNKNOWN__;

    private Integer unknownValue;
    private final Integer value;

    private BusinessType(Integer value) {
        this.value = value;
    }

    private BusinessType() {
        this(null);
    }

    @Override
    public Integer value() {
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
        // Only __UNKNOWN__ accepts a value, and any other constant throws here. For example,
        // POS.setUnknownValue(5) fails and POS.value() stays 5.
        if (!isUnknownEnum()) throw new UnsupportedOperationException("Must be unknown enum.");
        this.unknownValue = unknownValue;
    }
}
