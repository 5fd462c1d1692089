/*
 * Turns a JSON payload into electronic invoice tickets and prints them. The payload is parsed into
 * a PRTInvoiceBean and checked by the pre-check listener as INVOICE. Each point with a receipt
 * printer is then searched for an invoice document. That document's print count decides how many
 * InvoiceTickets the point adds. Each ticket carries the bean and its order number, and all
 * tickets are printed together.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTInvoiceBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.InvoiceTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class InvoiceFactory : BaseTicketFactory() {
    override fun ticketName(): String = "电子发票单"

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTInvoiceBean::class.java)
        // A failed check returns before any logging, status reporting or printing.
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.INVOICE, false)) {
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()}," +
                "数据组装环节;打印的数据为--->$content")
        val tickets = ArrayList<AbstractTicket>()
        // packTicketPointList must be non-null here; the !! throws otherwise.
        for (point in packTicketPointList!!.ticketPoints) {

            // Points without a receipt printer are reported with status -10 and skipped
            if (!PrintUtils.hasReceiptPrinter(point as PRTTicketPoint)) {
                putReturnBean(point, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // Marked -15 before the document search, so a point without an invoice document keeps
            // -15 and contributes nothing.
            putReturnBean(point, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            val ticketDocuments = point.ticketDocuments
            // Only the first document whose type code matches INVOICE counts; later duplicates are
            // ignored.
            val ticketDocument: PRTTicketDocument? = ticketDocuments.firstOrNull {
                TicketTypeEnum.INVOICE.code == it.ticketTypeCode
            }
            ticketDocument ?: continue
            // Zero or a negative count adds no tickets for this point.
            for (i in 0 until ticketDocument.documentPrintCount) {

                val ticket = InvoiceTicket()
                // Base info from the point is applied first; the invoice-specific fields are set
                // on the ticket after it.
                generateTicketBaseInfo(ticket, point, ticketName())
                // Every copy gets the same order number and the same bean instance.
                ticket.orderNum = bean.orderNo
                ticket.businessType = (ticket.businessType)
                ticket.bean = bean
                tickets.add(ticket)
            }

        }

        // Called even with an empty list when no point had a matching document.
        doPrint(tickets)

    }
}
