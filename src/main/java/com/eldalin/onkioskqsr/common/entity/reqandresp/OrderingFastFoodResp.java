/*
 * Result of a fast-food order, given as lists of the stored records: trades, items, item
 * properties, extras, privileges, and the promotion SDK's plan-activity records. Every part, the
 * trade included, comes back as a list. A caller must therefore check that a list is non-null and
 * non-empty before taking an element.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeExtra;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 快餐下单结果：服务端保存后的订单各表
 */
public class OrderingFastFoodResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A list, even though the request describes one order; this class sets no size.
     */
    private List<Trade> trades;

    private List<TradeItem> tradeItems;

    private List<TradeItemProperty> tradeItemProperties;

    /**
     * Extras come back as a list of TradeExtra, while the request holds a single one.
     */
    private List<TradeExtra> tradeExtras;

    /**
     * Uses OrderTradePrivilege, a different type from the request's TradePrivilegeReq, so values
     * must be mapped rather than reused.
     */
    private List<OrderTradePrivilege> tradePrivileges;

    /**
     * Unlike the request, no gift or apportion lists are returned; only the two plan-activity
     * lists are.
     */
    private List<CSPTradePlanActivity> tradePlanActivitys;

    private List<CSPTradeItemPlanActivity> tradeItemPlanActivitys;

    public List<Trade> getTrades() {
        return trades;
    }

    public void setTrades(List<Trade> trades) {
        this.trades = trades;
    }

    public List<TradeItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(List<TradeItem> tradeItems) {
        this.tradeItems = tradeItems;
    }

    public List<TradeItemProperty> getTradeItemProperties() {
        return tradeItemProperties;
    }

    public void setTradeItemProperties(List<TradeItemProperty> tradeItemProperties) {
        this.tradeItemProperties = tradeItemProperties;
    }

    public List<TradeExtra> getTradeExtras() {
        return tradeExtras;
    }

    public void setTradeExtras(List<TradeExtra> tradeExtras) {
        this.tradeExtras = tradeExtras;
    }

    public List<OrderTradePrivilege> getTradePrivileges() {
        return tradePrivileges;
    }

    public void setTradePrivileges(List<OrderTradePrivilege> tradePrivileges) {
        this.tradePrivileges = tradePrivileges;
    }

    public List<CSPTradePlanActivity> getTradePlanActivitys() {
        return tradePlanActivitys;
    }

    public void setTradePlanActivitys(List<CSPTradePlanActivity> tradePlanActivitys) {
        this.tradePlanActivitys = tradePlanActivitys;
    }

    public List<CSPTradeItemPlanActivity> getTradeItemPlanActivitys() {
        return tradeItemPlanActivitys;
    }

    public void setTradeItemPlanActivitys(List<CSPTradeItemPlanActivity> tradeItemPlanActivitys) {
        this.tradeItemPlanActivitys = tradeItemPlanActivitys;
    }
}
