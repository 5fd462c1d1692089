/*
 * Cashier refund or return order that adds payments, promotions, privileges, excise tax,
 * customers, table or number plate, member login and reasons to the base order.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.ExciseTax;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMemberLogin;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTPromotion;
import com.jalsatra.print.bean.basics.PRTReason;

import java.util.List;

public class PRTCashierRefundOrCancelOrder extends PRTBaseOrder {

    public List<PRTPayment> payments;
    public List<PRTPromotion> promotions;
    public List<PRTPrivilege> privileges;
    public List<ExciseTax> exciseTax;
    public List<PRTCustomer> customers; //用户信息
    /**
     * The same table-or-plate type is used by the dine-in and deposit orders.
     */
    public PRTTableOrNumberPlate tableOrNumberPlate;
    public PRTMemberLogin memberLogin;//会员登录信息
    public List<PRTReason> reasons;
}
