/*
 * Fast-food order request written as a Trade subclass. The order's own fields come from Trade, and
 * this class adds the detail sent with it: items, item properties, customers, one extra,
 * privileges, tax details, and the promotion SDK's apportion, gift and plan-activity records. No
 * field is initialised or checked, so each list is null until set and is stored by reference.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeCustomerItem;
import com.eldalin.onkioskqsr.common.entity.TradeExtra;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.TradeTaxDetail;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemActivityGift;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 快餐下单请求：订单本身及其菜品、属性、顾客、扩展、优惠、税费与促销明细
 */
public class OrderingFastFoodReq extends Trade {

    private static final long serialVersionUID = 1L;

    /**
     * Sits beside the inherited Trade fields and is not derived from them here; it holds whatever
     * the sender sets.
     */
    private BigDecimal tradeAmountBefore;

    /**
     * Items are one flat list, and their properties travel in the separate tradeItemProperties
     * list rather than inside each item.
     */
    private List<TradeItem> tradeItems;

    private List<TradeItemProperty> tradeItemProperties;

    /**
     * Customers form a list, while tradeExtra is a single object, not the list the response
     * returns.
     */
    private List<TradeCustomerItem> tradeCustomers;

    private TradeExtra tradeExtra;

    /**
     * Privileges go out as TradePrivilegeReq, while OrderingFastFoodResp returns
     * OrderTradePrivilege, so the two sides use different types.
     */
    private List<TradePrivilegeReq> tradePrivileges;

    private List<TradeTaxDetail> tradeTaxDetails;

    /**
     * A list of CSPItemApportion records from the promotion SDK, separate from tradePrivileges.
     */
    private List<CSPItemApportion> skuPrivileges;

    /**
     * Gift and plan-activity records use the promotion SDK's own types, so their shape follows
     * that library.
     */
    private List<CSPTradeItemActivityGift> tradeItemActivityGifts;

    /**
     * The getter and setter keep the Activitys spelling, and bean-based serializers take the
     * property name from them.
     */
    private List<CSPTradePlanActivity> tradePlanActivitys;

    private List<CSPTradeItemPlanActivity> tradeItemPlanActivitys;

    public BigDecimal getTradeAmountBefore() {
        return tradeAmountBefore;
    }

    public void setTradeAmountBefore(BigDecimal tradeAmountBefore) {
        this.tradeAmountBefore = tradeAmountBefore;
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

    public List<TradeCustomerItem> getTradeCustomers() {
        return tradeCustomers;
    }

    public void setTradeCustomers(List<TradeCustomerItem> tradeCustomers) {
        this.tradeCustomers = tradeCustomers;
    }

    public TradeExtra getTradeExtra() {
        return tradeExtra;
    }

    public void setTradeExtra(TradeExtra tradeExtra) {
        this.tradeExtra = tradeExtra;
    }

    public List<TradePrivilegeReq> getTradePrivileges() {
        return tradePrivileges;
    }

    public void setTradePrivileges(List<TradePrivilegeReq> tradePrivileges) {
        this.tradePrivileges = tradePrivileges;
    }

    public List<TradeTaxDetail> getTradeTaxDetails() {
        return tradeTaxDetails;
    }

    public void setTradeTaxDetails(List<TradeTaxDetail> tradeTaxDetails) {
        this.tradeTaxDetails = tradeTaxDetails;
    }

    public List<CSPItemApportion> getSkuPrivileges() {
        return skuPrivileges;
    }

    public void setSkuPrivileges(List<CSPItemApportion> skuPrivileges) {
        this.skuPrivileges = skuPrivileges;
    }

    public List<CSPTradeItemActivityGift> getTradeItemActivityGifts() {
        return tradeItemActivityGifts;
    }

    public void setTradeItemActivityGifts(List<CSPTradeItemActivityGift> tradeItemActivityGifts) {
        this.tradeItemActivityGifts = tradeItemActivityGifts;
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
