/*
 * Integer codes telling whether a child dish is a single dish (1) or part of a set meal (2), plus
 * the uncoded __UNKNOWN__. Every overridden method forwards to the per-constant final Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 子菜类型
 */
public enum ChildDishType implements ValueEnum<Integer> {
    /** 单菜 */
    SINGLE(1),
    /** 套餐子菜 */
    SETMEAL(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    ChildDishType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ reaches this constructor, since it is declared without a code.
     */
    ChildDishType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
