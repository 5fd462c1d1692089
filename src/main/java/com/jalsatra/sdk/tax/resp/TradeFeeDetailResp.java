/*
 * Wraps a list of tax detail entries that is read and replaced whole through one getter and
 * setter; the list may be null.
 */
package com.jalsatra.sdk.tax.resp;

import java.util.List;

public class TradeFeeDetailResp {

    private List<TradeTaxDetail> tradeTaxDetails;

    public List<TradeTaxDetail> getTradeTaxDetails() {
        return tradeTaxDetails;
    }

    public void setTradeTaxDetails(List<TradeTaxDetail> tradeTaxDetails) {
        this.tradeTaxDetails = tradeTaxDetails;
    }
}
