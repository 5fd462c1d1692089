/*
 * Document categories coded TICKET 1 and LABEL 2, plus __UNKNOWN__ with no code. Each constant
 * builds one final Helper in its constructor, and value(), equalsValue, isUnknownEnum and
 * setUnknownValue simply forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 单据类别
 */
public enum DocumentCategory implements ValueEnum<Integer> {
    /** 票据 */
    TICKET(1),
    /** 标签 */
    LABEL(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    DocumentCategory(Integer value) {
        helper = Helper.valueHelper(value);
    }

    DocumentCategory() {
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
        // Delegates; the Helper from unknownHelper() belongs only to __UNKNOWN__.
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
