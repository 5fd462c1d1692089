/*
 * Delivery receipt data: source department, receipt and original order numbers, date, receiver,
 * warehouse, totals, print date and one row per good.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PRTDeliveryReceiveBean implements Serializable {

    public String orgDepartName;
    public String receiveOrderNo;
    public String receiveDate;
    public String receivePeople;
    public String orgOrderNo;
    public String wareHouseName;
    public BigDecimal totalQty;
    public BigDecimal totalAmount;
    public List<PRTGoodsReceiveItem> goodsReceiveItems;
    public String printDate;

    /**
     * Item row; amount is stored next to qty and price, not computed from them here.
     */
    public static class PRTGoodsReceiveItem implements Serializable {
        public String dishName;
        public String dishCode;
        public String unit;
        public BigDecimal qty;
        public BigDecimal price;
        public BigDecimal amount;
    }

}
