/*
 * Layout direction codes ROW 1 and COLUMN 2, plus __UNKNOWN__ with no code. Each constant keeps a
 * final Helper made in its constructor; value(), equalsValue, isUnknownEnum and setUnknownValue
 * forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 排版类型
 */
public enum LayoutType implements ValueEnum<Integer> {
    /** 行 */
    ROW(1),
    /** 列 */
    COLUMN(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    LayoutType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    LayoutType() {
        // Used only by __UNKNOWN__, the one constant without a code.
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
