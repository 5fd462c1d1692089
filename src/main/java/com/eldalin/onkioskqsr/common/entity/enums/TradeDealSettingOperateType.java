/*
 * Integer code for how an order-handling setting is applied, with AUTO as 1 and MANUAL as 2, built
 * as thin delegation from every ValueEnum method to a Helper owned by each constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单处理设置操作类型
 */
public enum TradeDealSettingOperateType implements ValueEnum<Integer> {
    /** 自动 */
    AUTO(1),
    /** 手动 */
    MANUAL(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    TradeDealSettingOperateType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    TradeDealSettingOperateType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    /**
     * This passes the constant itself along with the candidate value, so the helper makes the
     * comparison rather than this enum.
     */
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
