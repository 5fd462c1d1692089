/*
 * Builds deposit-label print tickets from a JSON payload. The content is parsed into a
 * PRTRegisterBean and passed through the label pre-check. It is then expanded into one
 * RegisterLabelTicket per copy for every label point that has a printer and a matching label type.
 * Printer details come from the point's own print device or, failing that, from the local ticket
 * config keyed by the point's uuid, and the same two sources decide whether a point is skipped.
 * The listener is stored first, and doPrint runs only once all tickets are collected.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTPrintDevice
import com.jalsatra.print.bean.ticket.PRTRegisterBean
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.RegisterLabelTicket
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.GsonUtil

class RegisterLabelTicketFactory : BaseForegroundTicketFactory() {
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener

        PLog.d(TAG, ticketName() + ",收到打印数据,开始转换为实体:$content")

        val bean = GsonUtil.jsonToObject(content, PRTRegisterBean::class.java)

        PLog.d(TAG, ticketName() + ",数据实体转换完成")

        PLog.d(TAG, ticketName() + ",数据和配置校验开始")
        // A failed pre-check ends the run here, before any ticket list is created.
        if (!onPreCheckListener.onPreLabelCustomCheck(bean, TicketTypeEnum.LABEL_CUSTOM)) {
            PLog.d(TAG, ticketName() + ",配置校验错误,结束打印")
            return
        }
        PLog.d(TAG, ticketName() + ",配置校验结束,校验正常")

        // prtOrderList is reassigned to a fresh empty list on each call.
        prtOrderList = arrayListOf()
        val allTicketList = arrayListOf<AbstractTicket>()
        labelPRTTicketPointList!!.forEach { labelPoint ->
            // 标签打印点未配置打印机,则不执行打印
            if (!hasReceiptPrinter(labelPoint)) {
                PLog.e(TAG, ticketName() + "," + "当前收银点[" + labelPoint.name + ",打印机未配置]" + ",不进行打印")
                return@forEach
            }

            labelPoint.prtLabelTypes?.forEach {
                // A label type counts only when its printerDocumentId equals this point's id and
                // its type code is 2; with a documentPrintCount of 3 the loop adds three tickets
                // that share the same bean.
                if (labelPoint.id == it.printerDocumentId && it.ticketTypeCode == 2) {
                    for (i in 0 until it.documentPrintCount) {
                        val ticket = RegisterLabelTicket(docTemplate, bean)
                        generateTicketBaseInfo(ticket, labelPoint, ticketName())
                        allTicketList.add(ticket)
                    }
                }
            }
        }

        // When no point qualified, nothing is passed to doPrint and only a log line records it.
        if (allTicketList.isNotEmpty()) {
            doPrint(allTicketList)
        } else {
            PLog.d(TAG, "打印${ticketName()}失败,没有配置寄存标签出票口")
        }
    }

    // 标签点自带打印设备,或本地配置中有该标签点的打印机
    fun hasReceiptPrinter(labelPoint: PRTLabelPoint): Boolean {
        // A point with its own print device passes without consulting the local config; otherwise
        // it needs an entry under its uuid.
        val hasPrinter = if (labelPoint.printDevice == null) {
            PrintConfigManager.getInstance().localPrintTicketConfig.containsKey(labelPoint.uuid)
        } else true
        PLog.d(TAG, "labelPoint${if (hasPrinter) "" else "不"}包含" + "非网口票据打印机")
        return hasPrinter
    }

    fun generateTicketBaseInfo(ticket: AbstractTicket, labelPoint: PRTLabelPoint, ticketName: String) {
        val printDevice = labelPoint.printDevice
        if (printDevice != null) {
            generateTicketBaseInfo(ticket, printDevice, ticketName)
            // The device overload does not fill printPointName, so it is set here afterwards.
            ticket.printPointName = labelPoint.name
        } else {
            val localPrintTicketConfig = PrintConfigManager.getInstance().localPrintTicketConfig[labelPoint.uuid]
            // Without a local entry for the uuid, the ticket keeps whatever printer fields it
            // already had.
            localPrintTicketConfig?.let { config ->
                ticket.printerIp = config.deviceId
                ticket.printerName = config.deviceName
                ticket.paperSize = config.paperSize
                ticket.isOpenTwinkle = config.isOpenRing
                ticket.ringCount = config.ringCount
                ticket.printerDeviceModel = config.printDeviceModel
                ticket.printerDeviceType = config.deviceType
                ticket.ticketName = ticketName
                ticket.printPointName = labelPoint.name
            }
        }
    }

    fun generateTicketBaseInfo(ticket: AbstractTicket, printDevice: PRTPrintDevice, ticketName: String) {
        ticket.apply {
            setPrinterIp(printDevice.address)
            printerName = printDevice.deviceName
            paperSize = printDevice.paperSize
            isOpenTwinkle = printDevice.isOpenRing
            ringCount = printDevice.ringCount
            printerDeviceModel = printDevice.printDeviceModel
            printerDeviceType = printDevice.deviceType
            this.ticketName = ticketName
        }
    }

    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Reloads docTemplate from printDao using the type's code and template version, then
        // returns false.
        docTemplate = printDao.queryDocTemplates(ticketTypeEnum.code, ticketTypeEnum.templateVersion)
        return false
    }

    override fun ticketName() = "寄存标签"

    companion object {
        private const val TAG = "PRT_LogData"
    }
}
