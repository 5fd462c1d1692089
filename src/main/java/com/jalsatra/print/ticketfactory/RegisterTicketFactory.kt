/*
 * Builds deposit-slip tickets from a JSON payload for each configured ticket point. The content is
 * parsed into a PRTRegisterBean and checked by the front pre-check. Each point with a receipt
 * printer then gets one RegisterTicket per copy of its REGISTER document. Every point is recorded
 * through putReturnBean with a status of -10 or -15 before the whole list goes to doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTRegisterBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.RegisterTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class RegisterTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val prtRegisterBean = GsonUtil.jsonToObject(content, PRTRegisterBean::class.java)
        if (!onPreCheckListener.onPreFrontCheck(prtRegisterBean, TicketTypeEnum.REGISTER, false)) {
            return
        }

        PLog.w("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装环节;--->$content")

        val ticketList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach { ticketPoint ->
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            } else {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }
            // Only the first REGISTER document of a point is used; a documentPrintCount of 2
            // yields two tickets sharing one bean.
            ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.REGISTER.code }?.let { ticketTotals ->
                for (i in 0 until ticketTotals.documentPrintCount) {
                    ticketList.add(RegisterTicket(prtRegisterBean).also {
                        generateTicketBaseInfo(it, ticketPoint, ticketName())
                    })
                }
            }
        }
        // doPrint is reached even when no point contributed a ticket and the list is empty.
        doPrint(ticketList)
    }

    override fun ticketName() = "寄存单"
}
