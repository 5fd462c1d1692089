/*
 * Builds delivery receive (signed-bill checkout) tickets from a JSON request. The parsed bean
 * first goes through onPreFrontCheck. If the check returns false, the method returns early and
 * neither builds tickets nor calls doPrint. Otherwise each ticket point in packTicketPointList is
 * checked for a receipt printer and recorded with a status code. Each copy listed by the point's
 * delivery-receive document becomes a new ticket from the same bean, and the batch goes to
 * doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTDeliveryReceiveBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DeliveryReceiveTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 描述: 签单结账小票生成实体
 */
class DeliveryReceiveTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val deliveryReceiveBean: PRTDeliveryReceiveBean = GsonUtil.jsonToObject(content,
                PRTDeliveryReceiveBean::class.java)
        val deliveryReceiveOrderTicket = TicketTypeEnum.DELIVERY_RECEIVE_ORDER
        val preDeliveryReceiveCheck = onPreCheckListener
                .onPreFrontCheck(deliveryReceiveBean, deliveryReceiveOrderTicket, false)
        // This early return happens before the log line and before packTicketPointList is read.
        if (!preDeliveryReceiveCheck) return

        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() +
                ",数据组装环节;--->" + content)
        val list: MutableList<AbstractTicket> = ArrayList()

        // The !! throws if packTicketPointList is null at this point. The cast throws for elements
        // that are not PRTTicketPoint.
        for (cashierPoint: PRTCashierPoint in packTicketPointList!!.ticketPoints) {
            val ticketPoint = cashierPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10)
                continue
            } else {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -15)
            }

            val tickets = ticketPoint.ticketDocuments

            // The index loop with break stops at the first document matching
            // DELIVERY_RECEIVE_ORDER, so only that document's print count applies.
            for (i in tickets.indices) {
                val optional: PRTTicketDocument? = tickets[i]
                // The !! throws on a null entry in the document list.
                if (optional!!.ticketTypeCode != null && optional.ticketTypeCode == TicketTypeEnum
                                .DELIVERY_RECEIVE_ORDER.code) {

                    // With documentPrintCount 3, three DeliveryReceiveTicket objects are added,
                    // all wrapping the same bean.
                    for (j in 0 until optional.documentPrintCount) {
                        val ticket = DeliveryReceiveTicket(deliveryReceiveBean)
                        generateTicketBaseInfo(ticket, ticketPoint, ticketName() ?: "")
                        list.add(ticket)
                    }

                    break
                }
            }
        }

        doPrint(list)
    }

    override fun ticketName(): String {
        return "签单结账单"
    }

}
