/*
 * Holds a promotion's validity date range as two "yyyy-MM-dd" strings, kept unparsed; this class
 * does no parsing, ordering or range check on them.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import java.io.Serializable;

/**
 * 营销有效期
 */
public class CSPSalesPromotionValidityPeriod implements Serializable {

    private String startDate; // yyyy-MM-dd

    private String endDate; // yyyy-MM-dd

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
