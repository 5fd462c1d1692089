package com.eldalin.onkioskqsr.pay.facepay.ali;

/**
 * 支付宝支付通道(支付项扩展信息中的 payChannel)
 */
public enum AliChannel {
    /**
     * 支付宝直连
     */
    CHANNEL_DIRECT_ALIPAY(1);

    private final int value;

    AliChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
