/*
 * Builds one TestLabelTicket from the JSON payload. It prints the ticket through doPrint when the
 * print server is in use, or straight through DirectPrintService otherwise.
 */
package com.jalsatra.print.ticketfactory

import android.text.TextUtils
import com.jalsatra.print.bean.ticket.PRTLabelTestBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.TestLabelTicket
import com.jalsatra.print.util.GsonUtil

class TestLabelFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        val bean = GsonUtil.jsonToObject(content, PRTLabelTestBean::class.java)

        val testLabelTicket = TestLabelTicket().apply {
            // 标签打印机
            printerDeviceType = 1
            ticketName = this@TestLabelFactory.ticketName()
            // A null or empty IP leaves whatever printerIp the ticket already holds.
            if (!TextUtils.isEmpty(bean.printerIp)) {
                printerIp = bean.printerIp
            }
            // USB 打印机
            if (bean.isUsbPrinter) {
                printerDeviceModel = 4
            }
        }

        // Only the server path goes through doPrint. The direct path reports -8 to onPrintCallBack
        // itself, with null for the other three arguments, right after handing the ticket to the
        // direct service.
        if (PrintConfigManager.getInstance().isUsePrintServer) {
            doPrint(listOf(testLabelTicket))
        } else {
            DirectPrintService.getPrinterService().printSingleTicket(testLabelTicket)
            onPrintCallBack(-8, null, null, null)
        }
    }

    override fun ticketName(): String {
        return "测试票据（标签）"
    }
}
