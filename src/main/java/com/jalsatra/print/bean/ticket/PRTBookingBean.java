/*
 * Holds the data for a booking ticket: the booking itself, the customer's booking history,
 * pre-ordered products, and operator, period and memo text. Nested types split the booking into
 * reservation delivery details, prepaid order totals and payment lines.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PRTBookingBean implements Serializable {
    public PRTBooking booking;
    public PRTBookingRecord bookingRecord;
    public List<PRTProduct> products;
    public String operatorName;
    public String periodName;
    public String tradeMemo;

    /**
     * PRTBookingReserveInfo, PrePayInfo, PayInfo and OrderPayInfo do not implement Serializable,
     * so Java serialization of a booking succeeds only while those fields are null.
     */
    public static class PRTBooking implements Serializable {
        public boolean isFromBaking = false;
        public String customerName;
        public Integer sex;
        public String customerMobile;
        public String envFavorite;
        public String orderSource;
        public Long orderTime;
        /**
         * bookingCount is a primitive int and reads 0 when unset, while boxed fields such as sex,
         * orderTime and levelId stay null.
         */
        public int bookingCount;
        public List<PRTTable> bookingTables;
        public String consumeStandard;
        public String agent;
        public String memo;
        public String customerBirthday;
        public String customerAddress;
        public Long levelId;
        public PRTBookingReserveInfo bookingReserveInfo;
        public List<OrderPayInfo> orderPayInfoList;
        public PrePayInfo prePayInfo;
        public Long modifyDateTime;
    }

    public static class PRTBookingReserveInfo {
        public String receiver;
        public String reserver;
        public String receiverAddress;
        public String receiverTime;
        public String receiverPhone;
        public String reserverPhone;
        public String receiverType;
    }

    /**
     * Customer history: booking, cancel and overdue counts, plus member balance, coupons and
     * points as BigDecimal.
     */
    public static class PRTBookingRecord implements Serializable {
        public Integer bookingCount;
        public Integer cancelCount;
        public Integer overdueCount;
        public BigDecimal memberBalance;
        public BigDecimal memberCoupons;
        public BigDecimal memberIntegral;
    }


    public static class PrePayInfo {
        // 预点菜下单信息
        public BigDecimal tradeAmount; //应付金额
        /**
         * All amounts here are BigDecimal and stay null when not filled.
         */
        public BigDecimal tradeBeforeAmount;//退菜前的应付金额
        public BigDecimal payTotal; // 总付款
        public BigDecimal privilegeAmount;//优惠
        public BigDecimal preAmount;//已支付
        public List<PayInfo> payInfoList;  //已支付详情
        public BigDecimal cashMoney;// 已收赞数
        public BigDecimal giveChange; // 已找钱
    }

    // 已订信息
    public static class PayInfo {
        /**
         * One paid line inside PrePayInfo.payInfoList.
         */
        public String payMentName;
        public BigDecimal payAmount;
    }

    // 已订信息
    public static class OrderPayInfo {
        /**
         * One entry of PRTBooking.orderPayInfoList: a name and its amount.
         */
        public BigDecimal amount;
        public String name;
    }
}
