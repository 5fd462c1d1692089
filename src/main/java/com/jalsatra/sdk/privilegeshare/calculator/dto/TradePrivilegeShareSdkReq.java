/*
 * Gathers every input for one privilege-sharing calculation: the trade, its payment, its items and
 * privileges, plan activities at trade and item level, activity gifts per item, and the items each
 * whole-order privilege is limited to. The lists relate through uuids and plan ids, not object
 * references: privileges reach items by tradeItemUuid, share relations reach privileges by uuid,
 * and privileges reach activities by promoId and planId. Every field starts null and each setter
 * stores the reference it is given, so a getter returns null for any part never set, and later
 * changes to a caller's list show through.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import java.util.List;
import com.jalsatra.sdk.privilegeshare.calculator.bean.Payment;
import com.jalsatra.sdk.privilegeshare.calculator.bean.Trade;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemActivityGift;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilegeShareRelation;

/**
 * 优惠分摊请求
 */
public class TradePrivilegeShareSdkReq {

    private Trade trade;

    private Payment payment;

    private List<TradeItem> tradeItems;

    /**
     * Item-level entries point at a TradeItem by tradeItemUuid, while whole-order entries leave it
     * null.
     */
    private List<TradePrivilege> tradePrivileges;

    /**
     * These are matched to privileges through TradePlanActivity.planId and TradePrivilege.promoId.
     */
    private List<TradePlanActivity> tradePlanActivitys;

    private List<TradeItemPlanActivity> tradeItemPlanActivitys;

    private List<TradeItemActivityGift> tradeItemActivityGifts;

    /**
     * Each row limits one whole-order privilege to one item. A privilege with no rows here has no
     * limit recorded in this request.
     */
    private List<TradePrivilegeShareRelation> tradePrivilegeShareRelations;

    public Trade getTrade() {
        return trade;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public List<TradeItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(List<TradeItem> tradeItems) {
        this.tradeItems = tradeItems;
    }

    public List<TradePrivilege> getTradePrivileges() {
        return tradePrivileges;
    }

    public void setTradePrivileges(List<TradePrivilege> tradePrivileges) {
        this.tradePrivileges = tradePrivileges;
    }

    public List<TradePlanActivity> getTradePlanActivitys() {
        return tradePlanActivitys;
    }

    public void setTradePlanActivitys(List<TradePlanActivity> tradePlanActivitys) {
        this.tradePlanActivitys = tradePlanActivitys;
    }

    public List<TradeItemPlanActivity> getTradeItemPlanActivitys() {
        return tradeItemPlanActivitys;
    }

    public void setTradeItemPlanActivitys(List<TradeItemPlanActivity> tradeItemPlanActivitys) {
        this.tradeItemPlanActivitys = tradeItemPlanActivitys;
    }

    public List<TradeItemActivityGift> getTradeItemActivityGifts() {
        return tradeItemActivityGifts;
    }

    public void setTradeItemActivityGifts(List<TradeItemActivityGift> tradeItemActivityGifts) {
        this.tradeItemActivityGifts = tradeItemActivityGifts;
    }

    public List<TradePrivilegeShareRelation> getTradePrivilegeShareRelations() {
        return tradePrivilegeShareRelations;
    }

    public void setTradePrivilegeShareRelations(List<TradePrivilegeShareRelation> tradePrivilegeShareRelations) {
        this.tradePrivilegeShareRelations = tradePrivilegeShareRelations;
    }

}
