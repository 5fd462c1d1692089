/*
 * Builds the print jobs for a bank POS signature slip from a JSON string. The content is parsed
 * into a PRTLDPosBean, checked by the inherited pre-check listener, and then expanded over every
 * configured ticket point. Points without a receipt printer are skipped. For the rest, the first
 * bank-type document sets how many rounds to emit, and each round adds an LDPosTicket(1) and an
 * LDPosTicket(2). All collected tickets go to doPrint in one call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTLDPosBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.LDPosTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 小票工厂  打印银联pos签名单
 */
class LDPosTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {

        printListener = listener
        val ldPosBean = GsonUtil.jsonToObject<PRTLDPosBean>(content, PRTLDPosBean::class.java)
        // If the pre-check rejects the parsed bean, nothing is assembled or printed.
        if (!onPreCheckListener.onPreFrontCheck(ldPosBean, TicketTypeEnum.BANK, false)) return


        PLog.w(
            "PRT_LogData",
            ticketName() + ",orderNum:" + orderNumber() + ",进入打印银联POS签购单数据组装环节--->$content"
        )

        val printDataList = arrayListOf<AbstractTicket>()

        // The !! throws if the ticket point list was never set, so it must be populated before
        // this method runs.
        packTicketPointList!!.let {
            it.ticketPoints.forEach { ticketPoint ->


                //标注收银机没有小票打印机,直接跳过.
                if (!PrintUtils.hasReceiptPrinter(ticketPoint as PRTTicketPoint)) {
                    putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                    return@forEach
                }

                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

                // Only the first document whose type code is BANK counts; if there is none, this
                // point adds no tickets.
                val bankDocument =
                    ticketPoint.ticketDocuments.firstOrNull { document -> document.ticketTypeCode == TicketTypeEnum.BANK.code }
                bankDocument?.let { document ->
                    val documentPrintCount = document.documentPrintCount
                    // A count of 2 yields four tickets for this point, and a count of 0 or less
                    // yields none.
                    for (j in 0 until documentPrintCount) {
                        //银联单份数为规则配置值，这里直接打印
                        val chList = LDPosTicket(1)
                        chList.setData(ldPosBean)
                        generateTicketBaseInfo(chList, ticketPoint, ticketName())
                        printDataList.add(chList)
                        val shList = LDPosTicket(2)
                        shList.setData(ldPosBean)
                        generateTicketBaseInfo(shList, ticketPoint, ticketName())
                        printDataList.add(shList)
                    }
                }
            }
        }

        doPrint(printDataList)
    }

    override fun ticketName(): String {
        return "银联POS签购单"
    }
}
