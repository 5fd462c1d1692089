/*
 * Serializable data for stored-value card tickets: trade users, payment methods, charging type and
 * time, and balances before and after. It also holds charged and income amounts, gift and
 * principal totals at start and end, customer and card details, and reprint and anonymous-card
 * flags.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTTradeUser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 储值相关打印
 */
public class PRTStoreBean implements Serializable {


    // 交易人列表
    public List<PRTTradeUser> tradeUsers;
    // 支付方式列表
    public List<PRTPayMethod> payMethods;

    /**
     * chargingType is a primitive int, so it is 0 when unset, unlike the nullable chargingTime.
     */
    public int chargingType;
    //交易时间
    public Long chargingTime;
    // 操作员名称
    public String userId;
    // 充值前余额
    public BigDecimal beforeValueCard;
    // 来源：即时充值金额或支付方式中的来自储值卡的支付（实收）
    public BigDecimal chargeValueCard;
    // 储值卡结账交易实际产生的营业收入或方式中的来自储值的支付（实收）
    public BigDecimal trueIncomeValueCard;
    // 顾客姓名
    public String customerName;
    // 顾客手机
    public String phoneNo;
    //门店名称
    public String commercialName;
    //顾客性别
    public String customerSex;
    //赠送金额合计
    public BigDecimal presentEnd;
    //充值金额合计（不含赠送金额）
    public BigDecimal capitalEnd;

    //订单号
    public String orderNumber;
    public BigDecimal endValueCard;
    public BigDecimal presentStart;
    public BigDecimal capitalStart;
    public String cardNum;
    public BigDecimal cardDespot;
    public boolean isRePrint;
    public boolean isAnonymousCard;
    /**
     * Nothing in this class derives usefulAmount from faceAmount and changeAmount; all three are
     * plain fields.
     */
    public static class PRTPayMethod implements Serializable {
        public String name;
        public Long paymentType;
        public BigDecimal value;
        //面额
        public BigDecimal faceAmount;
        //找零
        public BigDecimal changeAmount;
        //实收(实收逻辑在构造的时候处理)
        public BigDecimal usefulAmount;
    }
}
