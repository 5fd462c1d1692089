/*
 * Integer-backed yes/no flag in which YES is 1 and NO is 2, so 0 is the value of neither constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum Bool implements ValueEnum<Integer> {
    YES(1),
    NO(2),
    @Deprecated
    __UNKNOWN__;

    /**
     * Only __UNKNOWN__ sets this, through setUnknownValue. Because an enum constant is a single
     * shared instance, every caller of __UNKNOWN__.value() sees the value set last.
     */
    private Integer unknownValue;
    private final Integer value;

    private Bool(Integer value) {
        this.value = value;
    }

    private Bool() {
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
        if (!isUnknownEnum()) throw new UnsupportedOperationException("Must be unknown enum.");
        this.unknownValue = unknownValue;
    }
}
