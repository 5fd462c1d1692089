/*
 * Records one promotion plan and rule applied to a whole trade, under its own uuid so that
 * item-level CSPTradeItemPlanActivity records can point to it through relUuid. It carries the rule
 * name, the offer amount, how many times the plan is used and two flags. All values are plain
 * fields with no checks.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 交易参与的营销活动（整单）
 */
public class CSPTradePlanActivity implements Serializable {

    private Long id;

    /**
     * Item records copy this value into their relUuid, so it needs a value before they are linked
     * to this record.
     */
    private String uuid;

    private String tradeUuid;

    private Long planId;

    private Long ruleId;

    private String ruleName;

    /**
     * Stored negative so that adding it lowers the order total: a 10.00 discount is -10.00, and
     * 100.00 + (-10.00) gives 90.00.
     */
    private BigDecimal offerValue; // 优惠金额，负数

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int planUsageCount;

    /**
     * Primitive int defaulting to 0, so a new record reads as not effective until it is set to 1.
     */
    private int ruleEffective; // 1 有效

    /**
     * Unlike ruleEffective, this is a nullable Integer, so null is possible besides 1 and 2.
     */
    private Integer statusFlag; // 1 有效 2 无效

    private Long shopIdenty;

    private Long brandIdenty;

    private long clientCreateTime;

    private long clientUpdateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public BigDecimal getOfferValue() {
        return offerValue;
    }

    public void setOfferValue(BigDecimal offerValue) {
        this.offerValue = offerValue;
    }

    public int getPlanUsageCount() {
        return planUsageCount;
    }

    public void setPlanUsageCount(int planUsageCount) {
        this.planUsageCount = planUsageCount;
    }

    public int getRuleEffective() {
        return ruleEffective;
    }

    public void setRuleEffective(int ruleEffective) {
        this.ruleEffective = ruleEffective;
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

    public long getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

}
