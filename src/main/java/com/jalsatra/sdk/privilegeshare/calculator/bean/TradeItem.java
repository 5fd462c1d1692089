/*
 * Mutable data for one trade item in the share: its trade by both id and uuid, its own uuid and
 * parent uuid, the actual amount, two integer flags, and shop and brand ids. Items form a tree
 * through parentUuid alone, and the class holds no list of children. Each field is a wrapper type
 * with a plain getter and setter, so unset values are null, and nothing keeps tradeId and
 * tradeUuid pointing at the same trade.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;

/**
 * 参与分摊的交易项
 */
public class TradeItem {

    private Long id;

    private Long tradeId;

    private String tradeUuid;

    private String uuid;

    private String parentUuid; // 子项的父项uuid，顶层为空

    /**
     * Null when unset, so arithmetic on it needs a null check first.
     */
    private BigDecimal actualAmount; // 实收金额

    /**
     * This flag and statusFlag are Integer, not int: compare them with equals against 1, since
     * unboxing a null flag throws NullPointerException.
     */
    private Integer enableWholePrivilege; // 1 参与整单优惠

    private Integer statusFlag; // 1 有效 2 无效

    private Long shopIdenty;

    private Long brandIdenty;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Integer getEnableWholePrivilege() {
        return enableWholePrivilege;
    }

    public void setEnableWholePrivilege(Integer enableWholePrivilege) {
        this.enableWholePrivilege = enableWholePrivilege;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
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

}
