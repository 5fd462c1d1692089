/*
 * Handles quick-service refund tickets. The payload is deserialized with a custom Gson adapter for
 * PRTPaymentItem values and checked against the REFUND type. Zero-quantity products are removed
 * and the rest are merged. Each ticket point with a receipt printer and a refund document gets
 * documentPrintCount CashierRefundTicket copies, and the whole list is sent to doPrint. The shared
 * prtOrder field is assigned before the pre-check, so the logs, orderNumber() and every ticket use
 * that one order after it has been mutated.
 */
package com.jalsatra.print.ticketfactory

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CashierRefundTicket
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization

/**
 * 快餐退货单
 */
class CashierRefundFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        //支付项使用自定义反序列化
        val cFactory = PRTJsonUtil.customDeserializeJsonToObject(content, PRTCashierRefundOrCancelEntity::class.java,
                object : TypeToken<PRTPaymentItem>() {}.type, PRTPaymentItemGsonDeserialization())
        val entity = cFactory as PRTCashierRefundOrCancelEntity

        // Assigned before the pre-check, so even a rejected order leaves prtOrder pointing at this
        // refund's order.
        prtOrder = entity.printOrder as PRTBaseOrder
        // If the REFUND pre-check fails, the method returns before any merging, return beans or
        // printing happen.
        if (!onPreCheckListener.onPreFrontCheck(entity.printOrder, TicketTypeEnum.REFUND, false)) {
            //预检查不满足直接停止
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},开始进入拆单环节;源数据:$content");
        // Products with zero quantity are removed before merging, so they never reach the combined
        // product list.
        PrintUtils.deleteQuantityZeroProduct(prtOrder);
        // 对菜品进行合并
        prtOrder!!.products = CombineHelper(prtOrder!!.products).combine()
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},快餐菜品合并完毕")

        val list = arrayListOf<AbstractTicket>()
        // Requires packTicketPointList to be populated beforehand; otherwise the !! throws before
        // any point is handled.
        packTicketPointList!!.ticketPoints.forEach { ticketPoint ->
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                // A point without a receipt printer records -10 and is skipped, so it contributes
                // no tickets.
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            // -15 is recorded before the refund document lookup, so a point can get -15 and still
            // produce no ticket.
            putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            // 判断是否有“退货单”单据类型
            val document = ticketPoint.ticketDocuments.find { TicketTypeEnum.REFUND.code == it.ticketTypeCode }
            document?.let {
                // documentPrintCount sets the number of copies; with 3, this point adds three
                // tickets that share the same order object.
                for (i in 0 until document.documentPrintCount) {
                    val ticket = CashierRefundTicket()
                    generateTicketBaseInfo(ticket, ticketPoint, ticketName())
                    ticket.order = prtOrder
                    ticket.orderNum = prtOrder!!.orderInfo.tradeNo
                    ticket.businessType = prtOrder!!.orderInfo!!.businessType
                    ticket.orderTime = prtOrder!!.orderInfo.serverCreateTime
                    ticket.isRePrint = entity.isReprint
                    list.add(ticket)
                }
            }
        }
        // Tickets for all qualifying points are sent together in a single doPrint call.
        doPrint(list)
    }

    /**
     * Name used in the log lines and stamped on each ticket through generateTicketBaseInfo.
     */
    override fun ticketName(): String {
        return "快餐退货单"
    }


}
