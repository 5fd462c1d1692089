/*
 * Collects a refund ticket's refunded products, settlement, refund serial and order numbers,
 * payment details and reason. Every field is a nullable var left null until assigned.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTSettlement

class RefundData {

    // 退款菜品
    var refundProducts: List<PRTProduct>? = null

    // 购物车
    var refundSettlement: PRTSettlement? = null

    // 退单流水号
    var refundSerialNumber: String? = null

    // 退单单号
    var refundOrderNumber: String? = null

    // 支付信息
    var refundPayInfo: PayInfo? = null

    //退款原因
    var refundReasonRel: String? = null

}
