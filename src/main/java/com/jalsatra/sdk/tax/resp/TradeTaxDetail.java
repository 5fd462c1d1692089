/*
 * Describes one tax line of a trade: the rate, amount and tax code for a sub-order identified by
 * id and type, along with that sub-order's goods total and the privilege details that apply to it.
 * Fields are set through plain setters and start as null. Instances are collected in the list held
 * by TradeFeeDetailResp.
 */
package com.jalsatra.sdk.tax.resp;

import java.math.BigDecimal;
import java.util.List;

public class TradeTaxDetail {

    /**
     * 税率值
     */
    private BigDecimal taxRate;
    /**
     * 税额
     */
    private BigDecimal taxAmount;
    /**
     * 税种编码
     */
    private String taxCode;
    /**
     * 子单ID
     */
    private String tradeSubUuid;
    /**
     * 子单类型
     */
    private Integer tradeSubType;
    /**
     * 商品总金额 (子单)
     */
    private BigDecimal goodsAmount;

    /**
     * Privilege details for this sub-order; toString leaves them out, so logs do not show them.
     */
    private List<TradePrivilegeDetailResp> tradePrivilegeDetails;

    /**
     * Prints the fields in a fixed order and writes "null" for unset ones, for example
     * "taxRate:0.06 taxAmount:1.20 ...". The sub-order id is labelled tradeSubItemUuid rather than
     * tradeSubUuid, which matters when searching logs.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("taxRate:").append(taxRate).
                append(" taxAmount:").append(taxAmount).
                append(" taxCode:").append(taxCode).
                append(" tradeSubItemUuid:").append(tradeSubUuid).
                append(" goodsAmount:").append(goodsAmount).
                append(" tradeSubType:").append(tradeSubType);
        return sb.toString();
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getTradeSubUuid() {
        return tradeSubUuid;
    }

    public void setTradeSubUuid(String tradeSubUuid) {
        this.tradeSubUuid = tradeSubUuid;
    }

    public BigDecimal getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(BigDecimal goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public Integer getTradeSubType() {
        return tradeSubType;
    }

    public void setTradeSubType(Integer tradeSubType) {
        this.tradeSubType = tradeSubType;
    }

    public List<TradePrivilegeDetailResp> getTradePrivilegeDetails() {
        return tradePrivilegeDetails;
    }

    public void setTradePrivilegeDetails(List<TradePrivilegeDetailResp> tradePrivilegeDetails) {
        this.tradePrivilegeDetails = tradePrivilegeDetails;
    }
}
