/*
 * Builds one label ticket per entry in a JSON retail label payload, using the label template
 * looked up by template id, and sends them all in one batch to the direct print service. Each
 * ticket is routed to a USB printer when one is given, and otherwise to the label device's
 * address. packageCommonTicket renders every ticket through its driver and copies the resulting
 * bytes and routing fields into NewCommonTicket objects. After the batch is handed off, the
 * listener is called once with code -8 and null arguments.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTUsbDevice
import com.jalsatra.print.bean.ticket.PRTRetailCustomLabelBean
import com.jalsatra.print.bean.ticket.PRTRetailLabelBean
import com.jalsatra.print.custom.bean.label.PRTLabelDevice
import com.jalsatra.print.custom.bean.normal.PRTTemplate
import com.jalsatra.print.custom.food_label.PRTRetailCustomLabelTicket
import com.jalsatra.print.driver.DriverFactory
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil

/**
 * 零售自定义标签
 *
 */
internal class RetailCustomLabelTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        val orderV2 = GsonUtil.jsonToObject(content, PRTRetailCustomLabelBean::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成")
        // The template may be null and is passed as is to every ticket.
        val prtTemplate=printDao.queryLabelDocTemplates(orderV2.templateId)
        val lableServeDeliveryBeans = orderV2.mLabelBeans
        lableServeDeliveryBeans.forEach {
            val ticket = prtCustomLabelTicket(prtTemplate, it, orderV2.labelDevice, orderV2.usbDevice, orderV2.direction)
            ticketList.add(ticket)
        }
        // An empty label list makes packageCommonTicket return null, which is then what
        // printMultiTicket receives.
        DirectPrintService.getPrinterService().printMultiTicket(packageCommonTicket(ticketList))
        // This runs even when no labels were given.
        onPrintCallBack(-8, null, null, null)

    }

    /**
     *  生成支持自定义打印模板的标签
     */
    private fun prtCustomLabelTicket(template: PRTTemplate?, bean: PRTRetailLabelBean, labelDevice: PRTLabelDevice?, usbDevice: PRTUsbDevice?, direction: Int): PRTRetailCustomLabelTicket {
        val ticket = PRTRetailCustomLabelTicket(template, bean)
        // A USB device takes precedence over labelDevice, and labelDevice must be non-null when
        // usbDevice is null because it is dereferenced with !!.
        if (null != usbDevice) {
            ticket.printerDeviceModel = 4
            ticket.printerName = usbDevice.mName
            // For USB printers, printerIp holds the name from UsbPrinterDeviceManager rather than
            // a network address, and that value is later copied into destIp.
            ticket.printerIp = UsbPrinterDeviceManager.getDeviceName(usbDevice)
        } else {
            ticket.printerIp = labelDevice!!.address
            ticket.printerName = labelDevice.deviceName
        }
        ticket.printerDeviceType = 1
        ticket.ticketName = ticketName()
        ticket.direction = direction
        return ticket
    }

    /**
     * 把自定义的ticket封装移动的打印ticket对象
     */
    private fun packageCommonTicket(tickets: List<AbstractTicket>): ArrayList<AbstractTicket>? {
        if (PRTUtil.isEmpty(tickets)) {
            return null
        }
        val commonTickets = ArrayList<AbstractTicket>()
        for (ticket in tickets) {
            // doPrint must run on the driver before contentBytes is read below, since the bytes
            // are taken from the driver and not from the ticket.
            val driver = DriverFactory.getDriverByTicket(ticket, true)
            ticket.doPrint(driver)
            val commonTicket = NewCommonTicket()
            commonTicket.encodeChar = driver.ENCODE_CHAR
            commonTicket.port = driver.DEFAULT_DATA_PORT
            commonTicket.orderNum = ticket.orderNum
            commonTicket.businessType = ticket.businessType
            commonTicket.orderTime = ticket.orderTime
            commonTicket.printerIp = ticket.printerIp
            commonTicket.printerName = ticket.printerName
            commonTicket.contentBytes = driver.contentBytes
            commonTicket.ticketName = ticket.ticketName
            commonTicket.printerDeviceType = ticket.printerDeviceType
            // destIp repeats printerIp.
            commonTicket.destIp = ticket.printerIp
            commonTicket.printerDeviceModel = ticket.printerDeviceModel
            // isTest is always false for these tickets.
            commonTicket.isTest = false
            commonTickets.add(commonTicket)
        }
        return commonTickets
    }

    override fun ticketName(): String {
        return "零售自定义标签"
    }

}
