/*
 * Groups the cart lines, the trade record and the customer that a promotion calculation reads
 * together. The constructor and setters keep the references they are given, so later changes the
 * caller makes to the list or the trade show through the cart.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.shopcart;

import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;

import java.util.List;

/**
 * 类描述：营销购物车对象
 */

public class CSPShoppingCart {

    /**
     * May be null or empty, since nothing here checks it.
     */
    private List<CSPShopcartItem> shopcartItems; // 购物车项

    private CSPTradeEntity trade; // 交易

    private CSPCustomer customer; // 顾客

    public CSPShoppingCart(List<CSPShopcartItem> shopcartItems, CSPTradeEntity trade, CSPCustomer customer) {
        this.shopcartItems = shopcartItems;
        this.trade = trade;
        this.customer = customer;
    }

    public List<CSPShopcartItem> getShopcartItems() {
        return shopcartItems;
    }

    public void setShopcartItems(List<CSPShopcartItem> shopcartItems) {
        this.shopcartItems = shopcartItems;
    }

    public CSPTradeEntity getTrade() {
        return trade;
    }

    public void setTrade(CSPTradeEntity trade) {
        this.trade = trade;
    }

    public CSPCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(CSPCustomer customer) {
        this.customer = customer;
    }
}
