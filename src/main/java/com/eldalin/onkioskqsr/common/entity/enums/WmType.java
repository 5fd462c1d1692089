/*
 * Integer code for a takeout type, with NORMAL as 1 and SPECIAL as 2; value lookup and comparison
 * are delegated to a Helper held by each constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 外卖类型
 */
public enum WmType implements ValueEnum<Integer> {
    /** 普通 */
    NORMAL(1),
    /** 特价 */
    SPECIAL(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    WmType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__, which is deprecated and declared without a code, goes through here.
     */
    WmType() {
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
