/*
 * Builds handover goods-sale-detail tickets from report JSON. The JSON is parsed into a
 * PRTHandoverGoodsSaleDetailBean and passed through the HANDOVER_GOODS_SALE_DETAIL pre-check. Each
 * cashier point with a receipt printer and a document of that type then receives
 * documentPrintCount tickets. Every ticket carries the same bean and its own generated uuid, and
 * the whole list goes to a single doPrint call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTHandoverGoodsSaleDetailBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.HandoverGoodsSaleDetailTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 交接商品销售明细统计单 的工厂类
 *
 */
class HandoverGoodsSaleDetailTicketFactory : BaseTicketFactory() {
    /**
     * json数据组装环节
     * @param content String json report data
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val bean = GsonUtil.jsonToObject(content, PRTHandoverGoodsSaleDetailBean::class.java)
        // 预校验
        if (!onPreCheckListener.onPreFrontCheck(bean, TicketTypeEnum.HANDOVER_GOODS_SALE_DETAIL, false)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",进入打印交接商品销售明细统计单数据组装环节-->$content")
        val ticketList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach {
            // Points without a receipt printer are recorded with -10 and contribute nothing
            // further.
            if (!PrintUtils.hasReceiptPrinter(it)) {
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            // This code is set for every point with a receipt printer, whether or not it turns out
            // to have the matching document below.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            val documentValue = it.ticketDocuments.find { document ->
                TicketTypeEnum.HANDOVER_GOODS_SALE_DETAIL.code == document.ticketTypeCode
            }
            // A missing document skips the point without changing its -15 result.
            if (documentValue == null) {
                return@forEach
            }
            for (i in 0 until documentValue.documentPrintCount) {
                val ticket = HandoverGoodsSaleDetailTicket()
                // Each copy gets a fresh value from PRTUtil.genUUID, so two copies for the same
                // point differ by uuid while sharing the bean.
                ticket.uuid = PRTUtil.genUUID()
                ticket.setData(bean)
                generateTicketBaseInfo(ticket, it, ticketName())
                ticketList.add(ticket)
            }
        }
        // Points are processed in list order, so the ticket list is grouped by point and then by
        // copy.
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "交接商品销售明细统计单"
    }

}
