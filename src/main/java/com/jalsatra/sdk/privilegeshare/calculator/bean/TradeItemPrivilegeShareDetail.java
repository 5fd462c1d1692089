/*
 * Records how one privilege was shared onto one trade item, so a single item can carry one row per
 * privilege applied to it. Each row names its privilege and source through relateUuid, relateType
 * and privilegeName, and holds the privilege's total alongside the amounts shared to the item
 * before, after and at origin. The shareOrder field places the row among the item's other rows.
 * Like the per-item share bean, it is a mutable holder with no logic: every field starts null and
 * the setters store values unchanged, so none of the amounts is derived from another here.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 交易项每一笔优惠的分摊明细
 */
public class TradeItemPrivilegeShareDetail {

    /**
     * Each detail row has its own uuid, distinct from the trade and trade item uuids it points to.
     */
    private String uuid;

    /**
     * Only uuids link a detail to its trade and trade item. Unlike TradeItemPrivilegeShare, there
     * are no numeric ids here, so matching a detail to its per-item share has to go through
     * tradeUuid and tradeItemUuid.
     */
    private String tradeUuid;

    private String tradeItemUuid;

    /**
     * relateUuid and relateType together name what this row relates to. relateType is a nullable
     * Integer code whose values are not defined in this class.
     */
    private String relateUuid;

    private Integer relateType;

    private String privilegeName;

    /**
     * Six BigDecimal amounts follow, and any of them may be null until set. Because the bean does
     * no arithmetic, keeping the before, share, after and sum values consistent with each other
     * falls to whoever fills the row.
     */
    private BigDecimal sumPrivilegeAmount;

    private BigDecimal privilegeShareAmount;

    private BigDecimal afterPrivilegeShareAmount;

    private BigDecimal beforePrivilegeShareAmount;

    private BigDecimal originPrivilegeShareAmount;

    private BigDecimal saleAmount;

    /**
     * The bean neither numbers nor sorts rows, so any order among one item's details comes only
     * from the value set here.
     */
    private Integer shareOrder;

    private Long shopIdenty;

    private Long brandIdenty;

    private Integer statusFlag;

    /**
     * Both times are java.sql.Timestamp and are never filled automatically; they stay null unless
     * a caller sets them.
     */
    private Timestamp clientCreateTime;

    private Timestamp clientUpdateTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public String getRelateUuid() {
        return relateUuid;
    }

    public void setRelateUuid(String relateUuid) {
        this.relateUuid = relateUuid;
    }

    public Integer getRelateType() {
        return relateType;
    }

    public void setRelateType(Integer relateType) {
        this.relateType = relateType;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public BigDecimal getSumPrivilegeAmount() {
        return sumPrivilegeAmount;
    }

    public void setSumPrivilegeAmount(BigDecimal sumPrivilegeAmount) {
        this.sumPrivilegeAmount = sumPrivilegeAmount;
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

    public BigDecimal getBeforePrivilegeShareAmount() {
        return beforePrivilegeShareAmount;
    }

    public void setBeforePrivilegeShareAmount(BigDecimal beforePrivilegeShareAmount) {
        this.beforePrivilegeShareAmount = beforePrivilegeShareAmount;
    }

    public BigDecimal getOriginPrivilegeShareAmount() {
        return originPrivilegeShareAmount;
    }

    public void setOriginPrivilegeShareAmount(BigDecimal originPrivilegeShareAmount) {
        this.originPrivilegeShareAmount = originPrivilegeShareAmount;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Integer getShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(Integer shareOrder) {
        this.shareOrder = shareOrder;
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
