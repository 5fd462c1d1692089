/*
 * Serializable request for a scan-to-pay QR code that names the order, device and pay mode,
 * together with two amounts and the operator. Every field, ids and amounts alike, is a String. The
 * class therefore does no parsing or validation, and callers must format numbers themselves.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 扫码支付二维码请求
 */
public class GeneratePayUrlReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tradeId;

    private String deviceIdenty;

    private String payModeId;

    /**
     * As text, an amount keeps the scale the caller wrote, so 12.50 stays 12.50; new
     * BigDecimal(String) keeps that scale, while going through double may not.
     */
    private String usefulAmount;

    private String exemptAmount;

    private String updatorId;

    private String updatorName;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getDeviceIdenty() {
        return deviceIdenty;
    }

    public void setDeviceIdenty(String deviceIdenty) {
        this.deviceIdenty = deviceIdenty;
    }

    public String getPayModeId() {
        return payModeId;
    }

    public void setPayModeId(String payModeId) {
        this.payModeId = payModeId;
    }

    public String getUsefulAmount() {
        return usefulAmount;
    }

    public void setUsefulAmount(String usefulAmount) {
        this.usefulAmount = usefulAmount;
    }

    public String getExemptAmount() {
        return exemptAmount;
    }

    public void setExemptAmount(String exemptAmount) {
        this.exemptAmount = exemptAmount;
    }

    public String getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(String updatorId) {
        this.updatorId = updatorId;
    }

    public String getUpdatorName() {
        return updatorName;
    }

    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }
}
