/*
 * A mutable record of one activity on a trade item: the item's uuid, the activity's uuid, the
 * activity type, the privilege amount and a status flag. It stores the amount as given and
 * computes nothing, and its setters accept null.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;

/**
 * 交易项参与的营销活动
 */
public class TradeItemPlanActivity {

    private String tradeItemUuid;

    private String relUuid; // 所属TradePlanActivity的uuid

    /**
     * type and statusFlag are Integer, so compare them with equals, because unboxing a null into
     * int throws.
     */
    private Integer type; // 1 单品营销，按本项金额分摊

    private BigDecimal privilegeAmount;

    private Integer statusFlag; // 1 有效 2 无效

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public String getRelUuid() {
        return relUuid;
    }

    public void setRelUuid(String relUuid) {
        this.relUuid = relUuid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

}
