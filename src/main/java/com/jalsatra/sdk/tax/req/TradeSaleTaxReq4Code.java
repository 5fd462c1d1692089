package com.jalsatra.sdk.tax.req;

import java.math.BigDecimal;

/**
 * 按税收编码汇总税额的请求行
 */
public class TradeSaleTaxReq4Code {

    private String taxCode;

    private BigDecimal taxRate;

    private String taxDesc;

    private BigDecimal taxAmount;

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

}
