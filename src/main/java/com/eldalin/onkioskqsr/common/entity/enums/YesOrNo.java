/*
 * Maps yes and no to the integers 1 and 0. A third constant has no fixed value: value() reports
 * whatever raw value was last passed to setUnknownValue. Every other constant rejects that setter.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum YesOrNo implements ValueEnum<Integer> {

    YES(1),
    NO(0),
    /**
     * 只能用作未知枚举的占位
     */
    @Deprecated
    __UNKNOWN__;

    /**
     * Enum constants are singletons, so this value is shared by every holder of __UNKNOWN__, and
     * each call to setUnknownValue overwrites it for all of them.
     */
    private Integer unknownValue;
    private final Integer value;

    YesOrNo(Integer value) {
        this.value = value;
    }

    YesOrNo() {
        this(null);
    }

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer value) {
        return Eq.equalsValue(this, value);
    }

    /**
     * 未知的枚举
     */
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
