/*
 * Turns JSON content into consumption-list or refund tickets and queues them for each cashier
 * point that has a receipt printer. After the bean is parsed, deliverDataError and
 * queryFrontConfigError can each end the call early. The ticket type chosen from operateType then
 * picks which document on each point sets the copy count. All tickets are collected into one list
 * and handed to doPrint once.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTCountTimesBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CountTimesTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 描述: 消费清单/退货单
 */
class CountTimesTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "i" + ticketName() + ",orderNum:" + orderNumber() + ",收到的打印原数据为" + content)
        val countTimesBean: PRTCountTimesBean =
            GsonUtil.jsonToObject(content, PRTCountTimesBean::class.java)
        // The second argument is the message built for the failure case, and a true result ends
        // the call before any configuration query is made.
        if (deliverDataError(countTimesBean,
                ticketName() + ",orderNum:" + orderNumber() + ",调用方传输数据异常，无法打印")) return
        // operateType 1 selects CHECK_OUT, and any other value selects REFUND, so the same bean
        // type serves both tickets.
        val typeCodeEnum: TicketTypeEnum =
            if (countTimesBean.operateType == 1) TicketTypeEnum.CHECK_OUT else TicketTypeEnum.REFUND
        //查询前置配置出错
        if (queryFrontConfigError(PrintConfigManager.getInstance().macAddress, typeCodeEnum,
                ArrayList(), typeCodeEnum.getName() + "查询收银点出错")) return
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据拆单开始")
        val printTickets = ArrayList<AbstractTicket>()
        val printTicketPointList = packTicketPointList
        // packTicketPointList must be non-null here, or `!!` throws.
        for (cashierPoint in printTicketPointList!!.ticketPoints) {
            val ticketPoint = cashierPoint as PRTTicketPoint
            // Points without a receipt printer are marked -10 and skipped; all others are marked
            // -15 before the document lookup, even when it finds nothing.
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val ticketDocument =
                ticketPoint.ticketDocuments.find { it.ticketTypeCode == typeCodeEnum.code }
            ticketDocument?.let {
                // Each copy gets its own CountTimesTicket carrying the same bean and reprint flag,
                // e.g. a documentPrintCount of 3 adds three tickets.
                for (i in 0 until ticketDocument.documentPrintCount) {
                    val countTimesTicket = CountTimesTicket()
                    countTimesTicket.setPRTCountTimesBean(countTimesBean)
                    countTimesTicket.setRePrint(countTimesBean.isRePrint)
                    generateTicketBaseInfo(countTimesTicket, ticketPoint, ticketName())
                    printTickets.add(countTimesTicket)
                }
            }
        }
        doPrint(printTickets)
    }

    override fun ticketName(): String {
        return "消费清单、退货单"
    }
}
