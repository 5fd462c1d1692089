/*
 * Data for the pre-ordered dish report: operator, date range, included booking statuses, a total,
 * and one row per dish with its major and middle category.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 预点菜报表
 */
public class PRTBookingDishReportBean implements Serializable {

    public String operator;
    public String startDate;
    public String endDate;
    public List<PRTBookingDishReportItem> dishReportItemList;
    public List<Integer> bookingStatusList ;
    public BigDecimal total;


    /**
     * One report row, giving a dish's category names and amount.
     */
    public static class PRTBookingDishReportItem {
        public String majorTypeName;
        public String middleTypeName;
        public String dishName;
        public BigDecimal amount;
    }

}
