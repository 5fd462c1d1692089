package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 支付来源
 */
public enum PaySource implements ValueEnum<Integer> {
    /** 收银台 */
    CASHIER(1),
    /** 自助点餐机 */
    KIOSK(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    PaySource(Integer value) {
        helper = Helper.valueHelper(value);
    }

    PaySource() {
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

    /**
     * The code, not the constant name: a payment item carries its pay source as this text and the receipt
     * reads it back as a number.
     */
    @Override
    public String toString() {
        return value() + "";
    }
}
