/*
 * Integer code for an order's payment state across paying and refunding, with each call forwarded
 * to the constant's Helper. The codes run from 1 to 5 and then 9, 10 and 11, so the values 6 to 8
 * match no constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单支付状态
 */
public enum TradePayStatus implements ValueEnum<Integer> {
    /** 未支付 */
    UNPAID(1),
    /** 支付中 */
    PAYING(2),
    /** 已支付 */
    PAID(3),
    /** 退款中 */
    REFUNDING(4),
    /** 已退款 */
    REFUNDED(5),
    /** 支付失败 */
    PAID_FAIL(9),
    /** 重复支付 */
    REPEAT_PAID(10),
    /** 支付异常 */
    PAID_ERROR(11),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    /**
     * Each constant owns one final Helper, and value(), equalsValue and both unknown-value methods
     * read from it.
     */
    private final Helper<Integer> helper;

    TradePayStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    TradePayStatus() {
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
