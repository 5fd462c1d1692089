package com.jalsatra.sdk.tax.dto;

import java.math.BigDecimal;

/**
 * 服务费的税率配置
 */
public class TipTaxDto {

    private String uuid;

    private BigDecimal amount; // 服务费金额

    private String taxCode;

    private BigDecimal taxRate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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

}
