/*
 * Assigns codes 1 to 3 to printing policies (per order, totalled and cumulative output), with
 * __UNKNOWN__ for any other code, whose value is supplied later through setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum PrintPolicy implements ValueEnum<Integer> {
    /**
     * 逐单打印
     */
    SINGLE(1),

    /**
     * 合计打印
     */
    GATHER(2),

    /**
     * 累计出品
     */
    ALL(3),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private PrintPolicy(Integer value) {
        this.value = value;
    }

    private PrintPolicy() {
        this(null);
    }

    private final Integer value;

    private Integer unknownValue;

    @Override
    public Integer value() {
        // For example GATHER.value() gives 2, while __UNKNOWN__ gives the code last passed to
        // setUnknownValue, or null before any call.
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
            this.unknownValue = value;
        } else {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
    }
}
