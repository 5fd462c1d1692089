/*
 * Parses a collection-report JSON payload and runs the shared pre-check. It then builds
 * ThirdReportTicket copies for each cashier point that has a receipt printer and prints them all
 * in one doPrint call. Each ticket carries the parsed bean as dataInfo plus base info from its own
 * point. The number of copies comes from that point's report document.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTThirdReportBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.ThirdReportTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class ThirdReportTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTThirdReportBean::class.java)

        //前置回调
        val onPreCheckListener = onPreCheckListener
        // If the pre-check rejects the bean, the method returns with no tickets built and nothing
        // printed.
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.THIRD_REPORT, false)) {
            return
        }

        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",进入数据组装环节--->" + content)

        val tickets = packTicketPointList!!.ticketPoints.flatMap {
            val configPoint = it as PRTTicketPoint
            val hasReceiptPrinter = PrintUtils.hasReceiptPrinter(configPoint)
            if (hasReceiptPrinter) {
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            } else {
                // A skipped point is logged by name before -10 is recorded for it, and it adds an
                // empty list to the flattened result.
                PLog.w(
                    "PRT_LogData", ticketName() + ",orderNum:" + orderNumber() +
                            ",数据组装,当前收银点：" + configPoint.name + ",没有勾选打印机,跳过"
                )
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@flatMap arrayListOf<AbstractTicket>()
            }

            val ticketDocument =
                configPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.THIRD_REPORT.code }

            val tickets = arrayListOf<AbstractTicket>()
            // A missing report document means zero iterations. For example, a document with print
            // count 3 adds three tickets, all sharing one bean.
            for (i in 0 until (ticketDocument?.documentPrintCount ?: 0)) {
                ThirdReportTicket().run {
                    dataInfo = bean
                    generateTicketBaseInfo(this, configPoint, ticketName())
                    tickets.add(this)
                }
            }
            tickets
        }
        doPrint(tickets)
    }

    override fun ticketName(): String {
        return "收款统计报表单"
    }
}
