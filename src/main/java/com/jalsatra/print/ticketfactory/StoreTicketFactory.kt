/*
 * Parses a stored-value JSON payload and picks the stored-value ticket type from its charging
 * type. It looks up the cashier-point configuration for this device's MAC address and that type,
 * then prints one batch. Each cashier point with a receipt printer adds StoreTicket copies equal
 * to its matching document's print count. Every copy shares the same parsed bean and reprint flag.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTStoreBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.StoreTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 自动解析数据，如果是充值数据，生成充值类型的票据，如果是退货单，生成退货类型
 */
class StoreTicketFactory : BaseTicketFactory() {

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener

        PLog.d("PRT_LogData", "i" + ticketName() + ",orderNum:" + orderNumber() + ",收到的打印原数据为" + content)

        val storeBean = GsonUtil.jsonToObject(content, PRTStoreBean::class.java)

        // Bad caller data ends the call before the ticket type is chosen or any configuration is
        // queried.
        if (deliverDataError(
                storeBean, ticketName() +
                        ",orderNum:" + orderNumber() +
                        ",调用方传输数据异常，无法打印"
            )
        ) {
            return
        }

        // 充值类型
        val ticketTypeEnum =
            if (storeBean.chargingType == 2) TicketTypeEnum.STORE_OUT
            else TicketTypeEnum.STORE

        val macAddress = PrintConfigManager.getInstance().macAddress
        // An error here returns before any tickets are built or printed.
        if (queryFrontConfigError(
                macAddress, ticketTypeEnum, arrayListOf(),
                ticketTypeEnum.getName() + "查询收银点出错"
            )
        ) {
            return
        }

        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",数据拆单开始")

        val tickets = packTicketPointList!!.ticketPoints.flatMap {
            val configPoint = it as PRTTicketPoint
            val hasReceiptPrinter = PrintUtils.hasReceiptPrinter(configPoint)

            if (hasReceiptPrinter) {
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            } else {
                // A point without a receipt printer gets -10 recorded and adds an empty list, so
                // it drops out of the flattened batch.
                putReturnBean(configPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@flatMap arrayListOf<AbstractTicket>()
            }

            // With no document for the chosen type, the print count is 0, so the point adds no
            // tickets even though -15 was recorded for it.
            var ticketDocument =
                configPoint.ticketDocuments.firstOrNull { x: PRTTicketDocument -> x.ticketTypeCode == ticketTypeEnum.code }

            val tickets: java.util.ArrayList<AbstractTicket> = arrayListOf()

            for (i in 0 until (ticketDocument?.documentPrintCount ?: 0)) {
                StoreTicket().run {
                    // 充值数据
                    setStoreBean(storeBean)
                    // 是否补打
                    setRePrint(storeBean.isRePrint)

                    generateTicketBaseInfo(this, configPoint, ticketName())
                    tickets.add(this)
                }
            }
            tickets
        }

        doPrint(tickets)
    }

    override fun ticketName(): String {
        return "储值单、储值消费单、储值退货单"
    }
}
