/*
 * Integer code for how an order is paid, with OFFLINE as 1 and ONLINE as 2, exposed through
 * ValueEnum with each call forwarded to the constant's Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单支付形式
 */
public enum TradePayForm implements ValueEnum<Integer> {
    /** 线下支付 */
    OFFLINE(1),
    /** 在线支付 */
    ONLINE(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    TradePayForm(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Reached only by __UNKNOWN__, the single deprecated constant declared without a code.
     */
    TradePayForm() {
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
