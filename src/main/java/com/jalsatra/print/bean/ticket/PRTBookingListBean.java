/*
 * Lists the bookings for one meal period; each item gives party size, customer, time, tables,
 * source, level and status.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTTable;

import java.io.Serializable;
import java.util.List;

/**
 * Description :预点菜打印
 */

public class PRTBookingListBean implements Serializable {

    public String periodName;
    public List<PRTBookingItem> bookingList;


    public static class PRTBookingItem implements Serializable {

        /**
         * bookingCount and orderStatus are ints that read 0 when unset, unlike the boxed orderTime
         * and levelId, which stay null.
         */
        public int bookingCount;
        public String customerName;
        public String customerMobile;
        /**
         * True when the booking includes pre-ordered dishes.
         */
        public boolean hasBookingDish;
        public Long orderTime;
        public List<PRTTable> bookingTables;
        public String orderSource;
        public Long levelId;
        public int orderStatus;
    }
}
