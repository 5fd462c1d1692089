/*
 * Turns a JSON request into custom tickets and hands them all to doPrint in one batch. The single
 * template is processed first, then each entry of the templates list, and both may be present. For
 * every template, each device in printerDeviceList gets its own ticket. When that list is null,
 * one ticket goes to printerDevice instead. For example, a template plus two list entries with
 * three devices gives nine tickets.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CustomBean
import com.jalsatra.print.ticket.CustomTicket
import com.jalsatra.print.ticket.Template
import com.jalsatra.print.util.GsonUtil

/**
 * 描述: 自定义小票生成实现类
 */
class CustomTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val baseBean: CustomBean = GsonUtil.jsonToObject(content, CustomBean::class.java)

        val template = baseBean.template
        val templateList = baseBean.templates

        val list: MutableList<AbstractTicket> = ArrayList()
        if (template != null) {
            list.addAll(generateTicket(template, baseBean))
        }
        if (templateList != null){
            for (item in templateList){
                list.addAll(generateTicket(item, baseBean))
            }
        }
        doPrint(list)
    }

    /**
     * Builds the tickets for one template. Order number and serial number fall back to fixed
     * placeholder text when templateExtra or its field is null.
     */
    private fun generateTicket(template: Template, baseBean: CustomBean): MutableList<CustomTicket> {
        val list: MutableList<CustomTicket> = ArrayList()
        val printerDeviceList = baseBean.printerDeviceList
        var printerSuccess = false
        // 指定打印机出单
        if (printerDeviceList != null) {
            // The flag is set before the loop, so a non-null but empty device list yields no
            // tickets and also blocks the printerDevice fallback below.
            printerSuccess = true
            for (device in printerDeviceList.asSequence()) {
                val ticket = CustomTicket(template)
                generateTicketBaseInfo(ticket, device, ticketName() ?: "")
                ticket.printerDeviceType = device.deviceType

                ticket.orderNum = template.templateExtra?.orderNum ?: "未传递订单号"

                ticket.serialNumber = template.templateExtra?.serialNum ?: "未传递流水号"

                list.add(ticket)
            }
        }

        // 打印机类型出单
        if (!printerSuccess) {
            // This path reads baseBean.printerDevice and its deviceType without a null check.
            val ticket = CustomTicket(template)
            generateTicketBaseInfo(ticket, baseBean.printerDevice, ticketName() ?: "")
            ticket.printerDeviceType = baseBean.printerDevice.deviceType
            ticket.orderNum = template.templateExtra?.orderNum ?: "未传递订单号"

            ticket.serialNumber = template.templateExtra?.serialNum ?: "未传递流水号"

            list.add(ticket)
        }
        return list
    }

    override fun ticketName(): String {
        return "自定义票据"
    }
}
