package com.jalsatra.print.ticketfactory

import android.text.TextUtils
import com.jalsatra.print.bean.ticket.PRTLabelTestBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.AliGetIIDPrinterPointDataTicket
import com.jalsatra.print.util.GsonUtil

/**
 * 从打印机取出埋点数据
 */
class AliGetIIDPrinterPointDataFactory : BaseTicketFactory() {

    /**
     * content is the caller's printer as a PRTLabelTestBean: its address (a USB id when
     * isUsbPrinter) and whether it is a USB printer.
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val device = GsonUtil.jsonToObject(content, PRTLabelTestBean::class.java)
        PLog.d("PRT_LogData", if (device.isUsbPrinter) "info: USB" else "info: Net")
        PLog.d("PRT_LogData", "info: 发送获取埋点数据指令")
        val getIIDPrinterIIDTicket = AliGetIIDPrinterPointDataTicket()
        getIIDPrinterIIDTicket.ticketName = ticketName()
        getIIDPrinterIIDTicket.printerDeviceType = 1
        // An empty printerIp keeps the ticket's default address instead of overwriting it.
        if (!TextUtils.isEmpty(device.printerIp)) {
            getIIDPrinterIIDTicket.printerIp = device.printerIp//net address
        }
        // Model 4 is set only for a USB printer; a network printer keeps the ticket's default
        // model.
        if (device.isUsbPrinter) {
            getIIDPrinterIIDTicket.printerDeviceModel = 4
        }
        val ticketList = ArrayList<AbstractTicket>()
        ticketList.add(getIIDPrinterIIDTicket)
        DirectPrintService.getPrinterService().printMultiTicket(ticketList)
    }

    override fun ticketName(): String {
        return "获取埋点数据"
    }

    companion object {
        private val TAG = AliGetIIDPrinterPointDataFactory::class.java.simpleName
    }
}
