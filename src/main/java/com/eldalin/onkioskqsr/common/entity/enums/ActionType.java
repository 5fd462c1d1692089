/*
 * Maps action kinds to integer codes 1 to 3, plus an __UNKNOWN__ placeholder. Every overridden
 * ValueEnum method forwards to the constant's own Helper, so ADD.value() comes from the Helper
 * built with 1 and DELETE.equalsValue(3) is answered by Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 操作类型
 */
public enum ActionType implements ValueEnum<Integer> {
    /** 新增 */
    ADD(1),
    /** 修改 */
    UPDATE(2),
    /** 删除 */
    DELETE(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    ActionType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Used only by __UNKNOWN__, the one constant declared without a code.
     */
    ActionType() {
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
