/*
 * Builds a single TestTicket straight from the payload's printer address, device type, model, ring
 * count and twinkle setting, then prints it. There is no pre-check, configuration lookup or
 * per-point expansion.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.TestTicketBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.TestTicket
import com.jalsatra.print.util.GsonUtil

class TestFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        val bean = GsonUtil.jsonToObject(content, TestTicketBean::class.java)

        val testTicket: AbstractTicket = TestTicket().apply {
            printerIp = bean.ip
            printerDeviceType = bean.printerDeviceType
            printerDeviceModel = bean.printerModel
            ringCount = bean.ringCount
            isOpenTwinkle = bean.isOpenTwinkle
            // this@TestFactory is needed because, inside apply, a bare ticketName refers to the
            // ticket's own property.
            ticketName = this@TestFactory.ticketName()
        }

        doPrint(listOf(testTicket))
    }

    override fun ticketName(): String {
        return "测试票据（一体打印机&普通打印机）"
    }
}
