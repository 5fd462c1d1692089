/*
 * Mutable print model that extends PRTBaseForegroundOrder with optional extras: appointment and
 * channel codes, an evaluate code, payment, refund, AA split and buffet people details, and an
 * invoice link. Every field is nullable and starts as null.
 */
package com.jalsatra.print.bean.ticket.foreground.dinner

import com.jalsatra.print.bean.basics.PRTAASplitPayInfo
import com.jalsatra.print.bean.basics.PRTBuffetPeople
import com.jalsatra.print.bean.ticket.PayInfo
import com.jalsatra.print.bean.ticket.RefundData
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder

class PRTDinnerCashOrder : PRTBaseForegroundOrder() {
    /**
     * 外送自提单号
     */
    var koubeiAppointment: String? = null

    /**
     * 自提订单渠道
     */
    var qrCodeContentChannel: String? = null

    /**
     * 评价订单获取大码信息
     */
    var evaluateCodeValue: String? = null

    /**
     * Payment details for the ticket; it stays null until a caller assigns it.
     */
    var payInfo: PayInfo? = null

    /**
     * 退款信息
     */
    var refundData: RefundData? = null

    /**
     * AA分账信息
     */
    var aaSplitPayInfo: PRTAASplitPayInfo? = null

    /**
     * 自助餐订单-人群分类
     */
    var tradeBuffetPeople: List<PRTBuffetPeople>? = null

    /**
     * 发票小票二维码，如果存在则打印，小票发票链接使用
     */
    var invoiceOpenUrl: String? = null
}
