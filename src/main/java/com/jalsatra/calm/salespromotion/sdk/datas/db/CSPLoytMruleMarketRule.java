/*
 * Holds one market rule row as Serializable fields with plain getters and setters, filled property
 * by property from the app's entity. Values are stored exactly as given: subject and policy codes
 * stay raw numbers, and both policy values stay text.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.db;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 营销计划的市场执行规则（loyt_mrule_market_rule）在SDK中的副本，应用以Beans.copyProperties按同名属性填入
 */
public class CSPLoytMruleMarketRule implements Serializable {

    /**
     * Corresponds to CSPSalesPromotionRule.id, which that class marks as the market rule id.
     */
    private Long id;

    private Long planId;

    /**
     * Boxed here, but int in CSPSalesPromotionRule.marketSubjectType, which cannot hold null.
     */
    private Integer marketSubjectId; // 营销对象 101 全部 102 活动商品 103 非活动商品

    /**
     * Likewise boxed here and int in CSPSalesPromotionRule.ruleSubjectType.
     */
    private Integer ruleSubjectId; // 规则条件 11 数量 12 金额 13 套餐

    private Integer ruleLogic;

    private BigDecimal logicValue;

    private Integer policySubjectId;

    private Integer policyDetailId;

    /**
     * Kept as text here, while CSPSalesPromotionRule.policyValue1 is a BigDecimal.
     */
    private String policyValue1;

    private String policyValue2;

    /**
     * Boxed Long; CSPSalesPromotionRule carries matching serverCreateTime and serverUpdateTime
     * fields.
     */
    private Long serverCreateTime;

    private Long serverUpdateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Integer getMarketSubjectId() {
        return marketSubjectId;
    }

    public void setMarketSubjectId(Integer marketSubjectId) {
        this.marketSubjectId = marketSubjectId;
    }

    public Integer getRuleSubjectId() {
        return ruleSubjectId;
    }

    public void setRuleSubjectId(Integer ruleSubjectId) {
        this.ruleSubjectId = ruleSubjectId;
    }

    public Integer getRuleLogic() {
        return ruleLogic;
    }

    public void setRuleLogic(Integer ruleLogic) {
        this.ruleLogic = ruleLogic;
    }

    public BigDecimal getLogicValue() {
        return logicValue;
    }

    public void setLogicValue(BigDecimal logicValue) {
        this.logicValue = logicValue;
    }

    public Integer getPolicySubjectId() {
        return policySubjectId;
    }

    public void setPolicySubjectId(Integer policySubjectId) {
        this.policySubjectId = policySubjectId;
    }

    public Integer getPolicyDetailId() {
        return policyDetailId;
    }

    public void setPolicyDetailId(Integer policyDetailId) {
        this.policyDetailId = policyDetailId;
    }

    public String getPolicyValue1() {
        return policyValue1;
    }

    public void setPolicyValue1(String policyValue1) {
        this.policyValue1 = policyValue1;
    }

    public String getPolicyValue2() {
        return policyValue2;
    }

    public void setPolicyValue2(String policyValue2) {
        this.policyValue2 = policyValue2;
    }

    public Long getServerCreateTime() {
        return serverCreateTime;
    }

    public void setServerCreateTime(Long serverCreateTime) {
        this.serverCreateTime = serverCreateTime;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

}
