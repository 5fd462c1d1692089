/*
 * Dish attribute kinds coded PROPERTY 1 for flavour or method, STANDARD 2 for size, MEMO 3 for
 * notes, plus uncoded __UNKNOWN__. Every overridden method forwards to the per-constant Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 属性种类
 */
public enum PropertyKind implements ValueEnum<Integer> {
    /** 口味做法 */
    PROPERTY(1),
    /** 规格 */
    STANDARD(2),
    /** 备注 */
    MEMO(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PropertyKind(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ is built here, with Helper.unknownHelper().
     */
    PropertyKind() {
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
