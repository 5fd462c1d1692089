/*
 * Parses a sales-ranking bean from JSON and runs the pre-check. It then builds SaleRankTicket
 * copies for every cashier point that has a receipt printer and a SALERANK document. All copies
 * are collected in a local list and printed together through doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTSaleRankBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.SaleRankTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 打销量排行单
 */
class SaleRankTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        //转成对像
        val prtSaleRankBean = GsonUtil.jsonToObject(content, PRTSaleRankBean::class.java)

        //1.数据和配置校验
        if (!onPreCheckListener.onPreFrontCheck(prtSaleRankBean, TicketTypeEnum.SALERANK, false)) {
            // When the check fails, nothing is printed.
            return
        }
        PLog.w("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据组装环节;--->" + content)

        val ticketList: MutableList<AbstractTicket> = mutableListOf()
        // 2.获取当前订单对应的所有收银点
        packTicketPointList!!.ticketPoints.forEach {
            //3.打印机配置判断
            if (!PrintUtils.hasReceiptPrinter(it)) {
                // A point with no receipt printer records code -10 and gets no tickets.
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }

            // Code -15 is recorded for every point that has a printer, even one that then turns
            // out to have no SALERANK document.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            // 4.获取该收银点下对应票据信息
            val ticketDocument = it.ticketDocuments.find { ticket -> ticket.ticketTypeCode == TicketTypeEnum.SALERANK.code }
            // 5.不存在对应的票据信息，则不打印
            if (ticketDocument == null) {
                return@forEach
            }
            //6.循环生成对应打印份数的票据对象
            for (i in 0 until ticketDocument.documentPrintCount) {
                // Each copy gets the same bean, plus the point and ticket name through
                // generateTicketBaseInfo.
                val saleRankTicket = SaleRankTicket().apply {
                    //7 将票据数据转换为对应票据样式
                    this.setPRTSaleRankBean(prtSaleRankBean)
                    //8.设置收银点和票据信息
                    generateTicketBaseInfo(this, it, ticketName())
                }
                ticketList.add(saleRankTicket)
            }
        }

        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "销量排行单"
    }
}
