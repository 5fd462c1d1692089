/*
 * Response wrapping a list of trade labels; the getter returns the stored list reference, null
 * until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.TradeLabel;

import java.util.List;

public class TradeLabelResp {
    private List<TradeLabel> tradeLabels;

    public List<TradeLabel> getTradeLabels() {
        return tradeLabels;
    }

    public void setTradeLabels(List<TradeLabel> tradeLabels) {
        this.tradeLabels = tradeLabels;
    }
}
