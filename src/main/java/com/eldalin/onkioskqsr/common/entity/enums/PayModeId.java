/*
 * Maps payment-mode codes, all negative from -1 to -9, to named constants, with __UNKNOWN__ as a
 * catch-all whose reported code is set at runtime through setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum PayModeId implements ValueEnum<Integer> {
    /**
     * 会员卡支付
     */
    MEMBER_CARD(-1),

    /**
     * 优惠券
     */
    COUPON(-2),

    /**
     * 现金支付
     */
    CASH(-3),

    /**
     * 银行卡
     */
    BANK_CARD(-4),

    /**
     * 微信支付
     */
    WEIXIN_PAY(-5),

    /**
     * 支付宝
     */
    ALIPAY(-6),

    /**
     * 百付宝
     */
    BAIFUBAO(-7),

    /**
     * 百度直达
     */
    BAIDU_ZHIDA(-8),

    /**
     * 积分兑现
     */
    INTERGRAL(-9),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private PayModeId(Integer value) {
        this.value = value;
    }

    private PayModeId() {
        // Only __UNKNOWN__ is declared without an argument, so its fixed value is null and value()
        // relies on unknownValue instead.
        this(null);
    }

    private final Integer value;

    private Integer unknownValue;

    @Override
    public Integer value() {
        // For example CASH.value() yields -3, while __UNKNOWN__ yields null until setUnknownValue
        // has been called.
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
