/*
 * Prints a single check ticket straight to one Bluetooth printer. The JSON device description
 * supplies the device id, used as printerIp, and the printer model. Unlike the other factories, it
 * ignores ticket points and doPrint and calls DirectPrintService itself.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTBluetoothDevice
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CheckTicket
import com.jalsatra.print.util.GsonUtil

/**
 * 蓝牙打印机检测票据工厂
 */
class BluetoothCheckFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val tag = ticketName() + ",接收打印数据:" + content
        PLog.d("PRT_LogData", tag)
        val bluetoothDevice = GsonUtil.jsonToObject(content, PRTBluetoothDevice::class.java)
        val checkTicket = CheckTicket()
        checkTicket.printerIp = bluetoothDevice.deviceId
        checkTicket.ticketName = ticketName()
        checkTicket.printerDeviceModel = bluetoothDevice.printerDeviceModule
        DirectPrintService.getPrinterService().printSingleTicket(checkTicket as AbstractTicket)
        // Reports -8 to the print callback as soon as printSingleTicket returns, with no ticket
        // point or order data.
        onPrintCallBack(-8, null, null, null)
    }

    override fun ticketName(): String {
        return "检测票据（蓝牙打印机）"
    }

}
