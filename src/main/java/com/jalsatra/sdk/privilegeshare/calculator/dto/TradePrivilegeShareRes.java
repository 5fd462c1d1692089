/*
 * Bundles two result lists, one of per-item share entries and one of share details, and both stay
 * null until they are set.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShareDetail;

import java.util.List;

public class TradePrivilegeShareRes {

    /**
     * Holds the TradeItemPrivilegeShare entries; unless the setter is called this list is null, so
     * iterating it throws NullPointerException.
     */
    private List<TradeItemPrivilegeShare> tradeItemPrivilegeShares;

    /**
     * 分摊详情
     */
    private List<TradeItemPrivilegeShareDetail> tradeItemPrivilegeShareDetails;

    public List<TradeItemPrivilegeShare> getTradeItemPrivilegeShares() {
        return tradeItemPrivilegeShares;
    }

    public void setTradeItemPrivilegeShares(List<TradeItemPrivilegeShare> tradeItemPrivilegeShares) {
        this.tradeItemPrivilegeShares = tradeItemPrivilegeShares;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this result.
     */
    public List<TradeItemPrivilegeShareDetail> getTradeItemPrivilegeShareDetails() {
        return tradeItemPrivilegeShareDetails;
    }

    public void setTradeItemPrivilegeShareDetails(List<TradeItemPrivilegeShareDetail> tradeItemPrivilegeShareDetails) {
        this.tradeItemPrivilegeShareDetails = tradeItemPrivilegeShareDetails;
    }
}
