/*
 * Limits which trade items a whole-order privilege may be shared onto, with one row for each pair
 * of privilege and item.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

/**
 * 整单优惠限定分摊的交易项
 */
public class TradePrivilegeShareRelation {

    /**
     * This field matches TradePrivilege.uuid. Because each row holds one item, a privilege limited
     * to three items needs three rows.
     */
    private String tradePrivilegeUuid;

    private String tradeItemUuid;

    private Integer statusFlag; // 1 有效 2 无效

    public String getTradePrivilegeUuid() {
        return tradePrivilegeUuid;
    }

    public void setTradePrivilegeUuid(String tradePrivilegeUuid) {
        this.tradePrivilegeUuid = tradePrivilegeUuid;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

}
