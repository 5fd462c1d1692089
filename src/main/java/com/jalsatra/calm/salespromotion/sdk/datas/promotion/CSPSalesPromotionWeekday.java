/*
 * Describes one weekday on which a promotion may run: its number, display name and an on/off flag,
 * all plain settable fields.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import java.io.Serializable;

/**
 * 营销执行的星期
 */
public class CSPSalesPromotionWeekday implements Serializable {

    /**
     * Sunday-first numbering, so Monday is 2 and Saturday is 7, the same values java.util.Calendar
     * uses for DAY_OF_WEEK.
     */
    private int number; // 1 ~ 7，1 为周日

    private String name;

    private boolean enable;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
