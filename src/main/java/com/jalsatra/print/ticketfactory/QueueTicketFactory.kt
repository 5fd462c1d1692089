/*
 * Builds QueueTicket copies from a JSON queue payload and sends them to doPrint as a single batch.
 * After GsonUtil parses the content, onPreFrontCheck under the QUEUE type must succeed or nothing
 * else happens. Then every ticket point is visited in turn: points without a receipt printer are
 * marked -10 and skipped, the rest are marked -15, and their matching document decides how many
 * copies are added.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTQueueBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.QueueTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

import java.util.ArrayList

/**
 * 排队单
 *
 */
class QueueTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        var prtQueueBean = GsonUtil.jsonToObject(content, PRTQueueBean::class.java)
        if (!onPreCheckListener.onPreFrontCheck(prtQueueBean, TicketTypeEnum.QUEUE, false)) {
            return
        }
        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节;--->" + content)
        val ticketInfos = ArrayList<AbstractTicket>()
        // The !! assertion throws if packTicketPointList is still null when the pre-check returns
        // true.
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
                // find returns the first QUEUE document only; a point with no such document adds
                // nothing, yet its -15 mark stays recorded.
                TicketTypeEnum.QUEUE.code == it.ticketTypeCode
            }
            //3.循环打印多份 生成制定张数票据并放入列表中
            documents?.let {
                (0 until it.documentPrintCount).forEach { repeat ->
                    val queueTicket: QueueTicket = QueueTicket(prtQueueBean)
                    // All copies share one parsed bean, so a documentPrintCount of 2 adds two
                    // QueueTicket objects with identical data; each is stamped with this point's
                    // base info and the ticket name.
                    generateTicketBaseInfo(queueTicket, prtTicketPoint, ticketName())
                    ticketInfos.add(queueTicket)
                }
            }
        }
        // The batch is submitted once, after all points are processed, even if it ends up empty.
        doPrint(ticketInfos)
    }

    override fun ticketName(): String {
        return "排队单"
    }

    companion object {
        private val TAG = QueueTicketFactory::class.java.simpleName
    }

}
