/*
 * Maps dish kinds to integer codes starting at 0: single item 0, combo 1, added topping 2, menu
 * card 3, plus __UNKNOWN__, whose code is assigned at run time.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 菜品类型(0.单品,1.套餐,2.加料,3.点菜本)
 */
public enum DishType implements ValueEnum<Integer> {
    /**
     * 单品
     */
    SINGLE(0),

    /**
     * 套餐
     */
    COMBO(1),

    /**
     * 加料
     */
    EXTRA(2),

    /**
     * 点菜本
     */
    CARD(3),
    @Deprecated
    __UNKNOWN__,
    ;

    private Integer unknownValue;

    private final Integer value;

    DishType(Integer value) {
        this.value = value;
    }

    DishType() {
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
        // This guard keeps the fixed codes of the named constants from being reassigned; calling
        // this on COMBO throws UnsupportedOperationException and leaves its code at 1.
        if (!isUnknownEnum()) {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
        this.unknownValue = unknownValue;
    }
}
