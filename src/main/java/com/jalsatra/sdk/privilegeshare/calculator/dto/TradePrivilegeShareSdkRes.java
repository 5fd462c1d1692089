/*
 * Carries the same pair of lists as a serializable result: the share details and the per-item
 * prices after sharing.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShareDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes both lists, so it succeeds only when the list objects and their
 * elements are serializable too.
 */
public class TradePrivilegeShareSdkRes implements Serializable {

    /**
     * 分摊详情
     */
    List<TradeItemPrivilegeShareDetail> tradePrivilegeShareDetails;

    /**
     * 分摊后，订单的每个商品的单价(分摊结束后，汇总的所有分摊结果)
     * 1- list 有可能为空。如果空，则表明商品没有分摊，单价与原单价一致
     * 2- list 不为空，则表明有商品分摊。但是需要注意的是：list集合中有可能包含多个一样的tradeItemUuid,建议在使用的时候进行合并下处理
     */
    List<TradeItemPrivilegeShare> tradePrivilegeShares;

    public List<TradeItemPrivilegeShareDetail> getTradePrivilegeShareDetails() {
        return tradePrivilegeShareDetails;
    }

    public void setTradePrivilegeShareDetails(List<TradeItemPrivilegeShareDetail> tradePrivilegeShareDetails) {
        this.tradePrivilegeShareDetails = tradePrivilegeShareDetails;
    }

    /**
     * Returns the stored list itself, which stays null until the setter runs; the fields are
     * package-private, so code in the same package can also reach them directly.
     */
    public List<TradeItemPrivilegeShare> getTradePrivilegeShares() {
        return tradePrivilegeShares;
    }

    public void setTradePrivilegeShares(List<TradeItemPrivilegeShare> tradePrivilegeShares) {
        this.tradePrivilegeShares = tradePrivilegeShares;
    }
}
