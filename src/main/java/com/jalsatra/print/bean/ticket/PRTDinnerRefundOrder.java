/*
 * Dine-in refund order that adds the original order number, payments, promotions, privileges,
 * excise tax, customers, table or number plate and reasons to the base order.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.ExciseTax;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTPromotion;
import com.jalsatra.print.bean.basics.PRTReason;

import java.util.List;

public class PRTDinnerRefundOrder extends PRTBaseOrder {
    public String originSerialNumber;                   //原订单订单号

    /**
     * Every list here stays null until assigned; nothing in this class fills them.
     */
    public List<PRTPayment> payments;
    public List<PRTPromotion> promotions;               //原订单退款的营销信息（优惠券，礼品卡等）
    public List<PRTPrivilege> privileges;               //原业务员下单优惠内容，可策略整单优惠，商品单品优惠
    public List<ExciseTax> exciseTax;                   //消费税内容
    public List<PRTCustomer> customers;                 //用户信息
    public PRTTableOrNumberPlate tableOrNumberPlate;    //餐位或者号牌信息
    public List<PRTReason> reasons;
}
