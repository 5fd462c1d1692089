/*
 * Turns a JSON refund request into refund receipts, parsing payment items with a custom Gson
 * deserializer. After the front check it stores the order in prtOrder, drops zero-quantity
 * products and stops on an empty trade. Each ticket point then passes an optional table filter, a
 * receipt-printer check and a REFUND document lookup, and putReturnBean records one status code
 * per point (-11, -10 or -15). Points that clear all three contribute documentPrintCount
 * BeautyRefundTicket copies, and doPrint sends the list once.
 */
package com.jalsatra.print.ticketfactory

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTDinnerRefundTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.BeautyRefundTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization

/**
 * 美业-退货单
 */
class BeautyRefundFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        // Passes PRTPaymentItemGsonDeserialization together with the PRTPaymentItem type, so
        // payment items are parsed by that deserializer.
        val returnEntity = PRTJsonUtil.customDeserializeJsonToObject(content
                , PRTDinnerRefundTicketEntity::class.java
                , object : TypeToken<PRTPaymentItem>() {}.type
                , PRTPaymentItemGsonDeserialization())
        // Unlike the cancel flow, prtOrder is assigned only after this check passes, and no
        // cashier id list is passed.
        if (!onPreCheckListener.onPreFrontCheck(returnEntity.order, TicketTypeEnum.REFUND, false)) {
            return
        }
        prtOrder = returnEntity.order
        PLog.d("PRT_LogData",
                ticketName() + ",orderNum:" + orderNumber() + ",开始进入拆单环节--->" + content)

        //删除数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(prtOrder)
        if (isEmptyTrade(prtOrder)) return

        PLog.v(
                "PRT_LogData", ticketName() + ",orderNum:" + orderNumber() +
                "," + "合并后的退货单据菜品--->" + GsonUtil.objectToJson(prtOrder!!.products) +
                ";position:DinnerRefundFactory->generateTicket()"
        )
        val ticketList = arrayListOf<AbstractTicket>()
        //根据数据配置包，判断单据类型
        val businessType = prtOrder!!.orderInfo.businessType
        // This is true only when businessType equals 15; null or any other value gives false. For
        // example, 15 skips the table filter below, while null or 3 leaves it active.
        val isNldReturnOrder =
                !(businessType == null || businessType != 15)
        for (ticketPoint in packTicketPointList!!.ticketPoints) {
            PLog.d("PRT_LogData",
                    ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + "," + "当前收银点: [" + ticketPoint.name + ']')

            //针对能来单,过滤订单桌号和当前配置收银点的桌号是否匹配
            if (!isNldReturnOrder && ticketPoint.filterTable) {
                if (prtOrder!!.tableId() != null) {
                    // 能来单业务判断前置条件是桌号id是否为元
                    if (null != ticketPoint.selectTableIds) {
                        //能来单订单id不为空，当前收银点的桌台id不为空，存在部分关联，此时需要判断当前这笔订单 所对应的桌台id 是否存在于当前收银点,如果存在则进行打印
                        if (!ticketPoint.selectTableIds.contains(prtOrder!!.tableId())) {
                            PLog.e(
                                    "PRT_LogData",
                                    ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + "," + "当前收银点[" + ticketPoint + ".name],桌台未配置,不进行打印"
                            )
                            // Records -11 for the skipped point; no printer or document check runs
                            // for it.
                            putReturnBean(
                                ticketPoint as PRTTicketPoint,
                                PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                            continue
                        }
                    }
                }
            }

            //开启校验
            val cashierPoint = ticketPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(cashierPoint)) {
                putReturnBean(cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            //输出
            PLog.e(
                "PRT_LogData",
                ticketName() + ",orderNum:" + prtOrder!!.orderInfo.tradeNo + "," + "当前收银点[" + ticketPoint + ".name],配置校验正常，开始生成ticket"
            )
            // As in the cancel flow, this status is set before the REFUND document lookup, so a
            // point without that document keeps -15 and adds no ticket.
            putReturnBean(
                cashierPoint,
                PrintConfigNameEnum.CASHIER_POINT_NAME, -15
            )
            val ticketDocument = ticketPoint.ticketDocuments
                    .firstOrNull { TicketTypeEnum.REFUND.code == it.ticketTypeCode }
            //拆单校验
            val defaultPrintCount = ticketDocument?.documentPrintCount ?: continue
            //生成PrintTicket对象
            for (j in 0 until defaultPrintCount) {
                val dinnerRefundTicket = BeautyRefundTicket(prtOrder)
                //生成标准化base信息
                generateTicketBaseInfo(dinnerRefundTicket,
                        cashierPoint,
                        ticketName())
                dinnerRefundTicket.isRePrint = returnEntity.isReprint
                dinnerRefundTicket.orderTime =
                        prtOrder!!.orderInfo.serverCreateTime
                dinnerRefundTicket.orderNum =
                        prtOrder!!.orderInfo.tradeNo
                dinnerRefundTicket.businessType =
                        prtOrder!!.orderInfo.businessType
                dinnerRefundTicket.serialNumber = prtOrder!!.extra.serialNumber
                ticketList.add(dinnerRefundTicket)
            }
        }
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "美业退货单"
    }
}
