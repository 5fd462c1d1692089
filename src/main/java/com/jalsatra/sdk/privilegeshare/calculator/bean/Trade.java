/*
 * A mutable data holder for one trade: its uuid, its two amounts, and the shop and brand ids.
 * Setters store values unchecked, so any field may be null. The class keeps no link between
 * tradeAmount and tradeAmountBefore; they are set separately.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;

/**
 * 交易
 */
public class Trade {

    private String uuid;

    private BigDecimal tradeAmount; // 四舍五入后的交易金额

    private BigDecimal tradeAmountBefore; // 四舍五入前的交易金额

    /**
     * Long wrappers, so an unset id is null rather than 0.
     */
    private Long shopIdenty;

    private Long brandIdenty;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public BigDecimal getTradeAmountBefore() {
        return tradeAmountBefore;
    }

    public void setTradeAmountBefore(BigDecimal tradeAmountBefore) {
        this.tradeAmountBefore = tradeAmountBefore;
    }

    public Long getShopIdenty() {
        return shopIdenty;
    }

    public void setShopIdenty(Long shopIdenty) {
        this.shopIdenty = shopIdenty;
    }

    public Long getBrandIdenty() {
        return brandIdenty;
    }

    public void setBrandIdenty(Long brandIdenty) {
        this.brandIdenty = brandIdenty;
    }

}
