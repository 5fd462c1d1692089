/*
 * Integer code for the business an order-handling setting covers, with TAKEOUT as 1 and BOOKING as
 * 2; value lookups and comparisons all go through the Helper that each constant builds in its
 * constructor.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单处理设置业务类型
 */
public enum TradeDealSettingBusinessType implements ValueEnum<Integer> {
    /** 外卖 */
    TAKEOUT(1),
    /** 预订 */
    BOOKING(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    /**
     * Final, so a constant's helper is fixed once the enum class loads, and any state it keeps is
     * shared by every user of that constant.
     */
    private final Helper<Integer> helper;

    TradeDealSettingBusinessType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    TradeDealSettingBusinessType() {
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
