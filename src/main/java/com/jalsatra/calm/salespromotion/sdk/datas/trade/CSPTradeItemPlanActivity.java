/*
 * Records that one trade item takes part in a promotion plan and rule, and links it to the
 * whole-order CSPTradePlanActivity record. It also carries the item's share of the privilege in
 * skuPrivilegeShare. Its id, shop and brand fields are nullable wrappers, while clientUpdateTime
 * is a primitive long that defaults to 0.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;

/**
 * 交易项参与的营销活动
 */
public class CSPTradeItemPlanActivity implements Serializable {

    private Long id;

    private String tradeUuid;

    private String tradeItemUuid;

    private Long planId;

    private Long ruleId;

    private Long relId;

    private String relUuid; // 所属CSPTradePlanActivity的uuid

    /**
     * Integer, so it may be null before being set; comparing it to 1 by unboxing would throw
     * NullPointerException in that case, while equals does not.
     */
    private Integer statusFlag; // 1 有效 2 无效

    private Long shopIdenty;

    private Long brandIdenty;

    /**
     * Primitive, so an unset value reads as 0 rather than null.
     */
    private long clientUpdateTime;

    /**
     * Held as a nested object, so serializing this record also serializes the share; a non-null
     * CSPSkuPrivilegeShare that is not Serializable would make Java serialization fail.
     */
    private CSPSkuPrivilegeShare skuPrivilegeShare;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getRelId() {
        return relId;
    }

    public void setRelId(Long relId) {
        this.relId = relId;
    }

    public String getRelUuid() {
        return relUuid;
    }

    public void setRelUuid(String relUuid) {
        this.relUuid = relUuid;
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

    public long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public CSPSkuPrivilegeShare getSkuPrivilegeShare() {
        return skuPrivilegeShare;
    }

    public void setSkuPrivilegeShare(CSPSkuPrivilegeShare skuPrivilegeShare) {
        this.skuPrivilegeShare = skuPrivilegeShare;
    }

}
