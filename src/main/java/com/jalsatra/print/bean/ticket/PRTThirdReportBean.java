/*
 * Holds the figures for one third-party section of a daily settlement report: the operator, the
 * report period, and three blocks for delivery income, reservations and flash delivery. Each block
 * pairs its totals with a list of per-source detail rows. Each block's rows carry a different set
 * of money fields. All fields are public and start out null, and nothing here computes or checks
 * them, so totals and detail rows agree only if whoever fills the bean makes them agree.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Counts and amounts are both BigDecimal throughout, so a count of 3 is read the same way as an
 * amount.
 */
public class PRTThirdReportBean implements Serializable {

    /**
     * 日结报表-美团外卖-外卖实收_结构
     */
    public Order order;

    /**
     * 日结报表-美团外卖-外卖预约_结构
     */
    public Group group;

    /**
     * 日结报表-美团外卖-闪电送_结果
     */
    public Flash flash;

    public String operator;

    /**
     * The report period is kept as plain Strings: nothing here parses the dates or checks that the
     * start comes before the end.
     */
    public String startDate;

    public String endDate;

    /**
     * avgAmount is stored, not derived, so nothing here keeps it in step with totalAmount and
     * totalCount; the producer must set all three.
     */
    public static class Order {

        /**
         * 订单笔数
         */
        public BigDecimal totalCount;

        /**
         * 订单总金额
         */
        public BigDecimal totalAmount;

        /**
         * 客单价
         */
        public BigDecimal avgAmount;

        /**
         * 外卖实收详情
         */
        public List<PRTOrderItem> details;

        /**
         * Of the three row types, only this one carries both a display name and a numeric source
         * code.
         */
        public static class PRTOrderItem {

            /**
             * 来源 （美团、饿了么、百度外卖等）
             */
            public String sourceName;

            /**
             * A plain int with no PRTSource annotation, so lint does not restrict it. An unset row
             * holds 0, and no PRTSource constant uses 0 because those codes start at 3.
             */
            public int source;

            /**
             * 笔数
             */
            public BigDecimal countNum;

            /**
             * 销售额
             */
            public BigDecimal saleAmount;

            /**
             * 活动名称
             */
            public String privilegeName;

            /**
             * 用户实付
             */
            public BigDecimal customerActualPay;

            /**
             * Flash rows also carry this field, but Group rows do not.
             */
            public BigDecimal privilegeAmountOfPlatform;

            /**
             * 平台配送费
             */
            public BigDecimal platformDeliveryFee;

            /**
             * 第三方服务费
             */
            public BigDecimal thirdServiceFee;

            /**
             * 门店优惠
             */
            public BigDecimal shopPrivilegeAmt;

            /**
             * 门店实收
             */
            public BigDecimal shopActualAmt;

            /**
             * 有效结算金额
             */
            public BigDecimal usefulAmount;
        }
    }

    /**
     * Same totals pair as Order, but without an average amount.
     */
    public static class Group {

        /**
         * 订单笔数
         */
        public BigDecimal totalCount;

        /**
         * 订单总金额
         */
        public BigDecimal totalAmount;

        /**
         * 预约详情 （美团预约、百度预约等）
         */
        public List<PRTGroupItem> details;

        /**
         * Compared with Order rows, this row has no sale amount, platform delivery fee or numeric
         * source code.
         */
        public static class PRTGroupItem {

            /**
             * 来源
             */
            public String sourceName;

            /**
             * 笔数
             */
            public BigDecimal countNum;

            /**
             * 活动名称
             */
            public String privilegeName;

            /**
             * 用户实付
             */
            public BigDecimal customerActualPay;

            public BigDecimal shopPrivilegeAmt;

            /**
             * 门店实收
             */
            public BigDecimal shopActualAmt;

            /**
             * 有效结算金额
             */
            public BigDecimal usefulAmount;

            /**
             * 第三方服务费
             */
            public BigDecimal thirdServiceFee;
        }
    }

    /**
     * Totals plus detail rows, with the same shape as Group.
     */
    public static class Flash {

        /**
         * 闪电送笔数
         */
        public BigDecimal totalCount;

        /**
         * 闪电送金额
         */
        public BigDecimal totalAmount;

        /**
         * 闪电送详情
         */
        public List<PRTFlashItem> details;

        /**
         * Keeps only payment-side amounts; there is no activity name or store discount field.
         */
        public static class PRTFlashItem {
            /**
             * 来源
             */
            public String sourceName;

            /**
             * 笔数
             */
            public BigDecimal countNum;

            /**
             * 用户实付
             */
            public BigDecimal customerActualPay;

            public BigDecimal privilegeAmountOfPlatform;

            /**
             * 第三方服务费
             */
            public BigDecimal thirdServiceFee;

            /**
             * 门店实收
             */
            public BigDecimal shopActualAmt;

            /**
             * 有效结算金额
             */
            public BigDecimal usefulAmount;
        }
    }
}
