/*
 * Prints a business report on every ticket point that has a receipt printer. The JSON payload is
 * decoded into PRTBusinessReportBean and must pass the BUSINESS_REPORT pre-check. Each point then
 * gets a result code and documentPrintCount BusinessReportTicket copies queued for doPrint. As in
 * the other factories, printListener is assigned before any check and packTicketPointList must be
 * non-null.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTBusinessReportBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BusinessReportTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class BusinessReportTicketFactory : BaseTicketFactory() {

    override fun ticketName(): String {
        return "营业报表单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        //1. 检查数据是否能够正常打印，如果不能，则直接返回给调用者
        val businessReportBean = GsonUtil.jsonToObject(content, PRTBusinessReportBean::class.java)
        // A false result ends the job here, with no tickets built and no doPrint call.
        if (!onPreCheckListener.onPreFrontCheck(businessReportBean, TicketTypeEnum.BUSINESS_REPORT, false)) {
            return
        }
        //2. 进行数据组装，在需要打印的小票集合中去掉无法和不合法的数据
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},进入数据组装环节--->$content")
        val printTicketTypeList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach {
            val ticketPoint = it
            //判断是否收银点是否有打印机，没有打印机则直接跳过
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                PLog.w("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装,当前收银点：${it.name},没有勾选打印机,跳过")
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                //无打印机
                return@forEach
            } else {
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }
            // Only the first document whose type code matches is used, and a point without one
            // contributes no tickets.
            val document = ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.BUSINESS_REPORT.code }
            if (document != null) {
                val printNum = document.documentPrintCount
                (0 until printNum).forEach {
                    // Each copy is a new ticket holding the same report bean. dataInfo is set
                    // before generateTicketBaseInfo, and the ticket is added to the list only
                    // after both steps.
                    val businessReportTicket = BusinessReportTicket()
                    businessReportTicket.dataInfo = businessReportBean
                    this@BusinessReportTicketFactory.generateTicketBaseInfo(businessReportTicket, ticketPoint, ticketName())
                    printTicketTypeList.add(businessReportTicket)
                }
            }
        }
        // The list may be empty when no point qualifies, and it is still handed to doPrint.
        this.doPrint(printTicketTypeList)
    }
}
