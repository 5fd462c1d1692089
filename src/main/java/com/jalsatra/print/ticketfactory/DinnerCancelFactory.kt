/*
 * Turns a JSON dine-in cancellation payload into printable cancellation tickets. The payload is
 * parsed, checked by the pre-check listener, and stripped of zero-quantity products. Duplicate
 * products are then merged in place on the shared order. Each ticket point with a receipt printer
 * gets tickets for its CANCEL document, and all tickets go to doPrint in one batch.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTDinnerCancelTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DinnerCancelTicket
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 正餐作废单
 * 说明：该工厂不判断商品是否为赠送，不判断是否取消，而是直接对商品做合并
 */

public class DinnerCancelFactory : BaseTicketFactory() {
    val tag = "DinnerCancelFactory"

    override fun ticketName(): String {
        return "正餐作废单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        this@DinnerCancelFactory.printListener = listener
        var prtDinnerCancelTicketEntity =
            GsonUtil.jsonToObject(content, PRTDinnerCancelTicketEntity::class.java)
        // The order is stored on the factory before the pre-check, so the cleaning and merging
        // below change this shared order in place.
        prtOrder = prtDinnerCancelTicketEntity.order
        // 执行前置检查，未通过则直接返回
        if (!onPreCheckListener.onPreFrontCheck(
                prtDinnerCancelTicketEntity.order,
                TicketTypeEnum.CANCEL,
                prtDinnerCancelTicketEntity.cashierIds,
                false
            )
        ) {
            return
        }
        PLog.d(
            tag, ticketName() + ",orderNum:" + orderNumber() + ",开始进入拆单环节" +
                    ";源数据:" + content
        )

        // 删除数量为0的商品
        PrintUtils.deleteQuantityZeroProduct(prtOrder)
        // 判断空单
        if (isEmptyTrade(prtOrder)) {
            // An order left empty after removing zero-quantity products stops here, before
            // merging, so no ticket is built.
            return
        }
        //（1）合并商品：重复的产品合并(包括赠品）
        var combineHelper = CombineHelper(prtOrder!!.products)
        // The merged list replaces the original products, so every ticket below uses the merged
        // lines.
        prtOrder!!.products = combineHelper.combine()
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + orderNumber() + ",正餐菜品合并完毕"
        )
        val tickets: MutableList<AbstractTicket> = ArrayList()
        for (prtTicketPoint in packTicketPointList?.ticketPoints!!) {
            // A point without a receipt printer gets status -10 and is skipped. Every other point
            // is marked -15, even if it has no CANCEL document.
            if (!PrintUtils.hasReceiptPrinter(prtTicketPoint)) {
                // 没有收银打印机，记录状态后跳过
                putReturnBean(
                    prtTicketPoint,
                    PrintConfigNameEnum.CASHIER_POINT_NAME,
                    -10
                )
                continue
            }
            putReturnBean(
                prtTicketPoint,
                PrintConfigNameEnum.CASHIER_POINT_NAME,
                -15
            )
            // Only the first document whose type code matches CANCEL is used. If none matches,
            // this point adds no tickets.
            val ticketDocument = prtTicketPoint!!.ticketDocuments
                .firstOrNull { TicketTypeEnum.CANCEL.code == it.ticketTypeCode }

            if (ticketDocument != null) {
                // Each copy is a separate ticket object: a count of 2 adds two tickets, and a
                // count of 0 or less adds none.
                for (i in 0 until ticketDocument.documentPrintCount) {
                    val dinnerCancelTicket = DinnerCancelTicket(prtOrder)
                    generateTicketBaseInfo(dinnerCancelTicket, prtTicketPoint, ticketName())

                    dinnerCancelTicket.orderTime = prtOrder!!.orderInfo.serverCreateTime
                    dinnerCancelTicket.orderNum = prtOrder!!.orderInfo.tradeNo
                    dinnerCancelTicket.businessType = prtOrder!!.orderInfo.businessType
                    dinnerCancelTicket.serialNumber = prtOrder!!.extra.serialNumber
                    dinnerCancelTicket.isRePrint = prtDinnerCancelTicketEntity.isReprint

                    tickets.add(dinnerCancelTicket)
                }
            }
        }
        // Tickets from all points are printed together, and the list can be empty.
        doPrint(tickets)
    }


}
