/*
 * Turns a JSON PRTStoreBean into StoreTicket copies for each configured ticket point and passes
 * them all to doPrint in one call. The base pre-check for STORE_OUT has to pass first, and the
 * loop then depends on packTicketPointList being set. Each point gets a result code through
 * putReturnBean: -10 when it has no receipt printer, in which case it is skipped, and -15
 * otherwise.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTStoreBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.StoreTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class AnonymousCardTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTStoreBean::class.java)
        //前置校验
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.STORE_OUT, false)) {
            return
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:" + prtOrder?.orderInfo?.tradeNo + ",进入打印匿名储值卡数据组装环节"
        )
        val ticketList = ArrayList<AbstractTicket>()
        // The !! throws if packTicketPointList is still null once the pre-check has passed.
        for (ticketPoint in packTicketPointList!!.ticketPoints) {
            val prtTicketPoint = ticketPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(prtTicketPoint)) {
                putReturnBean(prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            putReturnBean(prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            // Only the first STORE_OUT document on the point is used; a point without one adds no
            // tickets but keeps its -15 code.
            val storeDocument = ticketPoint.ticketDocuments.firstOrNull {
                it.ticketTypeCode == TicketTypeEnum.STORE_OUT.code
            }
            storeDocument?.let { item ->
                //打印份数
                for (x in 0 until item.documentPrintCount) {
                    val storeTicket = StoreTicket()
                    storeTicket.storeBean = bean
                    storeTicket.isRePrint = bean.isRePrint
                    generateTicketBaseInfo(storeTicket, prtTicketPoint, ticketName())
                    ticketList.add(storeTicket)
                }
            }
        }
        // Runs even when no point qualified, with an empty list.
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "匿名储值单"
    }
}
