/*
 * Groups payment methods under codes 1 to 6: CASH, BANK_CARD, VALUE_CARD, ONLINE, COUPON and
 * OTHER, plus __UNKNOWN__ with no code. Each constant holds one final Helper, and the four
 * overridden methods only forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 支付方式分组
 */
public enum PayModelGroup implements ValueEnum<Integer> {
    /** 现金 */
    CASH(1),
    /** 银行卡 */
    BANK_CARD(2),
    /** 储值卡 */
    VALUE_CARD(3),
    /** 在线支付 */
    ONLINE(4),
    /** 券 */
    COUPON(5),
    /** 其他 */
    OTHER(6),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PayModelGroup(Integer value) {
        helper = Helper.valueHelper(value);
    }

    PayModelGroup() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant along with the code, so COUPON.equalsValue(5) is settled by Helper.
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
