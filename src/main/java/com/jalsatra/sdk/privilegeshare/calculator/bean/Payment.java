/*
 * A plain data holder for a payment's uuid and exempt amount, with a getter and setter for each;
 * nothing is checked, so either field may be null.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;

/**
 * 支付
 */
public class Payment {

    private String uuid;

    private BigDecimal exemptAmount; // 抹零金额

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getExemptAmount() {
        return exemptAmount;
    }

    public void setExemptAmount(BigDecimal exemptAmount) {
        this.exemptAmount = exemptAmount;
    }

}
