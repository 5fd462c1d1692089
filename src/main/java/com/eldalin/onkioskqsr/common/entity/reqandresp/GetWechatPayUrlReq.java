/*
 * Serializable request for a WeChat scan-pay address, with the order id, pay mode and amount all
 * held as strings.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 微信扫码支付地址请求
 */
public class GetWechatPayUrlReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tradeId;

    private String payModeId;

    /**
     * A single amount, unlike the usefulAmount and exemptAmount pair in GeneratePayUrlReq; as text
     * it keeps the caller's scale.
     */
    private String amount;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getPayModeId() {
        return payModeId;
    }

    public void setPayModeId(String payModeId) {
        this.payModeId = payModeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
