/*
 * Parses report JSON into a PRTDishRefundReportBean with plain Gson and runs it through the
 * REFUND_DISH_REPORT pre-check. It then walks the cashier points. Each point with a receipt
 * printer and a matching document adds documentPrintCount DishRefundReportTicket objects that all
 * share the same bean. There is no product cleanup or table filtering here, and all tickets are
 * printed by one doPrint call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTDishRefundReportBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DishRefundReportTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 菜品退货的工厂类（销量排行单）
 */
class DishRefundReportTicketFactory : BaseTicketFactory() {
    /**
     * json数据组装环节
     * @param content String json report data
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        // The parsed bean goes to the pre-check and then to the tickets unchanged.
        val bean = GsonUtil.jsonToObject(content, PRTDishRefundReportBean::class.java)
        // 预校验
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.REFUND_DISH_REPORT, false)) {
            return
        }
        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节;--->" + content);
        val ticketList = arrayListOf<AbstractTicket>()
        // packTicketPointList is dereferenced with !!, so it must be set by this point.
        packTicketPointList!!.ticketPoints.forEach {
            if (!PrintUtils.hasReceiptPrinter(it)) {
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            // -15 is recorded before the document lookup, so a point without a REFUND_DISH_REPORT
            // document keeps -15 but adds no tickets.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val documentValue = it.ticketDocuments.find { document ->
                TicketTypeEnum.REFUND_DISH_REPORT.code == document.ticketTypeCode
            }
            if (documentValue == null) {
                return@forEach
            }
            // A count of 3 adds three tickets that hold the same bean reference.
            for (i in 0 until documentValue.documentPrintCount) {
                val ticket = DishRefundReportTicket()
                ticket.setDishRefundReportBean(bean)
                // Called after the bean is attached, so base info is applied to a ticket that
                // already has its data.
                generateTicketBaseInfo(ticket, it, ticketName())
                ticketList.add(ticket)
            }
        }
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "销量排行单"
    }

}
