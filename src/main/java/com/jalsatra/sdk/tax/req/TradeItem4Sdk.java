/*
 * Describes one trade item for sales tax: its uuid, its actual amount, and the tax code and rate
 * that apply to it.
 */
package com.jalsatra.sdk.tax.req;

import java.math.BigDecimal;

/**
 * 计算销售税的交易项
 */
public class TradeItem4Sdk {

    private String tradeItemUuid;

    private BigDecimal actualAmount; // 实收金额，分摊优惠后改写

    /**
     * Code and rate are set per item, so items in one trade may fall under different codes. Both
     * are nullable and are not checked against any TaxTemplateDto.
     */
    private String taxCode;

    /**
     * Per TaxTemplateDto's comment, the rate is a fraction such as 0.06.
     */
    private BigDecimal taxRate;

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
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
