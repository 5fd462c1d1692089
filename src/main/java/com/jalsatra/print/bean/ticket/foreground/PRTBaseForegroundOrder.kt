package com.jalsatra.print.bean.ticket.foreground

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.ExciseTax
import com.jalsatra.print.bean.basics.PRTCustomer
import com.jalsatra.print.bean.basics.PRTPrivilege
import com.jalsatra.print.bean.basics.PRTSettlement
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate

// 收银的一些信息
open class PRTBaseForegroundOrder : PRTBaseOrder() {

    /**
     * 退单流水
     */
    var refundSerialNumber: String? = null

    /**
     * 桌台信息
     */
    var tableOrNumberPlate: PRTTableOrNumberPlate? = null

    // 账单信息
    var settlement: PRTSettlement? = null

    // 营销类优惠
    var orderPrivilegeList: MutableList<PRTPrivilege>? = null

    // 账单自定义营销优惠
    var orderManualDiscountPrivilegeList: MutableList<PRTPrivilege>? = null

    // 账单多方改价记录
    var additionPrivilegeList: List<PRTPrivilege>? = null

    // 账单消费者
    var customerList: List<PRTCustomer>? = null

    // 退菜信息
    var cancelProducts: List<PRTProduct>? = null

    /**
     * 税务信息
     */
    var exciseTax: List<ExciseTax>? = null
}
