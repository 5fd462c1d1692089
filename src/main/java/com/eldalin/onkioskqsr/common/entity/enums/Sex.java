/*
 * Integer codes FEMALE 0, MALE 1 and UNKNOWN -1, plus __UNKNOWN__. UNKNOWN is an ordinary coded
 * constant with value -1, distinct from __UNKNOWN__, which has no code and is the only one built
 * with Helper.unknownHelper().
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 性别
 */
public enum Sex implements ValueEnum<Integer> {
    /** 女 */
    FEMALE(0),
    /** 男 */
    MALE(1),
    /** 未知 */
    UNKNOWN(-1),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    Sex(Integer value) {
        helper = Helper.valueHelper(value);
    }

    Sex() {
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
        // For UNKNOWN the answer comes from a coded Helper, not the unknown one.
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
