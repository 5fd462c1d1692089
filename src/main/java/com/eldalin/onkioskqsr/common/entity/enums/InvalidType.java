/*
 * Ways a dish line is voided: RETURN_QTY 1 for a returned quantity, DELETE 2 for removal, plus
 * __UNKNOWN__ with no code. Every overridden method forwards to the per-constant Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 菜品作废类型
 */
public enum InvalidType implements ValueEnum<Integer> {
    /** 退菜 */
    RETURN_QTY(1),
    /** 删除 */
    DELETE(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    /**
     * Runs for the two coded constants, giving their code to Helper.valueHelper.
     */
    InvalidType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    InvalidType() {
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
