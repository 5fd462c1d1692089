/*
 * Turns a JSON queue-detail payload into QueueDetailTicket copies for the configured ticket points
 * and passes the whole batch to doPrint in one call. The payload is parsed with GsonUtil and must
 * pass onPreFrontCheck under the QUEUE ticket type before any ticket is built. Each ticket point
 * records a result code through putReturnBean: -10 when it has no receipt printer, in which case
 * it is skipped, and otherwise -15 before its documents are examined.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTQueueDetailBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.QueueDetailTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

import java.util.ArrayList

/**
 * 排队详情单
 *
 */
class QueueDetailTicketFactory: BaseTicketFactory() {

    override fun ticketName(): String {
        return "排队详情单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        var prtQueueDetailBean = GsonUtil.jsonToObject(content, PRTQueueDetailBean::class.java)
        if (!onPreCheckListener.onPreFrontCheck(prtQueueDetailBean, TicketTypeEnum.QUEUE, false)) {
            return
        }
        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节--->" + content)
        val ticketInfos = ArrayList<AbstractTicket>()
        // packTicketPointList is dereferenced with !!, so it must be non-null once the pre-check
        // passes, or this line throws.
        packTicketPointList!!.ticketPoints.forEach { prtTicketPoint ->
            val chosenPrinters = prtTicketPoint as PRTTicketPoint
            //1.检查是否有选择打印机，没有的话，则跳过
            if (!PrintUtils.hasReceiptPrinter(prtTicketPoint)) {
                putReturnBean(chosenPrinters, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            putReturnBean(chosenPrinters, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            //2.检查打印配置是否打印该类型票据，没有的话，则跳过
            val documents = prtTicketPoint.ticketDocuments.find {
                // Only the first document whose type code equals QUEUE is used. When none matches,
                // the point keeps its -15 code but contributes no tickets.
                TicketTypeEnum.QUEUE.code == it.ticketTypeCode
            }
            //3.循环打印多份 生成制定张数票据并放入列表中
            documents?.let {
                (0 until it.documentPrintCount).forEach { repeat ->
                    val queueTicket: QueueDetailTicket = QueueDetailTicket(prtQueueDetailBean)
                    // Every copy wraps the same parsed bean. A documentPrintCount of 3 yields
                    // three tickets for this point, and 0 yields none.
                    generateTicketBaseInfo(queueTicket, prtTicketPoint, ticketName())
                    ticketInfos.add(queueTicket)
                }
            }
        }
        // doPrint is reached even with an empty list, for example when every point lacked a
        // receipt printer.
        doPrint(ticketInfos)
    }

}
