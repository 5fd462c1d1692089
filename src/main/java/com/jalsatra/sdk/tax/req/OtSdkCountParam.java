/*
 * Plain holder that groups the trade items, privileges and tax configuration for one calculation;
 * it has no logic of its own.
 */
package com.jalsatra.sdk.tax.req;

import java.util.List;

/**
 * @Description 计算总入口
 */
public class OtSdkCountParam {
    /**
     * Uses TradeItem4Sdk, not the TradeItemTax4Sdk type that TradeTaxCount works on.
     */
    private List<TradeItem4Sdk> tradeItem4Sdks;
    private List<TradePrivilege4Sdk> tradePrivilege4Sdks;
    /**
     * A single configuration object holding the tip and addition settings.
     */
    private TradeTaxConfig4Sdk tradeTaxConfig4Sdk;

    public List<TradeItem4Sdk> getTradeItem4Sdks() {
        return tradeItem4Sdks;
    }

    public void setTradeItem4Sdks(List<TradeItem4Sdk> tradeItem4Sdks) {
        this.tradeItem4Sdks = tradeItem4Sdks;
    }

    public List<TradePrivilege4Sdk> getTradePrivilege4Sdks() {
        return tradePrivilege4Sdks;
    }

    public void setTradePrivilege4Sdks(List<TradePrivilege4Sdk> tradePrivilege4Sdks) {
        this.tradePrivilege4Sdks = tradePrivilege4Sdks;
    }

    public TradeTaxConfig4Sdk getTradeTaxConfig4Sdk() {
        return tradeTaxConfig4Sdk;
    }

    public void setTradeTaxConfig4Sdk(TradeTaxConfig4Sdk tradeTaxConfig4Sdk) {
        this.tradeTaxConfig4Sdk = tradeTaxConfig4Sdk;
    }
}
