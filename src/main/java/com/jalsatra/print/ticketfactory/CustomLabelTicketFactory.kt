/*
 * Prints custom labels only through the direct print service, with no print-server route. The
 * content is a JSON array of PRTCustomLabelBean. The private generateTicket turns each bean into a
 * CustomLabelTicket addressed to either a USB device or a label device. packageCommonTicket then
 * renders each ticket with its driver and wraps the resulting bytes in a NewCommonTicket. The
 * listener receives -8 after the batch is handed over.
 */
package com.jalsatra.print.ticketfactory

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.ticket.PRTCustomLabelBean
import com.jalsatra.print.driver.DriverFactory
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CustomLabelTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil

/**
 * 描述: 主要是处理自定义标签的生成
 */
class CustomLabelTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener // 记录打印回调

        // 构建数据
        val typeToken: TypeToken<*> = object: TypeToken<List<PRTCustomLabelBean?>?>() {}
        // For an empty array, packageCommonTicket returns null, and that null is what
        // printMultiTicket receives.
        val prtCustomLabelBeans: List<PRTCustomLabelBean> = GsonUtil.getGson()
            .fromJson(
                content, typeToken.type
            )
        val list1: MutableList<CustomLabelTicket> = ArrayList()
        for (bean in prtCustomLabelBeans) {
            list1.add(generateTicket(bean))
        }
        PLog.d(
            "PRT_LogData",
            "标签所有票据数据转换完成,需要打印的票据的数量:" + list1.size
        )

        // 直接推送打印服务 DirectPrintService
        DirectPrintService.getPrinterService().printMultiTicket(packageCommonTicket(list1))
        // 回调:自定义打印,使用直接打印
        onPrintCallBack(-8, null, null, null)
    }

    /**
     * A USB device takes priority and sets model 4, its mName as the printer name and a name from
     * UsbPrinterDeviceManager in the printer IP field. Otherwise labelDevice supplies the address
     * and name, so one of the two must be set.
     */
    private fun generateTicket(baseBean: PRTCustomLabelBean): CustomLabelTicket {
        val customLabelTicket = CustomLabelTicket(baseBean)
        // 优先匹配USB设备信息
        if (baseBean.usbDevice != null) {
            customLabelTicket.printerDeviceModel = 4
            customLabelTicket.printerName = baseBean.usbDevice.mName
            customLabelTicket.setPrinterIp(
                UsbPrinterDeviceManager.getDeviceName(baseBean.usbDevice))
        } else {
            customLabelTicket.setPrinterIp(baseBean.labelDevice.address)
            customLabelTicket.printerName = baseBean.labelDevice.deviceName
        }
        customLabelTicket.ticketName = ticketName()
        customLabelTicket.printerDeviceType = 1
        return customLabelTicket
    }

    private fun packageCommonTicket(tickets: List<AbstractTicket>?): ArrayList<AbstractTicket?>? {
        if (PRTUtil.isEmpty(tickets)) {
            return null
        }
        val newCommonTickets: MutableList<AbstractTicket?> = ArrayList()
        for (ticket in tickets!!) {
            // doPrint is called with the driver before that driver's content bytes are read, so
            // the bytes copied below reflect that call, and this order must stay.
            val driverByTicket = DriverFactory.getDriverByTicket(ticket, true)
            ticket.doPrint(driverByTicket)
            val commonTicket = NewCommonTicket()
            // Encoding and port come from the driver chosen for this ticket, not from the fixed
            // values used for check labels.
            commonTicket.encodeChar = driverByTicket.ENCODE_CHAR
            commonTicket.port = driverByTicket.DEFAULT_DATA_PORT
            commonTicket.setOrderNum(ticket.getOrderNum())
            commonTicket.setBusinessType(ticket.getBusinessType())
            commonTicket.setOrderTime(ticket.getOrderTime())
            commonTicket.setPrinterIp(ticket.getPrinterIp())
            commonTicket.setPrinterName(ticket.getPrinterName())
            commonTicket.setContentBytes(driverByTicket.getContentBytes())
            commonTicket.setTicketName(ticket.getTicketName())
            commonTicket.printerDeviceType = ticket.printerDeviceType
            // destIp repeats the printer IP, which for USB tickets holds the device name set in
            // generateTicket.
            commonTicket.destIp = ticket.getPrinterIp()
            commonTicket.printerDeviceModel = ticket.printerDeviceModel
            commonTicket.setTest(false)
            newCommonTickets.add(commonTicket)
        }
        return newCommonTickets as ArrayList<AbstractTicket?>?
    }

    override fun ticketName(): String {
        return "自定义票据"
    }
}
