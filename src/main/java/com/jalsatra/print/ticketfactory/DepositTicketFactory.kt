/*
 * Builds deposit tickets from a JSON request and prints them as one batch. The parsed entity's
 * order is stored in the inherited prtOrder field. That order then goes through onPreFrontCheck,
 * and the method returns early if the check fails. Each ticket point with a receipt printer and a
 * DEPOSIT document receives documentPrintCount tickets. Every ticket is filled from
 * prtOrder.orderInfo and the reprint flag, and the list is logged by size and sent to doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTCashierDepositEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DepositTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class DepositTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val prtDeposit: PRTCashierDepositEntity = GsonUtil.jsonToObject(content, PRTCashierDepositEntity::class.java)
        // prtOrder is assigned before the pre-check and the logging, which call orderNumber()
        // afterward.
        prtOrder = prtDeposit.order

        if (!onPreCheckListener.onPreFrontCheck(prtDeposit.order, TicketTypeEnum.DEPOSIT, false)) return

        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",开始进入拆单环节,源数据:" + content)

        val list: MutableList<AbstractTicket> = ArrayList()

        // The !! throws if packTicketPointList is null. A point without a receipt printer is
        // recorded with -10 and skipped; any other point is recorded with -15.
        for (cashierPoint: PRTCashierPoint in packTicketPointList!!.ticketPoints) {
            val ticketPoint = cashierPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            } else {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }

            val documents = ticketPoint.ticketDocuments
            // Only the first DEPOSIT document on a point counts. A point without one adds no
            // tickets.
            val optional: PRTTicketDocument? = documents.firstOrNull {
                when {
                    it.ticketTypeCode != null && it.ticketTypeCode == TicketTypeEnum.DEPOSIT.code -> true
                    else -> false
                }
            }

            if (optional != null) {
                for (i in 0 until optional.documentPrintCount) {
                    val ticket = DepositTicket()
                    ticket.order = prtOrder
                    generateTicketBaseInfo(ticket, ticketPoint, ticketName() ?: "")
                    // These !! operators throw a NullPointerException if the order or its
                    // orderInfo is missing, which aborts the whole batch before doPrint.
                    ticket.orderNum = prtOrder!!.orderInfo!!.tradeNo
                    ticket.businessType = prtOrder!!.orderInfo!!.businessType
                    ticket.orderTime = prtOrder!!.orderInfo!!.serverCreateTime
                    ticket.isRePrint = prtDeposit.isReprint
                    list.add(ticket)
                }
            }
        }
        // The logged count covers every copy across all points. For example, two points each with
        // a print count of 2 give 4.
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",拆单结束,需要打印的Ticket数量:" + list.size)
        doPrint(list)
    }

    override fun ticketName(): String {
        return "押金单"
    }


}
