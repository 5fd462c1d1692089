/*
 * Parses a sign-bill JSON payload and lets the shared pre-check decide whether printing goes
 * ahead. It then builds tickets for each configured cashier point and hands them all to doPrint in
 * one batch. Each point contributes as many SignBillTicket copies as its sign-bill document's
 * print count. Points without a receipt printer contribute none.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTSignBillBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.SignBillTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class SignBillTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        val bean = GsonUtil.jsonToObject(content, PRTSignBillBean::class.java)

        //前置回调
        val onPreCheckListener = onPreCheckListener
        // A false result stops here, so no tickets are built, nothing is printed and no per-point
        // results are recorded.
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.SING_BILL, false)) {
            return
        }

        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节;--->" + content)

        // packTicketPointList must be non-null here, since the !! throws otherwise. Example: a
        // point with a receipt printer and print count 2 yields two tickets, and a point without
        // one yields none, so the batch holds two.
        val tickets = packTicketPointList!!.ticketPoints.flatMap {
            val configPoint = it as PRTTicketPoint
            val hasReceiptPrinter = PrintUtils.hasReceiptPrinter(configPoint)
            if (hasReceiptPrinter) {
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            } else {
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@flatMap arrayListOf<AbstractTicket>()
            }

            val ticketDocument =
                configPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.SING_BILL.code }

            val tickets = arrayListOf<AbstractTicket>()
            // If the point has no sign-bill document, the count falls back to 0, so that point
            // adds nothing even though -15 was recorded for it.
            for (i in 0 until (ticketDocument?.documentPrintCount ?: 0)) {
                SignBillTicket(bean).run {

                    generateTicketBaseInfo(this, configPoint, ticketName())
                    tickets.add(this)
                }
            }
            tickets
        }

        doPrint(tickets)
    }

    override fun ticketName(): String {
        return "签单消费单"
    }
}
