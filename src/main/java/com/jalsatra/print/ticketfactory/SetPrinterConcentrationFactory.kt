/*
 * Turns a JSON request into a single PrinterConcentrationTicket and sends it straight to doPrint.
 * Unlike the other factories, it skips the pre-check and any cashier point lookup.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PrinterConcentrationBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.PrinterConcentrationTicket
import com.jalsatra.print.util.GsonUtil

/**
 * 设置打印机浓度
 */
class SetPrinterConcentrationFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        //设置浓度的打印机不校验配置
        //转成对像
        val printerConcentrationBean = GsonUtil.jsonToObject(content, PrinterConcentrationBean::class.java)
        val printerConcentrationTicket = PrinterConcentrationTicket(printerConcentrationBean)
        // The target printer comes only from the ip and device type in the request, not from any
        // point configuration.
        printerConcentrationTicket.printerIp = printerConcentrationBean.ip
        printerConcentrationTicket.printerDeviceType = printerConcentrationBean.printerDeviceType
        printerConcentrationTicket.ticketName = ticketName()

        val ticketList: MutableList<AbstractTicket> = mutableListOf()
        // The list always holds exactly one ticket.
        ticketList.add(printerConcentrationTicket)

        //3.将票据加入打印队列
        doPrint(ticketList)
    }

    override fun ticketName() = "设置打印机浓度"

}
