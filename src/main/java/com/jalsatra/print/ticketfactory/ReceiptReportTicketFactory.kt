/*
 * Produces ReceiptReportTicket copies from a JSON receipt-report payload and submits them together
 * through doPrint. The content is parsed with GsonUtil and must pass onPreFrontCheck under the
 * RECEIPT_REPORT type before any assembly. For each ticket point, a missing receipt printer logs
 * the point's name, records -10 and skips it. Otherwise -15 is recorded, and the point's
 * RECEIPT_REPORT document count decides how many tickets it adds.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTReceiptReportBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.ReceiptReportTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

import java.util.ArrayList

/**
 * 收款统计报表单
 *
 */
class ReceiptReportTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val prtReceiptReportBean = GsonUtil.jsonToObject(content, PRTReceiptReportBean::class.java)
        //检验前端设备相关是否可用
        if (!onPreCheckListener.onPreFrontCheck(prtReceiptReportBean, TicketTypeEnum.RECEIPT_REPORT, false)) {
            return
        }
        PLog.d("PRT_LogData", "" + ticketName() + ",orderNum:" + orderNumber() + ",进入数据组装环节--->" + content)
        val ticketInfos = ArrayList<AbstractTicket>()
        // packTicketPointList is asserted non-null with !!, so it must already be filled when the
        // check succeeds, or an exception is thrown here.
        packTicketPointList!!.ticketPoints.forEach { prtTicketPoint ->
            val chosenPrinters = prtTicketPoint as PRTTicketPoint
            //1.检查是否有选择打印机，没有的话，则跳过
            if (!PrintUtils.hasReceiptPrinter(prtTicketPoint)) {
                PLog.w("PRT_LogData", "" + ticketName() + ",orderNum:" + orderNumber() + ",数据组装,当前收银点：" + prtTicketPoint.name + ",没有勾选打印机,跳过")
                putReturnBean(chosenPrinters, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            putReturnBean(chosenPrinters, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            //2.获取用户打印配置该类型票据的打印份数，没有的话，则跳过生成票据
            val documents = prtTicketPoint.ticketDocuments.find {
                // The first document matching RECEIPT_REPORT is used, and no match means zero
                // tickets for this point while its -15 code remains.
                TicketTypeEnum.RECEIPT_REPORT.code == it.ticketTypeCode
            }
            //3.循环打印多份 生成制定张数票据并放入列表中
            documents?.let {
                (0 until documents.documentPrintCount).forEach { printCount ->
                    val receiptReportTicket = ReceiptReportTicket()
                    // Unlike the queue factories, the bean is set through dataInfo after
                    // construction. Every copy points at the same parsed report, so a count of 2
                    // yields two tickets showing identical data, and a count of 0 adds none.
                    receiptReportTicket.dataInfo = prtReceiptReportBean
                    //4.设置票据基本信息
                    generateTicketBaseInfo(receiptReportTicket, prtTicketPoint, ticketName())
                    ticketInfos.add(receiptReportTicket)
                }
            }
        }
        //构建好所有的票据，请求打印服务进行打印
        doPrint(ticketInfos)
    }

    override fun ticketName(): String {
        return "收款统计报表单"
    }
}
