/*
 * Dine-in cancel order that adds privileges and the table or number plate to the base order.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTPrivilege;

import java.util.List;

/**
 * Description :堂食退款
 */

public class PRTDinnerCancelOrder extends PRTBaseOrder {

    public List<PRTPrivilege> privileges;               //原业务员下单优惠内容，可策略整单优惠，商品单品优惠
    public PRTTableOrNumberPlate tableOrNumberPlate;
}
