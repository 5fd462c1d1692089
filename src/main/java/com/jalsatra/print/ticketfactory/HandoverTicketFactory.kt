/*
 * Prints handover tickets. The JSON is parsed into a PRTHandoverBean, and the HANDOVER pre-check
 * must pass. Each cashier point with a receipt printer and a HANDOVER document adds
 * documentPrintCount HandoverTicket objects, each with its own uuid and the same bean. All tickets
 * are collected across points and handed to doPrint once.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTHandoverBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.HandoverTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 交接单 的工厂类
 *
 */
class HandoverTicketFactory : BaseTicketFactory() {
    /**
     * json数据组装环节
     * @param content String json report data
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        // Stored before parsing so that the inherited members used later, such as doPrint, can
        // reach the caller's listener.
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTHandoverBean::class.java)
        // 预校验
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.HANDOVER, false)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",进入打印交接单数据组装环节-->$content")
        val ticketList = arrayListOf<AbstractTicket>()
        // packTicketPointList must be non-null here, because the !! throws otherwise.
        packTicketPointList!!.ticketPoints.forEach {
            if (!PrintUtils.hasReceiptPrinter(it)) {
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            // The -15 code does not mean tickets were built; the document lookup below can still
            // skip the point.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            val documentValue = it.ticketDocuments.find { document ->
                TicketTypeEnum.HANDOVER.code == document.ticketTypeCode
            }
            if (documentValue == null) {
                return@forEach
            }
            // A documentPrintCount of 0 or less adds no tickets for this point.
            for (i in 0 until documentValue.documentPrintCount) {
                val ticket = HandoverTicket()
                ticket.uuid = PRTUtil.genUUID()
                // The handover data is attached before generateTicketBaseInfo, matching the order
                // used by the other report factories.
                ticket.setHandoverData(bean)
                generateTicketBaseInfo(ticket, it, ticketName())
                ticketList.add(ticket)
            }
        }
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "交接单"
    }

}
