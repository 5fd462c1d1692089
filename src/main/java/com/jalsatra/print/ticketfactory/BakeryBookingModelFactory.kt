/*
 * Prints bakery booking tickets for a batch of cashier orders parsed from a PRTRetailCashEntity.
 * Every order is first registered for callbacks (prtOrderList, a -8 entry in mapReturn,
 * orderNumBuilder). Then the base pre-check for BAKERY_BOOKING runs once for the whole entity, and
 * nothing prints if it fails. Each order that has products gets its normal and cancelled items
 * merged by CombineHelper and is converted into one ticket bean. That bean is rendered with
 * docTemplate once per configured copy at every ticket point that has a receipt printer, passes
 * the table filter and selects the order's delivery type. All tickets collect in ticketList and go
 * to doPrint together.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTRetailCashEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.cashier.PRTBakeryBookTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.isDeliveryTypeSelected

/**
 * 预订单打印
 */
class BakeryBookingModelFactory : BaseForegroundTicketFactory() {
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d(
            "PRT_LogData",
            "${ticketName()},收到打印数据,开始转换为实体:$content"
        )
        val cashEntity = GsonUtil.jsonToObject(
            content,
            PRTRetailCashEntity::class.java
        )
        PLog.d(
            "PRT_LogData",
            "${ticketName()},数据和配置校验开始"
        )
        // A fresh ArrayList is needed here because initCallback casts prtOrderList to ArrayList
        // and appends to it.
        prtOrderList = ArrayList()
        // Callbacks are registered before the pre-check, so orders in a rejected batch still hold
        // their -8 entry.
        for (cashOrder in cashEntity.cashOrder) {
            //初始化回调数据
            initCallback(cashOrder)
        }
        if (!onPreCheckListener.onPreFrontCheck(
                cashEntity, TicketTypeEnum.BAKERY_BOOKING,
                null, true
            )
        ) {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},配置校验错误,结束打印"
            )

            return
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()},配置校验结束,校验正常"
        )
        for (cashOrder in cashEntity.cashOrder) {
            val productList = cashOrder.products
            // An order with no products is skipped entirely, cancelled products included, and no
            // ticket point result is recorded for it here.
            if (productList.isEmpty()) {
                PLog.d(
                    "PRT_LogData", (ticketName() + ",orderNum:"
                            + cashOrder.orderInfo.tradeNo + ",没有传递正常菜品信息")
                )
                continue
            }
            //先进行同品合并
            buildCombineAndCancelProductList(cashOrder, productList)
            // Merging runs first, so generateTicket and its zero-quantity removal work on the
            // merged lists.
            generateTicket(cashEntity, cashOrder)
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()},所有票据数据转换完成,需要打印的票据的数量: " + ticketList.size
        )
        // ticketList holds the tickets of every order in the batch, so they are all printed
        // together.
        doPrint(ticketList)
    }

    private fun initCallback(cashOrder: PRTCashierCashOrder) {
        //回调数据
        (prtOrderList as ArrayList).add(cashOrder)
        // -8 is the starting code for each order before any ticket point writes its own result.
        val orderBack = PRTPrintCallbackBean()
        orderBack.globalCode = -8
        // The map is keyed by order id, so a repeated id replaces the earlier entry while
        // prtOrderList keeps both orders.
        mapReturn[cashOrder.orderInfo.id] = orderBack
        // Each trade number is followed by a comma, e.g. orders A1 and B2 give "A1,B2,".
        orderNumBuilder.append(cashOrder.orderInfo.tradeNo).append(",")
    }

    private fun buildCombineAndCancelProductList(
        cashOrder: PRTCashierCashOrder,
        productList: List<PRTProduct>
    ) {
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo +
                    ",正常菜品同品项合并开始,源数据: " + GsonUtil.objectToJson(productList)
        )
        val combine = CombineHelper(
            productList
        ).combine()
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo +
                    ",正常菜品同品项合并完成,合并后数据: " + GsonUtil.objectToJson(
                combine
            )
        )
        // Writes the merged list back onto the order so that the bean factory sees it.
        cashOrder.products = combine
        val cancelProductList =
            cashOrder.cancelProducts
        // A null or empty cancelProducts is left unchanged.
        if (cancelProductList != null && !cancelProductList.isEmpty()) {
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo +
                        ",作废菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(cancelProductList)
            )
            val combine1 = CombineHelper(
                cancelProductList
            ).combine()
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo +
                        ",作废菜品同品项合并完成,合并后数据-->" + GsonUtil.objectToJson(
                    combine1
                )
            )
            cashOrder.cancelProducts = combine1
        } else {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},没有作废菜品信息"
            )
        }
    }

    private fun generateTicket(
        cashEntity: PRTRetailCashEntity, cashOrder: PRTCashierCashOrder
    ) {
        // An upcast view of cashOrder, not a copy.
        val baseOrder: PRTBaseOrder = cashOrder

        //去掉和为0的菜品
        PrintUtils.deleteQuantityZeroProduct(baseOrder)

        //组装的公共数据
        val originData = PRTOriginData()
        originData.mTicketType = TicketTypeEnum.BAKERY_BOOKING
        originData.isReprint = cashEntity.isReprint
        originData.isOwnBill = false
        originData.mOrder = baseOrder

        val factory = PRTBakeryBookTicketBeanFactory(
            originData
        )
        // A null result drops only this order, and no ticket point codes are written for it.
        val ticketBaseBeanBase = factory.convert()
        if (ticketBaseBeanBase == null) {
            PLog.e(
                "PRT_LogData",
                "${ticketName()},orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体出错,不用打印直接返回"
            )
            return
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:" + cashOrder.orderInfo.tradeNo
                    + ",生成票据bean实体成功,数据为: " + GsonUtil.objectToJson(ticketBaseBeanBase)
        )
        // If there are no ticket points, this order yields no tickets and no error.
        packTicketPointList?.ticketPoints?.let { list ->
            for (cashierPoint in list.asSequence()) {
                PLog.d(
                    "PRT_LogData", (ticketName() + ",orderNum:"
                            + cashOrder.orderInfo.tradeNo + ",当前收银点[" + cashierPoint.name + "]")
                )
                // Every point is expected to be a PRTTicketPoint; any other type throws
                // ClassCastException.
                val ticketPoint = cashierPoint as PRTTicketPoint
                //判断是否有无小票打印机
                if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                    PLog.e(
                        "PRT_LogData", (ticketName() + ",orderNum:"
                                + cashOrder.orderInfo.tradeNo + ",当前收银点[" + cashierPoint.name
                                + ",打印机未配置],不进行打印")
                    )
                    val orderId = cashOrder.orderInfo.id
                    // Code -10 is recorded for this order at each point that has no receipt
                    // printer.
                    putSingleCallBack(
                        orderId, ticketPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10
                    )
                    continue
                }

                //开启桌台开关，当前收银点及预订桌台与当前选择桌台都存在；并且没有匹配上桌台
                if (ticketPoint.filterTable //选择桌台
                    && cashOrder.tableId() != null //有桌台
                    && ticketPoint.selectTableIds != null //选择桌台不为空
                    && !ticketPoint.selectTableIds.contains(
                            cashOrder.tableId()
                        ) //没有选择的桌台
                ) {
                    PLog.e(
                        "PRT_LogData", (ticketName() + ",orderNum:"
                                + cashOrder.orderInfo.tradeNo + ",当前收银点[" + cashierPoint.name + "]"
                                + ",桌台未配置,不进行打印")
                    )

                    val orderId = cashOrder.orderInfo.id
                    putSingleCallBack(
                        orderId, ticketPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -11
                    )
                    continue
                }
                val document =
                    ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.BAKERY_BOOKING.code }
                //订单类型配置为0时,改用默认的订单类型
                if (document?.deliveryType == 0 && document != null) {
                    // This changes the shared document object itself, so later orders and points
                    // see 47 instead of 0.
                    document.deliveryType = 47
                }
                val selectDeliveryType = isDeliveryTypeSelected(
                    document?.deliveryType, baseOrder
                )
                //外卖类型没有选择
                if (!selectDeliveryType) {
                    PLog.e(
                        "PRT_LogData", (ticketName() + ",orderNum:"
                                + cashOrder.orderInfo.tradeNo + ",当前收银点[" + cashierPoint.name + "]"
                                + ",订单类型未选择不能进行打印")
                    )
                    continue
                }
                //打印 份数
                if (document != null) {
                    PLog.e(
                        "PRT_LogData", (ticketName() + ",orderNum:"
                                + cashOrder.orderInfo.tradeNo + ",当前收银点[" + cashierPoint.name + "]"
                                + ",配置打印票据数量为" + document.documentPrintCount)
                    )
                    // Every copy is a separate ticket built from the same bean, template and
                    // point.
                    for (x in 0 until document.documentPrintCount) {
                        val ticket = PRTCustomTicketFactory.prtCustomTicket(
                            docTemplate,
                            ticketBaseBeanBase,
                            ticketPoint
                        )
                        ticket.mTickName = ticketName()
                        ticketList.add(ticket)
                    }
                }
            }
        }
    }

    /**
     * Loads the retail template for the type into docTemplate, which generateTicket renders with,
     * and always returns false whatever errorMessage holds.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryRetailDocTemplates(ticketTypeEnum.code)
        return false
    }


    override fun ticketName(): String {
        return "预订单"
    }
}
