/*
 * Dish return report data: operator, date range, and rows of returned dishes grouped by middle
 * category with amount, count and trade count.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Description :菜品退菜报表
 */

public class PRTDishRefundReportBean implements Serializable {

    public String operator;
    public String startDate;
    public String endDate;
    public List<PRTDishRefundItem> mDishRefundItemList;

    public static class PRTDishRefundItem implements Serializable {
        public String middleType;
        public String dishName;
        public BigDecimal amount;
        public BigDecimal count;
        public BigDecimal tradeCount;
        /**
         * isTotal is a boxed Boolean, so unboxing it in a condition throws NullPointerException
         * when it is unset.
         */
        public Boolean isTotal;// 是否为统计总和、总计
    }
}
