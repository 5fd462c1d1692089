/*
 * Card sale order that adds payments, customers and member login details to the base order fields.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMemberLogin;
import com.jalsatra.print.bean.basics.PRTPayment;

import java.util.List;

public class PRTCardSaleOrder extends PRTBaseOrder {

    public List<PRTPayment> payments;
    public List<PRTCustomer> customers;
    public PRTMemberLogin memberLogin;//会员登录信息
}
