package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// 账户计次
public class PRTCountTimesBean implements Serializable {

    // 盘点扣次
    public int operateType = 0; // 操作类型, 0=消费扣次/1=退款退次/2=拒绝扣次/3=退菜1
    /**
     * Defaults to false, i.e. a first print.
     */
    public boolean isRePrint = false; // 是否重打印，true=是，false=否


    public Long transactionDate; //交易时间
    public String commercialName; //商铺名称
    public String orderNumber; //订单号
    public BigDecimal privAmount; // 总优惠金额
    /**
     * The prefix is added by the display; this field holds only the amount.
     */
    public BigDecimal saleAmount; // 换次扣金额，注：前台显示的是”(次卡图标)(saleAmount)”
    public List<PRTService> services; //服务
    public BigDecimal tradeAmount;// 交易总金额（实收金额 + 消费本金额）
    public List<PRTPayMethod> payMethods; //支付方式

    public static class PRTService implements Serializable {
        public String name; //服务名称
        public BigDecimal amount; //服务金额
        public BigDecimal quantity; //数量
    }

    public static class PRTPayMethod implements Serializable {
        public String name; //支付名称
        /**
         * Long, so it can be null when unset.
         */
        public Long paymentType; //0 现金 1 刷卡 2 微信 3 支付宝 4 会员卡 5 次卡
        public BigDecimal value; //金额
        /**
         * usefulAmount, faceAmount and changeAmount stay null unless set.
         */
        public BigDecimal usefulAmount; //标签对应的有效金额，
        public BigDecimal faceAmount; //标签对应的账户原值金额，
        public BigDecimal changeAmount; //标签对应的金额零钱，
    }

}
