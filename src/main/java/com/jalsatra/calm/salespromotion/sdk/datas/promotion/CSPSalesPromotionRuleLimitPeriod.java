/*
 * Holds one daily time window of a time-limited promotion as two "HH:mm" strings; the values are
 * stored exactly as given, with no parsing and no check that the start comes before the end.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import java.io.Serializable;

/**
 * 限时营销的每日时段
 */
public class CSPSalesPromotionRuleLimitPeriod implements Serializable {

    private String startPeriod; // HH:mm

    private String endPeriod; // HH:mm

    public String getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(String startPeriod) {
        this.startPeriod = startPeriod;
    }

    public String getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(String endPeriod) {
        this.endPeriod = endPeriod;
    }

}
