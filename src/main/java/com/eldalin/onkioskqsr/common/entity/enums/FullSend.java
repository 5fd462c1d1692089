/*
 * Maps whether everything was sent out to an integer flag where YES is 0 and NO is 1, the reverse
 * of DishFreeFlag, plus __UNKNOWN__ with a run-time code.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否全部送出(0是, 1否)
 */
public enum FullSend implements ValueEnum<Integer> {
    /**
     * 是
     */
    YES(0),

    /**
     * 否
     */
    NO(1),

    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    FullSend(Integer value) {
        this.value = value;
    }

    FullSend() {
        this(null);
    }

    @Override
    public Integer value() {
        // YES yields 0 and NO yields 1, so a stored 1 means not everything was sent.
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
