/*
 * Pairs a trade item uuid with that item's price after sharing; the constructor sets both, and
 * toString prints them as one comma-separated line.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import com.jalsatra.calm.money.KryMoney;

public class TradePrivilegeShare {
    /**
     * 订单项uuid
     */
    private String tradeItemUuid;

    /**
     * 分摊后价格
     */
    private KryMoney afterSharePrice;

    /**
     * Stores both arguments as given, with no check, so a null uuid or a null price simply stays
     * null.
     */
    public TradePrivilegeShare(String tradeItemUuid, KryMoney afterSharePrice) {
        this.tradeItemUuid = tradeItemUuid;
        this.afterSharePrice = afterSharePrice;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public KryMoney getAfterSharePrice() {
        return afterSharePrice;
    }

    public void setAfterSharePrice(KryMoney afterSharePrice) {
        this.afterSharePrice = afterSharePrice;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("tradeItemUuid=").append(tradeItemUuid);
        sb.append(",");
        sb.append("afterSharePrice=").append(afterSharePrice);
        return sb.toString();
    }
}
