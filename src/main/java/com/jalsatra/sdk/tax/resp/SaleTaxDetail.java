/*
 * Holds one line of computed sales tax. It ties the uuid of a trade item, surcharge or tip to the
 * tax type and code applied, the rate, the taxable income and the resulting tax amount.
 */
package com.jalsatra.sdk.tax.resp;

import java.math.BigDecimal;

/**
 * 销售税明细
 */
public class SaleTaxDetail {

    private String relateUuid; // 交易项、附加费或服务费的uuid

    private Integer taxType; // 见TradeSaleTaxEnum.TaxType

    /**
     * The code and rate are stored as given, so this line keeps the setting used even if the
     * source configuration changes later.
     */
    private String taxCode;

    private BigDecimal taxRate;

    /**
     * taxableIncome and taxAmount are stored separately. The bean neither derives one from the
     * other nor rounds either to BaseReq's scale; any rounding happened before they were set.
     */
    private BigDecimal taxableIncome; // 计税收入

    private BigDecimal taxAmount;

    public String getRelateUuid() {
        return relateUuid;
    }

    public void setRelateUuid(String relateUuid) {
        this.relateUuid = relateUuid;
    }

    public Integer getTaxType() {
        return taxType;
    }

    public void setTaxType(Integer taxType) {
        this.taxType = taxType;
    }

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

    public BigDecimal getTaxableIncome() {
        return taxableIncome;
    }

    public void setTaxableIncome(BigDecimal taxableIncome) {
        this.taxableIncome = taxableIncome;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

}
