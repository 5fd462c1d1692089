/*
 * Builds closing tickets from JSON content and queues them for each cashier point that has a
 * receipt printer. The content is parsed into a PRTClosingBean and passed through
 * onPreCheckListener. Only if that check passes is packTicketPointList read, and it must be
 * non-null at that point. Each point's closing document then gives one ClosingTicket per copy, and
 * doPrint sends the whole list once.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTClosingBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.ClosingTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class ClosingTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        //检测前置入参数据
        val closingBean: PRTClosingBean =
            GsonUtil.jsonToObject(content, PRTClosingBean::class.java)
        //检测前置生成环节
        if (!onPreCheckListener!!.onPreFrontCheck(closingBean, TicketTypeEnum.CLOSING, false)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",进入数据组装环节--->" + content)
        val printTickets =
            arrayListOf<AbstractTicket>()
        val printTicketPointList = packTicketPointList
        for (cashierPoint in printTicketPointList!!.ticketPoints) {
            val ticketPoint = cashierPoint as PRTTicketPoint
            // Points without a receipt printer are marked -10 and skipped; all others are marked
            // -15, even when they have no closing document and add no tickets.
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val closingDocument =
                ticketPoint.ticketDocuments.find { it.ticketTypeCode == TicketTypeEnum.CLOSING.code }
            closingDocument?.let {
                // documentPrintCount sets the number of copies, e.g. 2 gives two tickets that
                // share the same closingBean; 0 or less gives none.
                for (i in 0 until it.documentPrintCount) {
                    val closingTicket = ClosingTicket()
                    closingTicket.setDataInfo(closingBean)
                    generateTicketBaseInfo(closingTicket, ticketPoint, ticketName())
                    printTickets.add(closingTicket)
                }
            }
        }
        doPrint(printTickets)
    }

    override fun ticketName(): String {
        return "关账单"
    }
}
