/*
 * Turns a JSON booking dish report into preorder dish tickets without any order; the parsed bean
 * itself goes through the front check. Each ticket point with a receipt printer and a
 * BOOKING_DISH_REPORT document gets documentPrintCount tickets. doPrint receives the whole list in
 * one call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTBookingDishReportBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BookingDishReportTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class BookingDishReportTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        // No zero-quantity purge or empty-trade check follows, so the bean is printed as parsed
        // once the front check passes.
        val prtBookingDishReportBean = GsonUtil.jsonToObject(content, PRTBookingDishReportBean::class.java)
        if (!onPreCheckListener.onPreFrontCheck(prtBookingDishReportBean, TicketTypeEnum.BOOKING_DISH_REPORT, false)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",进入数据组装环节--->" + content)

        val ticketList = arrayListOf<AbstractTicket>()
        //遍历小票收银点,进行小票生成
        for (ticketPoint in packTicketPointList!!.ticketPoints) {
            val cashierPoint = ticketPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(cashierPoint)) {
                PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() +
                        ",数据组装,当前收银点：" + ticketPoint.name + ",没有勾选打印机,跳过")
                putReturnBean(cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // This is set before the document lookup, so a point lacking the BOOKING_DISH_REPORT
            // document keeps -15 but adds no ticket.
            putReturnBean(cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val ticketDocument = ticketPoint.ticketDocuments
                .firstOrNull { TicketTypeEnum.BOOKING_DISH_REPORT.code == it.ticketTypeCode } ?: continue
            val defaultPrintCount = ticketDocument.documentPrintCount
            //生成PrintTicket对象
            for (j in 0 until defaultPrintCount) {
                val dishTicket = BookingDishReportTicket()
                // Every copy, across all points, holds the same bean instance, so a later change
                // to the bean would show in all tickets.
                dishTicket.dataInfo = prtBookingDishReportBean
                generateTicketBaseInfo(dishTicket, cashierPoint, ticketName())
                ticketList.add(dishTicket)
            }
        }
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "预点菜单"
    }
}
