/*
 * Parses a JSON booking payload into a PRTBookingBean and builds pick-up tickets from it. The
 * listener is stored first, then the pre-check runs; only if it passes are the cashier points in
 * packTicketPointList walked. Each point that has a receipt printer and a BOOKING document config
 * adds documentPrintCount tickets to one shared list. That list is then handed to doPrint once.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.ticket.PRTBookingBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.WashBookingTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 功能描述：预订单 取衣单工厂类
 */
class WashBookingFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        this.printListener = listener

        // 2 根据content组装打印数据（根据业务区分对应ticket列表）
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},接收打印数据:$content")
        // The let block only passes content to the JSON parser, so the bean comes straight from
        // GsonUtil.
        val bookingBean = content.let { GsonUtil.jsonToObject(it, PRTBookingBean::class.java) }

        // 3配置项预校验,预校验不通过,则结束打印
        if (!onPreCheckListener.onPreFrontCheck(bookingBean, TicketTypeEnum.BOOKING, false)) {
            // Returning here skips ticket assembly and doPrint entirely, so no tickets are printed
            // for this payload.
            return
        }

        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装阶段开始")
        val ticketList = ArrayList<AbstractTicket>()

        // The !! throws a NullPointerException if packTicketPointList is still null once the
        // pre-check has passed.
        for (prtTicketPoint in packTicketPointList!!.ticketPoints) {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${prtTicketPoint.name}")
            // 1 校验收银点级配置信息
            // 配置打印的收银点，当前收银点未绑定打印机,跳过
            if (!PrintUtils.hasReceiptPrinter(prtTicketPoint)) {
                PLog.w("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${prtTicketPoint.name},没有勾选打印机,跳过")
                // A point without a printer records code -10 and is skipped; every other point
                // records -15 on the next step.
                putReturnBean(prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // 能走到这里说明收银点配置是没问题的，后面操作在callback中的info就可以不为空了
            putReturnBean(prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            val documentTempList = prtTicketPoint.ticketDocuments

            // 从文档列表中，取出预订单对应的文档配置
            val rtDocumentList: PRTTicketDocument? = documentTempList.firstOrNull {
                // Only the first document whose type code matches BOOKING is used; if none
                // matches, this point adds no tickets.
                it.ticketTypeCode == TicketTypeEnum.BOOKING.code
            }

            rtDocumentList?.run {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${prtTicketPoint.name},设置预订单打印的票据数量为：${this.documentPrintCount}")
                // A count of 2 builds two separate WashBookingTicket instances from the same bean;
                // a count of 0 or less builds none.
                for (i in 0 until this.documentPrintCount) {
                    // 设置原始数据并写入打印数据
                    val tempWashBookingTicket = WashBookingTicket(bookingBean)

                    // 设置基本信息
                    generateTicketBaseInfo(tempWashBookingTicket, prtTicketPoint, ticketName())

                    // Tickets from all points collect in one list, and doPrint is called even when
                    // that list is empty.
                    ticketList.add(tempWashBookingTicket)
                }
            }
        }

        // 5打印
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        // Used as the prefix of every log line in this class.
        return "取衣单"
    }
}
