/*
 * Integer code for an order's processing state, from UNPROCESSED at 1 to CREDIT at 11, with every
 * ValueEnum call going through the constant's own Helper. The values 7 and 9 have no constant.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单状态
 */
public enum TradeStatus implements ValueEnum<Integer> {
    /** 未处理 */
    UNPROCESSED(1),
    /** 已拒绝 */
    REFUSED(2),
    /** 已确认 */
    CONFIRMED(3),
    /** 已完成 */
    FINISH(4),
    /** 已退货 */
    RETURNED(5),
    /** 已作废 */
    INVALID(6),
    /** 已取消 */
    CANCELLED(8),
    /** 已反结账 */
    REPEATED(10),
    /** 挂账 */
    CREDIT(11),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    /**
     * Built by the value constructor for the nine coded states, and by the no-argument constructor
     * only for __UNKNOWN__.
     */
    private final Helper<Integer> helper;

    TradeStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    TradeStatus() {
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
