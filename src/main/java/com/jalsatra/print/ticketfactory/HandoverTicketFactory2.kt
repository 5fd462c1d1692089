/*
 * Turns a JSON payload into handover tickets and prints them. The payload is parsed into a
 * PRTHandoverBean2 and passed to the pre-check listener. If it passes, each configured ticket
 * point gets a status through putReturnBean. Points with a receipt printer and a handover document
 * get one HandoverTicket2 per configured print count. All tickets built for all points go to
 * doPrint in a single call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTHandoverBean2
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.HandoverTicket2
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

class HandoverTicketFactory2 : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        // Stored before the pre-check, so the listener is already set even when the method returns
        // early.
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTHandoverBean2::class.java)
        // If the check fails, nothing is logged, no point status is recorded and doPrint is not
        // called.
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.HANDOVER, false)) {
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()}," +
                "进入打印交接单数据组装环节-->${content}")
        val tickets = ArrayList<AbstractTicket>()
        // The !! throws NullPointerException when packTicketPointList is null.
        for (point in packTicketPointList!!.ticketPoints) {
            // Points without a receipt printer are reported with status -10 and skipped
            if (!PrintUtils.hasReceiptPrinter(point as PRTTicketPoint)) {
                putReturnBean(point, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // A point with a receipt printer is marked -15 before its documents are searched. So a
            // point with no handover document keeps -15 and adds no ticket.
            putReturnBean(point, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val ticketDocuments = point.ticketDocuments
            // Only the first document whose type code matches HANDOVER is used.
            val ticketDocument: PRTTicketDocument? = ticketDocuments.firstOrNull {
                TicketTypeEnum.HANDOVER.code == it.ticketTypeCode
            }
            ticketDocument ?: continue
            // For example, a count of 2 adds two tickets that share the same bean but get separate
            // UUIDs. A count of zero or less adds none.
            for (i in 0 until ticketDocument.documentPrintCount) {
                val ticket = HandoverTicket2()
                ticket.uuid = PRTUtil.genUUID()
                ticket.handoverPrintData = bean
                generateTicketBaseInfo(ticket, point, ticketName())
                tickets.add(ticket)
            }
        }
        // Reached even when no point produced a ticket, with an empty list.
        doPrint(tickets)
    }

    override fun ticketName(): String {
        return "交接单"
    }
}
