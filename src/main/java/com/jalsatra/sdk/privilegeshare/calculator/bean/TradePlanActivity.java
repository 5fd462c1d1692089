/*
 * A marketing plan the trade takes part in, identified by its own uuid and a planId, with a
 * validity flag.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

/**
 * 交易参与的营销活动
 */
public class TradePlanActivity {

    private String uuid;

    /**
     * Per TradePrivilege's promoId comment, a privilege carries this planId, which links the
     * privilege to its activity.
     */
    private String planId;

    private Integer statusFlag; // 1 有效 2 无效

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

}
