package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.DataEntityBase;

import java.math.BigDecimal;

/**
 * 订单税费明细
 */
public class TradeTaxDetail extends DataEntityBase {

    /**
     * Records one tax line charged on an order, linked to the order by server id and by uuid. It
     * extends DataEntityBase directly, so unlike TradeItemProperty it carries no creator or
     * updator fields. Rate, taxable base and tax amount are stored exactly as set.
     */
    private static final long serialVersionUID = 1L;

    private Long tradeId;

    private String tradeUuid;

    /**
     * Raw integer with no enum mapping here; together with tradeSubUuid it points at a sub-record
     * of the order.
     */
    private Integer tradeSubType;

    private String tradeSubUuid;

    /**
     * Server id of the tax definition; taxCode and taxDesc copy its code and text into this
     * record.
     */
    private Long taxId;

    private String taxCode;

    private String taxDesc;

    /**
     * Nothing here computes taxAmount from taxRate and taxableIncome, so the caller must keep the
     * three values consistent. Because equals on BigDecimal also checks scale, compare these
     * values with compareTo.
     */
    private BigDecimal taxRate;

    private BigDecimal taxableIncome;

    private BigDecimal taxAmount;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public Integer getTradeSubType() {
        return tradeSubType;
    }

    public void setTradeSubType(Integer tradeSubType) {
        this.tradeSubType = tradeSubType;
    }

    public String getTradeSubUuid() {
        return tradeSubUuid;
    }

    public void setTradeSubUuid(String tradeSubUuid) {
        this.tradeSubUuid = tradeSubUuid;
    }

    public Long getTaxId() {
        return taxId;
    }

    public void setTaxId(Long taxId) {
        this.taxId = taxId;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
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
