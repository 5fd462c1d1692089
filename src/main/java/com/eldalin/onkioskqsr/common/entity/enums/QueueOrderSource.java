/*
 * Queue sources coded as lowercase strings rather than integers: POS "pos", WECHAT "wechat", KIOSK
 * "kiosk", plus uncoded __UNKNOWN__. Each constant's Helper<String>, chosen by constructor,
 * answers all four overridden methods.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 排队来源
 */
public enum QueueOrderSource implements ValueEnum<String> {
    /** 收银端 */
    POS("pos"),
    /** 微信 */
    WECHAT("wechat"),
    /** 自助点餐机 */
    KIOSK("kiosk"),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<String> helper;

    QueueOrderSource(String value) {
        helper = Helper.valueHelper(value);
    }

    QueueOrderSource() {
        helper = Helper.unknownHelper();
    }

    @Override
    public String value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(String value) {
        // The string code is compared by Helper, with this constant passed along.
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(String value) {
        helper.setUnknownValue(value);
    }
}
