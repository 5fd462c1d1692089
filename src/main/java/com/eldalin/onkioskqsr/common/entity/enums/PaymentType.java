/*
 * Gives integer codes 1 to 5 to payment record kinds such as sale, refund, prepayment, member
 * top-up and adjustment, and keeps __UNKNOWN__ for codes outside that set.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum PaymentType implements ValueEnum<Integer> {
    /**
     * 交易销售
     */
    TRADE_SELL(1),

    /**
     * 交易退菜
     */
    TRADE_REFUND(2),

    /**
     * 交易预结
     */
    TRADE_PREPAID(3),

    /**
     * 会员充值
     */
    MEMBER_RECHARGE(4),

    /**
     * 调整
     */
    ADJUST(5),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private PaymentType(Integer value) {
        this.value = value;
    }

    private PaymentType() {
        this(null);
    }

    private final Integer value;

    /**
     * Unlike value, this field is mutable; enum constants are single shared instances, so a code
     * stored here is seen by every user of __UNKNOWN__ and replaced by the next call.
     */
    private Integer unknownValue;

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer v) {
        return Eq.equalsValue(this, v);
    }

    @Override
    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer value) {
        if(isUnknownEnum()) {
            this.unknownValue = value;
        } else {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
    }
}
