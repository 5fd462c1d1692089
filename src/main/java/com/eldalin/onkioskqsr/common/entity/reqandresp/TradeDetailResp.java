/*
 * Serializable order detail made of one Trade and its TradeItem list, both stored by reference and
 * null until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeItem;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class TradeDetailResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Trade trade;

    /**
     * Items are a separate list beside the trade, not nested inside the Trade object.
     */
    private List<TradeItem> tradeItems;

    public Trade getTrade() {
        return trade;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public List<TradeItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(List<TradeItem> tradeItems) {
        this.tradeItems = tradeItems;
    }
}
