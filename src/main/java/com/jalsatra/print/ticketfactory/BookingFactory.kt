/*
 * Turns a JSON booking payload into receipt print jobs. generateTicket decodes the payload with
 * GsonUtil and lets onPreCheckListener stop the job. It then walks each ticket point in
 * packTicketPointList, passes every point to putReturnBean once, and queues BookingTicket copies
 * for points that have a receipt printer and a booking document. The whole list goes to doPrint.
 * printListener is set first, and packTicketPointList must already be non-null or the !! throws.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTBookingBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BookingTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 功能描述：预订单工厂
 */
class BookingFactory : BaseTicketFactory() {

    override fun ticketName(): String {
        return "预订单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        // Stored before anything else so it is in place for the pre-check and for doPrint.
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},接收打印数据:${content}")
        val bookingBean = GsonUtil.jsonToObject(content, PRTBookingBean::class.java)
        //1. 检查数据是否能够正常打印，如果不能，则直接返回给调用者
        if (!onPreCheckListener.onPreFrontCheck(bookingBean, TicketTypeEnum.BOOKING, false)) {
            //已经回调了，直接返回
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装阶段开始")
        //2. 进行数据组装，在需要打印的小票集合中去掉无法和不合法的数据打印机
        val printTicketTypeList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${it.name}")
            val ticketPoint = it
            //判断是否收银点是否有打印机，没有打印机则直接跳过
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                PLog.w("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${it.name},没有勾选打印机,跳过")
                // A point without a receipt printer gets -10 and is skipped. Every other point
                // gets -15 before its documents are read.
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                //无打印机
                return@forEach
            } else {
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }
            //只取第一个预订单类型的票据配置
            val document = ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.BOOKING.code }
            if (document != null) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${ticketPoint.name},设置预订单打印的票据数量为：${document.documentPrintCount}")
                (0 until document.documentPrintCount).toList().forEach {
                    printTicketTypeList.add(
                        BookingTicket(bookingBean).apply {
                            // The labelled this targets the factory, because inside apply a plain
                            // this is the new BookingTicket.
                            this@BookingFactory.generateTicketBaseInfo(this,ticketPoint,ticketName())
                        })
                }
            }

        }
        //3. 接收到了最新的打印集合，进行小票数据生成
        //生成对应的打印票据
        doPrint(printTicketTypeList)

    }
}
