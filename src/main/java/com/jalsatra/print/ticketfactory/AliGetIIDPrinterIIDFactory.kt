/*
 * Builds one AliGetIIDPrinterIIDTicket from a PRTPrintDevice parsed out of the JSON content and
 * sends it straight to DirectPrintService as a one-element batch. The listener is kept in
 * printListener, and the device's type, model and address are copied onto the ticket.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTPrintDevice
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.AliGetIIDPrinterIIDTicket
import com.jalsatra.print.util.GsonUtil

/**
 * 从打印机获取DII
 */
class AliGetIIDPrinterIIDFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val device = GsonUtil.jsonToObject(content, PRTPrintDevice::class.java)
        PLog.d("PRT_LogData", "info: 发送获取DII指令")
        val getIIDPrinterIIDTicket = AliGetIIDPrinterIIDTicket()
        getIIDPrinterIIDTicket.ticketName = ticketName()
        getIIDPrinterIIDTicket.printerDeviceType = device.deviceType
        getIIDPrinterIIDTicket.printerDeviceModel = device.printDeviceModel
        getIIDPrinterIIDTicket.printerIp = device.address//net address
        val ticketList = ArrayList<AbstractTicket>()
        ticketList.add(getIIDPrinterIIDTicket)
        // printMultiTicket takes a list, so the single ticket is wrapped in one; this path runs no
        // pre-check and no ticket point lookup.
        DirectPrintService.getPrinterService().printMultiTicket(ticketList)
    }

    override fun ticketName(): String {
        return "获取DII_Ticket"
    }

    companion object {
        private val TAG = AliGetIIDPrinterIIDFactory::class.java.simpleName
    }
}
