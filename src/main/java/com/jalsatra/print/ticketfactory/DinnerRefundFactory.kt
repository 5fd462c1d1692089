/*
 * Turns a refund order's JSON into one batch of dinner refund tickets. The order is deserialized
 * with a custom PRTPaymentItem deserializer and pre-checked. It is then cleaned of zero-quantity
 * products and, depending on businessType, combined. Each configured cashier point is checked for
 * table filtering and a receipt printer, then gets documentPrintCount copies of
 * DinnerRefundTicket. The method shares printListener, prtOrder and packTicketPointList with the
 * base factory; prtOrder is set only after the pre-check passes, and packTicketPointList must be
 * non-null by the time the loop runs.
 */
package com.jalsatra.print.ticketfactory

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.ticket.PRTDinnerRefundTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DinnerRefundTicket
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization

/**
 * 正餐 退货 的工厂类
 *
 */
class DinnerRefundFactory : BaseTicketFactory() {

    /**
     * json数据组装环节
     * @param content String json data
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        // Kept in the inherited field, because later calls such as doPrint take no listener
        // argument.
        printListener = listener
        // The cast targets a non-null type, so it throws if the helper returns null or an object
        // of another class.
        val refundTicketEntity = PRTJsonUtil.customDeserializeJsonToObject(content, PRTDinnerRefundTicketEntity::class.java,
            object : TypeToken<PRTPaymentItem>() {}.type, PRTPaymentItemGsonDeserialization()) as PRTDinnerRefundTicketEntity

        // 预校验
        if (!onPreCheckListener.onPreFrontCheck(refundTicketEntity.order, TicketTypeEnum.REFUND, false)) {
            // A failed pre-check ends the call quietly: prtOrder stays unassigned and nothing is
            // printed.
            return
        }
        prtOrder = refundTicketEntity.order
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",开始进入拆单环节--->$content")
        // Zero-quantity lines are dropped before the emptiness test and before combining, so they
        // neither keep an order alive nor merge into other lines.
        PrintUtils.deleteQuantityZeroProduct(prtOrder)
        // 如果清空之后的交易为空，则直接返回
        if (isEmptyTrade(prtOrder)) {
            // Returning here skips doPrint entirely, so no point gets a result code or a ticket.
            return
        }

        // 业务类型为15、16时不合并菜品
        if (prtOrder!!.orderInfo.businessType != 15 && prtOrder!!.orderInfo.businessType != 16) {
            // The order's product list reference is replaced with the combined result, so every
            // ticket built below sees the combined list.
            prtOrder!!.products = CombineHelper(prtOrder!!.products).combine()
        }
        PLog.v("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",合并后的退货单据菜品--->" + GsonUtil.objectToJson(prtOrder!!.products) + ";position:DinnerRefundFactory->generateTicket()");
        val ticketList = arrayListOf<AbstractTicket>()
        // 业务类型为15时不过滤桌台
        val isIntercept = prtOrder!!.orderInfo.businessType == 15
        // Each point reaching a result gets exactly one code from putReturnBean: -11, -10 or -15.
        packTicketPointList!!.ticketPoints.forEach {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + ",当前收银点: [" + it.name + ']');
            // 过滤未配置桌台
            if (!isIntercept) {
                // A point is skipped only when all four conditions hold. With filterTable true,
                // selectTableIds [A, B] and table C, the point is skipped. An order with no table
                // id, or a point with a null list, passes.
                if (it.filterTable && prtOrder!!.tableId() != null && it.selectTableIds != null && !it.selectTableIds.contains(prtOrder!!.tableId())) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + ",当前收银点[" + it.name + "],桌台未配置,不进行打印");
                    putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                    return@forEach
                }
            }

            if (!PrintUtils.hasReceiptPrinter(it)) {
                putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            PLog.e("PRT_LogData", ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + ",当前收银点[" + it.name + "],配置校验正常，开始生成ticket");
            // -15 is recorded before any ticket is built, so it is recorded even when
            // documentPrintCount is zero.
            putReturnBean(it, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)

            // The !! means every point that gets this far must have a REFUND document; otherwise a
            // NullPointerException ends the call before doPrint.
            it.ticketDocuments.find { document ->
                TicketTypeEnum.REFUND.code == document.ticketTypeCode
            }!!.let { document ->
                // 循环打印模式
                for (i in 0 until document.documentPrintCount) {
                    val ticket = DinnerRefundTicket(prtOrder)
                    // Base info comes first; the order fields set after it are taken straight from
                    // prtOrder.
                    generateTicketBaseInfo(ticket, it, ticketName())
                    ticket.isRePrint = refundTicketEntity.isReprint
                    ticket.orderTime = prtOrder!!.orderInfo.serverCreateTime
                    ticket.orderNum = prtOrder!!.orderInfo.tradeNo
                    ticket.businessType = prtOrder!!.orderInfo.businessType
                    ticket.serialNumber = prtOrder!!.extra.serialNumber
                    ticketList.add(ticket)
                }
            }
        }
        // All points' tickets go out in a single doPrint call, which can receive an empty list.
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "正餐退货单"
    }

}
