/*
 * A mutable link between a gift trade item and its activity, both by uuid, plus a status flag; the
 * fields are unchecked and may be null.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

/**
 * 营销活动的赠品交易项
 */
public class TradeItemActivityGift {

    private String tradeItemUuid;

    private String relUuid; // 所属TradePlanActivity的uuid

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

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

}
