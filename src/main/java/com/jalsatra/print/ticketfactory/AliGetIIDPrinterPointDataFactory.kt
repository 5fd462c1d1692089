package com.jalsatra.print.ticketfactory

import android.text.TextUtils
import com.jalsatra.print.bean.ticket.PRTLabelTestBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.AliGetIIDPrinterPointDataTicket

/**
 * 从打印机取出埋点数据
 */
class AliGetIIDPrinterPointDataFactory : BaseTicketFactory() {

    /**
     * content is never read here; the target printer is chosen in code instead of by the caller.
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "info: USB")
        val device = PRTLabelTestBean()
        // An even millisecond timestamp selects the USB settings and an odd one the network
        // settings, so consecutive calls may reach different printers.
        if (System.currentTimeMillis() % 2 == 0L) {
            device.isUsbPrinter = true
            device.printerIp = "11575_22339"
        } else {
            PLog.d("PRT_LogData", "info: Net")
            device.isUsbPrinter = false
            device.printerIp = "10.180.10.139"
        }
        PLog.d("PRT_LogData", "info: 发送获取埋点数据指令")
        val getIIDPrinterIIDTicket = AliGetIIDPrinterPointDataTicket()
        getIIDPrinterIIDTicket.ticketName = ticketName()
        getIIDPrinterIIDTicket.printerDeviceType = 1
        // Both branches above set a non-empty value, so printerIp is always assigned.
        if (!TextUtils.isEmpty(device.printerIp)) {
            getIIDPrinterIIDTicket.printerIp = device.printerIp//net address
        }
        // Model 4 is set only in the USB branch; the network branch keeps the ticket's default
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
