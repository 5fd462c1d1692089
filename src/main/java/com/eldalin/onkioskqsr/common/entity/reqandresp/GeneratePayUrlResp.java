/*
 * Serializable reply holding the QR code content and a trade number, both as plain strings.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 扫码支付二维码
 */
public class GeneratePayUrlResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String qrCode;

    /**
     * A String, unlike the Long tradeId used in CancelOrderReq.
     */
    private String tradeNumber;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }
}
