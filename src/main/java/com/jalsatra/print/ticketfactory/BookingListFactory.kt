/*
 * Builds print jobs for a list of bookings. The JSON is decoded into PRTBookingListBean and passed
 * through the BOOKING pre-check. A bean whose bookingList is empty is rejected, and otherwise one
 * BookingListTicket per configured copy is queued for each ticket point with a receipt printer.
 * doPrint then receives that list, and the flow and shared base-class state match the
 * single-booking factory.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTBookingListBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BookingListTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

class BookingListFactory : BaseTicketFactory() {
    override fun ticketName(): String {
        return "预订列表单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},接收打印数据--->${content}")
        val bookingBean = GsonUtil.jsonToObject(content, PRTBookingListBean::class.java)
        //1. 检查数据是否能够正常打印，如果不能，则直接返回给调用者
        if (!onPreCheckListener.onPreFrontCheck(bookingBean, TicketTypeEnum.BOOKING, false)) {
            //已经回调了，直接返回
            return
        }

        //2. 进行数据组装，在需要打印的小票集合中去掉无法和不合法的数据
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},进入打印预订列表单数据组装环节")
        //判断预订单
        if (PRTUtil.isEmpty(bookingBean.bookingList)) {
            //无品项不出单
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},预订列表没有品项不能出单")
            // This rejection happens before any ticket point is visited, so no per-point codes are
            // recorded and doPrint is never reached.
            this.onPrintCallBack(-3, null, null, null)
            return
        }
        val printTicketTypeList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach {

            val ticketPoint = it
            //判断是否收银点是否有打印机，没有打印机则直接跳过
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                //无打印机
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                // Skips only this point; the loop carries on with the next one.
                return@forEach
            } else {
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }
            // Looks up the BOOKING document type, not a list-specific one, so list tickets follow
            // the same per-point copy count as single bookings.
            val document = ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.BOOKING.code }
            if (document != null) {
                // With a count of 3 the loop runs for indices 0, 1 and 2 and adds three tickets
                // built from the same bookingBean. A count of 0 adds none.
                val printNum = document.documentPrintCount
                //预订单只组装一次
                for (index in 0 until printNum) {
                    printTicketTypeList.add(BookingListTicket(bookingBean).apply {
                        this@BookingListFactory.generateTicketBaseInfo(this, ticketPoint, ticketName())
                    })
                }
            }
        }
        // Runs even when the list is empty, for example when no point has a printer or a booking
        // document.
        this.doPrint(printTicketTypeList)

    }

}
