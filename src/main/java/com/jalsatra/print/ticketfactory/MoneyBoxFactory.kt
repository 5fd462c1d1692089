/*
 * Opens a cash drawer, either on this device or through a printer, for a request whose content is
 * empty or a target address. Non-empty content is first compared with the local IPv4 address: a
 * match drives the device-type-3 drawer through McuCommandManager or the board cash box through
 * Product. Otherwise the content is used to look up a USB printer port. A found port gets one
 * OpenMoneyBoxTicket through DirectPrintService with a device type and model set by the port's
 * kind; with no port, the content is treated as a network printer address. With empty content, the
 * local device type alone decides the route.
 */
package com.jalsatra.print.ticketfactory

import android.content.Context
import android.text.TextUtils

import com.norvator.sysapi.McuCommandManager
import com.jalsatra.onpos.utils.Product
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.OpenMoneyBoxTicket
import com.jalsatra.print.util.DeviceUtil

import java.util.ArrayList

/**
 * 弹钱箱
 *
 */
class MoneyBoxFactory : BaseTicketFactory() {

    /**
     * Branch order matters here. Both local-address checks run before the USB lookup, so content
     * equal to this device's address never reaches the printer paths when either local drawer
     * applies. The first check compares exactly, while the board check ignores case. For example,
     * a matching address on device type 3 opens the drawer directly and reports -8. An address
     * with no matching USB port gets a network ticket with type 0 and model 3.
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        if (!TextUtils.isEmpty(content)) {
            //content为本机ip且为飞捷设备时直接打开本机钱箱，否则按红云主板、usb打印机、网口打印机依次处理
            if (content == DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().context) && DeviceUtil.getDeviceType() == 3) {
                PLog.i("PRT_LogData", "info:{飞捷设备弹钱箱}")
                openFlytechMoneyBox()
                onPrintCallBack(-8, null, null, null)
            } else if (Product.isSupportBoardCashbox() && DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().context).equals(content, true)) {
                PLog.i("PRT_LogData", "info:{红云弹钱箱}")
                Product.doOpenCashBox()
            } else {
                // The content doubles as the USB port key, and a null port sends the request down
                // the network printer path at that same address.
                val port: BaseUsbPrinterPort? = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(content)
                if (port != null) {
                    // Label printers are checked before receipt printers, so a port reporting both
                    // is handled as a label printer (type 1, model 4). A port reporting neither
                    // gets no ticket and no callback, only a log line.
                    if (port.isUsbLabelPrinter) {
                        PLog.i("PRT_LogData", "info:{usb标签打印机弹钱箱}")
                        sendOpenMoneyTicket(content, 1, 4)
                    } else if (port.isUsbReceiptPrinter) {
                        PLog.i("PRT_LogData", "info:{usb票据打印机弹钱箱}")
                        sendOpenMoneyTicket(content, 0, 6)
                    } else {
                        PLog.i("PRT_LogData", "info:{未发现usb打印机，无法弹钱箱}")
                    }
                } else {
                    PLog.i("PRT_LogData", "info:{执行网口打印机弹钱箱，ip：$content}")
                    sendOpenMoneyTicket(content, 0, 3)
                }
            }
        } else if (DeviceUtil.getDeviceType() == 1) {
            if (Product.isSupportBoardCashbox()) {
                PLog.i("PRT_LogData", "info:{红云弹钱箱}")
                Product.doOpenCashBox()
            } else {
                PLog.i("PRT_LogData", "info:{执行网口打印机弹钱箱，ip：本机ip${DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().context)}}")
                val localIp = DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().context)
                sendOpenMoneyTicket(localIp, 0, 3)
            }
        } else if (DeviceUtil.getDeviceType() == 3) {
            PLog.i("PRT_LogData", "info:{飞捷设备弹钱箱}")
            openFlytechMoneyBox()
            onPrintCallBack(-8, null, null, null)
        } else {
            PLog.d("PRT_LogData", "info:本机不是一体机，无法执行开钱箱请求;position:" + TAG + "->doOpenMoneyBox()")
            onPrintCallBack(-9, null, null, null)
        }
    }

    /**
     * 发送一个开钱箱的票据进行打印
     */
    private fun sendOpenMoneyTicket(ip: String, printerDeviceType: Int, printerModel: Int) {
        PLog.d("PRT_LogData", "info:本机为一体机，执行调用开钱箱的操作;position:" + TAG + "->sendOpenMoneyTicket")
        val moneyBoxTicket = OpenMoneyBoxTicket()
        moneyBoxTicket.ticketName = ticketName()
        moneyBoxTicket.printerIp = ip
        moneyBoxTicket.printerDeviceModel = printerModel
        moneyBoxTicket.printerDeviceType = printerDeviceType
        // The print service takes a list, so the single ticket is wrapped in a one-element batch
        // carrying the caller's address and its device type and model pair.
        val list = ArrayList<AbstractTicket>()
        list.add(moneyBoxTicket)
        DirectPrintService.getPrinterService().printMultiTicket(list)
    }

    /**
     * 飞捷上位机设备弹钱箱
     */
    private fun openFlytechMoneyBox() {
        PLog.d("PRT_LogData", "info:本机为飞捷设备，执行调用开钱箱的操作;position:" + TAG + "->openFlytechMoneyBox")
        val context: Context? = PrintConfigManager.getInstance().context
        // A new McuCommandManager is created on every call, built from a context that may be null.
        val manager = McuCommandManager(context)
        // A channel switch status of 0 is raised to 1 before the drawer command is sent; any other
        // value is left as it is.
        if (manager.iCashDrawerControlImpl.channelSwitchStatus == 0) {
            manager.iCashDrawerControlImpl.channelSwitchStatus = 1
        }
        // The open command is issued with arguments 0 and 1 on the same manager instance whose
        // channel was just checked.
        manager.iCashDrawerControlImpl.setCashDrawerStatus(0, 1)
    }

    override fun ticketName(): String {
        return "开钱箱票据"
    }

    companion object {
        private val TAG = MoneyBoxFactory::class.java.simpleName
    }
}
