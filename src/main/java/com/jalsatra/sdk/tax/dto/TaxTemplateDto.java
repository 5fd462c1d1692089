/*
 * Defines one tax code with its rate, description and amount. TradeSaleTaxReq4Code and
 * SaleTaxByTaxCode extend it unchanged, so request lines and per-code results share this shape.
 */
package com.jalsatra.sdk.tax.dto;

import java.math.BigDecimal;

/**
 * 税目模板：税率与税额
 */
public class TaxTemplateDto {

    private String taxCode; // 税收分类编码

    private BigDecimal taxRate; // 税率，如 0.06

    private String taxDesc;

    /**
     * The amount is only stored here and is not derived from the rate. As a worked example, 100 of
     * income at a rate of 0.06 would mean a tax of 6.
     */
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
