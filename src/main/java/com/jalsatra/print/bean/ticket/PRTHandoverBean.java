/*
 * Handover ticket data: who handed over, the time span, order, refund and bill counts,
 * stored-value card counts, cash box, actual and difference totals, invalid orders, and one row
 * per payment mode.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 交接信息 小票数据bean
 */
public class PRTHandoverBean implements Serializable {

    public String handoverUserName;

    /**
     * startTime and endTime are primitive longs, so an unset value reads as 0.
     */
    public long startTime;

    public long endTime;

    public int saleOrderCount;

    public int refundOrderCount;

    public int billCount;

    public BigDecimal billAmount;

    public int saleValueCardCount;

    public int refundValueCardCount;

    public BigDecimal totalCashBoxAmount;

    public BigDecimal totalActualAmount;
    public BigDecimal totalDiffAmount;

    /**
     * invalidOrderCount is boxed and stays null when unset, unlike the int counts above.
     */
    public Integer invalidOrderCount;
    public BigDecimal invalidOrderAmount;
    public List<HandoverItem> handoverItems;


    /**
     * 交接信息小票 -- 交接信息
     * 支付方式数据
     */
    public static class HandoverItem implements Serializable {
        public String payModeName;
        /**
         * Every amount starts at BigDecimal.ZERO and handoverNum at 0, so rows can be summed with
         * add without null checks.
         */
        public BigDecimal amount = BigDecimal.ZERO; // 金额
        public BigDecimal orderAmount = BigDecimal.ZERO; // 订单金额 （出售礼品卡支付金额不计入）
        public BigDecimal valueCardAmount = BigDecimal.ZERO; // 出售 、 退卡 、 储值 金额 ， 出售 + 储值 - 退卡
        public BigDecimal actualAmount = BigDecimal.ZERO; // 实收金额
        public BigDecimal diffAmount = BigDecimal.ZERO; // 差异金额
        public BigDecimal income = BigDecimal.ZERO;
        public Integer handoverNum = 0;
    }
}
