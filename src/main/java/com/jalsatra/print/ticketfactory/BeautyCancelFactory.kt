/*
 * Turns a JSON cancel request into cancel receipts: it parses the entity, stores its order in the
 * shared prtOrder field, runs the front check, drops zero-quantity products and stops on an empty
 * trade. It then walks every configured ticket point, records a status for each point through
 * putReturnBean, and builds one BeautyCancelTicket per configured copy. The whole list goes to
 * doPrint in one call.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTDinnerCancelTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BeautyCancelTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 美业-取消单
 */
class BeautyCancelFactory : BaseTicketFactory() {
    val tag = "DinnerCancelFactory"
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val entity = GsonUtil.jsonToObject(content, PRTDinnerCancelTicketEntity::class.java)
        prtOrder = entity.order
        // prtOrder is assigned before this check, so it stays set even when the check rejects the
        // request and the method returns.
        if (!onPreCheckListener.onPreFrontCheck(entity.order, TicketTypeEnum.CANCEL, entity.cashierIds, false)) {
            return
        }
        PLog.d(tag, "${ticketName()},orderNum:${orderNumber()},开始进入拆单环节;源数据:$content")

        //删除数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(prtOrder)
        // This runs after the purge, so the emptiness test sees only the products that remain.
        if (isEmptyTrade(prtOrder)) return

        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},正餐菜品合并完毕")

        val ticketList = arrayListOf<AbstractTicket>()
        //根据数据配置包，判断单据类型
        for (ticketPoint in packTicketPointList!!.ticketPoints) {
            val cashierPoint = ticketPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(cashierPoint)) {
                putReturnBean(cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // -15 is recorded before the document lookup, so a point with a printer but no CANCEL
            // document keeps this status and adds no ticket.
            putReturnBean(cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            //拆单校验
            val ticketDocument = ticketPoint.ticketDocuments.firstOrNull {
                TicketTypeEnum.CANCEL.code == it.ticketTypeCode
            } ?: continue
            val defaultPrintCount = ticketDocument.documentPrintCount
            // A documentPrintCount of 2 yields two separate ticket objects with identical order
            // fields. A count of 0 or less yields none.
            for (m in 0 until defaultPrintCount) {
                val dinnerCancelTicket = BeautyCancelTicket(prtOrder)
                //生成标准化base信息
                generateTicketBaseInfo(dinnerCancelTicket, cashierPoint, ticketName())
                dinnerCancelTicket.isRePrint = entity.isReprint
                dinnerCancelTicket.orderTime = prtOrder!!.orderInfo.serverCreateTime
                dinnerCancelTicket.orderNum = prtOrder!!.orderInfo.tradeNo
                dinnerCancelTicket.businessType = prtOrder!!.orderInfo.businessType
                dinnerCancelTicket.serialNumber = prtOrder!!.extra.serialNumber
                ticketList.add(dinnerCancelTicket)
            }
        }
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "美业取消单"
    }
}
