/*
 * Integer codes for where a booking order came from: POS is 1, WECHAT 2, CALL_CENTER 3. Each
 * constant owns a final Helper chosen by the constructor that built it, and the four overridden
 * methods only forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 预订单来源
 */
public enum BookingOrderSource implements ValueEnum<Integer> {
    /** 收银端 */
    POS(1),
    /** 微信 */
    WECHAT(2),
    /** 呼叫中心 */
    CALL_CENTER(3),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    BookingOrderSource(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * __UNKNOWN__ is the only constant with no code, so it alone gets Helper.unknownHelper().
     */
    BookingOrderSource() {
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
