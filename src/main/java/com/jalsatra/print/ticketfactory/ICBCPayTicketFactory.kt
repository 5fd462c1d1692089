/*
 * Builds exactly one ICBC pay ticket per call and prints it. The printer IP, device type and paper
 * size come from the payload itself, not from configured ticket points. There is no pre-check and
 * no putReturnBean status.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.ICBCTicketBean
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.ICBCPayTicket
import com.jalsatra.print.util.GsonUtil

/**
 * @Description　工行小票的生产类
 */
class ICBCPayTicketFactory : BaseTicketFactory() {

    override fun ticketName(): String = TicketTypeEnum.ICBC_PAY.getName()

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        PLog.d("PRT_LogData", "${ticketName()}}收到的打印原数据为:$content")
        // The ticket list from the payload goes straight into the ICBCPayTicket constructor.
        val bean = GsonUtil.jsonToObject(content, ICBCTicketBean::class.java)
        val ticket = ICBCPayTicket(bean.ticketList)
        ticket.setPrinterIp(bean.ip)
        ticket.printerDeviceType = bean.printerDeviceType
        ticket.paperSize = bean.paperSize
        ticket.ticketName = ticketName()

        val tickets = ArrayList<AbstractTicket>()
        tickets.add(ticket)
        // The single ticket is wrapped in a list because doPrint takes a list.
        doPrint(tickets)
    }
}
