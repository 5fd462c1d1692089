/*
 * Deposit order that adds the table or number plate, customers and member login info to the base
 * order.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMemberLogin;

import java.util.List;

/**
 * Description : 订金单
 */

public class PRTCashierDepositOrder extends PRTBaseOrder {

    public PRTTableOrNumberPlate tableOrNumberPlate;
    public List<PRTCustomer> customers;
    public PRTMemberLogin memberLogin;
}
