/*
 * Holds the result of sharing privileges for one trade item: its sale amount, the privilege amount
 * shared onto it and the amount left after sharing. The trade and the item are each identified by
 * both a numeric id and a uuid, alongside shop and brand identifiers, a status flag and
 * client-side create and update times. It is a plain mutable bean: every field starts null, and
 * each setter stores the reference it is given with no check, rounding or computation, so any
 * consistency between the three amounts is up to the code that fills it.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 交易项分摊后的金额
 */
public class TradeItemPrivilegeShare {

    private String uuid;

    /**
     * The numeric id and the uuid of the trade are separate fields, and the bean does not check
     * that both point at the same trade; the same holds for tradeItemId and tradeItemUuid.
     */
    private Long tradeId;

    private String tradeUuid;

    private Long tradeItemId;

    private String tradeItemUuid;

    /**
     * The three amounts are independent BigDecimals whose scale and sign are whatever the filler
     * sets. Per TradePrivilege, privilege amounts are negative, so a shared amount stored here as
     * given may be negative too.
     */
    private BigDecimal saleAmount;

    private BigDecimal privilegeShareAmount;

    private BigDecimal afterPrivilegeShareAmount;

    private Long shopIdenty;

    private Long brandIdenty;

    /**
     * This is a nullable Integer, so an unset flag reads back as null rather than 0.
     */
    private Integer statusFlag;

    /**
     * Both times are java.sql.Timestamp, so a set value keeps sub-millisecond precision; nothing
     * here fills them automatically.
     */
    private Timestamp clientCreateTime;

    private Timestamp clientUpdateTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public Long getTradeItemId() {
        return tradeItemId;
    }

    public void setTradeItemId(Long tradeItemId) {
        this.tradeItemId = tradeItemId;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public BigDecimal getPrivilegeShareAmount() {
        return privilegeShareAmount;
    }

    public void setPrivilegeShareAmount(BigDecimal privilegeShareAmount) {
        this.privilegeShareAmount = privilegeShareAmount;
    }

    public BigDecimal getAfterPrivilegeShareAmount() {
        return afterPrivilegeShareAmount;
    }

    public void setAfterPrivilegeShareAmount(BigDecimal afterPrivilegeShareAmount) {
        this.afterPrivilegeShareAmount = afterPrivilegeShareAmount;
    }

    public Long getShopIdenty() {
        return shopIdenty;
    }

    public void setShopIdenty(Long shopIdenty) {
        this.shopIdenty = shopIdenty;
    }

    public Long getBrandIdenty() {
        return brandIdenty;
    }

    public void setBrandIdenty(Long brandIdenty) {
        this.brandIdenty = brandIdenty;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

    public Timestamp getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Timestamp clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Timestamp getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(Timestamp clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

}
