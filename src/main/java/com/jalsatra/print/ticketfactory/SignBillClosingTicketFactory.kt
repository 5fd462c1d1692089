/*
 * Parses a sign-bill closing bean from JSON and checks it as SING_BILL_CHARGE_OFF. Each cashier
 * point that has a receipt printer and a matching document then gets documentPrintCount
 * SignBillClosingTicket copies. The copies are collected in a local list and printed together.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTSignBillClosingBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.SignBillClosingTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 签单结账单
 */
class SignBillClosingTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        //转成对像
        val prtSignBillClosingBean = GsonUtil.jsonToObject(content, PRTSignBillClosingBean::class.java)

        //1.数据和配置校验
        if (!onPreCheckListener.onPreFrontCheck(prtSignBillClosingBean, TicketTypeEnum.SING_BILL_CHARGE_OFF, false)) {
            // When the pre-check fails, the method returns without printing anything.
            return
        }
        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节;--->" + content)

        val ticketList: MutableList<AbstractTicket> = mutableListOf()
        // 2.获取当前订单对应的所有收银点
        packTicketPointList!!.ticketPoints.forEach {
            //3.打印机配置判断
            if (!PrintUtils.hasReceiptPrinter(it)) {
                // A point with no receipt printer records code -10 and is skipped.
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }

            // Code -15 is recorded for each point that has a printer, before the document lookup,
            // so it stays recorded even when no matching document exists.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            // 4.获取该收银点下对应票据信息
            val ticketDocument = it.ticketDocuments.find { ticket -> ticket.ticketTypeCode == TicketTypeEnum.SING_BILL_CHARGE_OFF.code }
            // 5.不存在对应的票据信息，则不打印
            if (ticketDocument == null) {
                return@forEach
            }
            //6.循环生成对应打印份数的票据对象
            for (i in 0 until ticketDocument.documentPrintCount) {
                //7 将票据数据转换为对应票据样式
                val signBillClosingTicket = SignBillClosingTicket(prtSignBillClosingBean).apply {
                    //8.设置收银点和票据信息
                    generateTicketBaseInfo(this, it, ticketName())
                }
                // Every copy wraps the same bean, so a count of 3 gives three identical tickets
                // for this point.
                ticketList.add(signBillClosingTicket)
            }
        }

        // Tickets from all points go to the print queue in one call, and an empty list is passed
        // on as it is.
        doPrint(ticketList)


    }

    override fun ticketName() = "签单结账单"

}
