/*
 * Builds pre-settlement tickets for beauty orders from a JSON payload and prints them as one
 * batch. The public generateTicket parses the payload and registers every order in prtOrderList,
 * mapReturn and orderNumBuilder. It then runs the pre-check and stops if that fails. Each order
 * that has products has its product extras split and goes through the private generateTicket. That
 * method strips zero-quantity products, builds a ticket bean and appends copies to the shared
 * ticketList for each eligible cashier point. doPrint finally receives the whole ticketList, and
 * the template in docTemplate (set by queryTemplateError) is what every ticket is rendered with.
 */
package com.jalsatra.print.ticketfactory.foreground.beauty

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.PRTPreDinnerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.beautycash.PRTBeautyPreCashTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.splitProductExtra

/**
 * 美业预结单工厂
 */
class BeautyPreCashTicketFactory : BaseForegroundTicketFactory() {

    /**
     * Turns one order into zero or more tickets appended to ticketList. It returns early with
     * nothing added when the bean cannot be built, and it records a per-point callback code for
     * cashier points it rejects.
     */
    private fun generateTicket(
        dinnerTicketEntity: PRTPreDinnerTicketEntity,
        dinnerCashOrder: PRTBaseForegroundOrder
    ) {
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",去掉数量为0的菜品，去掉前数据为--->" + GsonUtil.objectToJson(
                dinnerCashOrder
            )
        )
        // order is just another reference to dinnerCashOrder, not a copy, so whatever
        // deleteQuantityZeroProduct changes is what the second log prints and what the bean is
        // built from.
        val order = dinnerCashOrder
        PrintUtils.deleteQuantityZeroProduct(order)
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",去掉数量为0的菜品，去掉后数据为--->" + GsonUtil.objectToJson(
                dinnerCashOrder
            )
        )

        // originData bundles the entity's ticket type, reprint and own-bill flags with the order,
        // as input for the bean factory.
        val originData = PRTOriginData()
        originData.mTicketType = dinnerTicketEntity.ticketTypeEnum
        originData.isReprint = dinnerTicketEntity.isReprint
        originData.isOwnBill = dinnerTicketEntity.isOwnBill
        originData.mOrder = order

        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",生成票据bean实体开始")
        val beauPre = generateTicketBean(originData)

        // 这里生成解析票据
        if (beauPre == null) {
            PLog.e(
                "PRT_LogData",
                ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",生成票据bean实体出错,不用打印直接返回"
            )
            return
        }
        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",生成票据bean实体成功,数据为--->" + GsonUtil.objectToJson(beauPre))

        // A null packTicketPointList or an empty point list means this order yields no tickets and
        // no per-point callbacks.
        val cashierPoints = packTicketPointList?.ticketPoints

        // 业务类型为15时不按桌台过滤
        val businessType = dinnerCashOrder.orderInfo!!.businessType
        // Only businessType 15 disables table filtering. For example, 15 skips the filter, while
        // null or 14 leaves it active.
        val isOutReservation =
            businessType != null && businessType == 15

        // 遍历所有的收银点
        if (cashierPoints != null && !cashierPoints.isEmpty()) {
            for (cashierPoint in cashierPoints) {
                PLog.e(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",当前收银点[" + cashierPoint.name + "]"
                )

                if (!PrintUtils.hasReceiptPrinter(cashierPoint)) {
                    PLog.e(
                        "PRT_LogData",
                        ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",当前收银点[" + cashierPoint.name + ",打印机未配置],不进行打印"
                    )
                    // Code -10 is stored for this order id and cashier point when the point has no
                    // receipt printer, and the loop moves on to the next point.
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo!!.id,
                        cashierPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10
                    )
                    continue
                }

                // The point is rejected only when every part holds: not type 15, filterTable on,
                // the order has a tableId, and selectTableIds is non-null but lacks it. A null
                // tableId or a null selection lets the point print.
                if (!isOutReservation && cashierPoint.filterTable && dinnerCashOrder.tableId() != null && cashierPoint.selectTableIds != null && !cashierPoint.selectTableIds!!.contains(dinnerCashOrder.tableId())) {
                    PLog.e(
                        "PRT_LogData",
                        ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",当前收银点[" + cashierPoint.name + "],桌台未配置,不进行打印"
                    )
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo!!.id,
                        cashierPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -11
                    )
                    continue
                }

                // ticketDocuments must be non-null because of the !! below. Only the first
                // document whose code is PRECASH is used.
                val documentList = cashierPoint.ticketDocuments
                var tempTicketDocument: PRTTicketDocument? = null
                // 遍历所有的小票
                for (ticketDocument in documentList!!) {
                    if (ticketDocument.ticketTypeCode == TicketTypeEnum.PRECASH.code) {
                        tempTicketDocument = ticketDocument
                        break
                    }
                }
                // A point with no PRECASH document produces no tickets and records no callback
                // here.
                if (tempTicketDocument != null) {
                    PLog.e(
                        "PRT_LogData",
                        ticketName() + ",orderNum:" + dinnerCashOrder.orderInfo!!.tradeNo + ",当前收银点[" + cashierPoint.name + "],配置打印票据数量为" + tempTicketDocument.documentPrintCount
                    )
                    val documentPrintCount = tempTicketDocument.documentPrintCount
                    // Each copy is a separate ticket from the same bean and template. A count of 2
                    // adds two tickets, and 0 adds none.
                    for (i in 0 until documentPrintCount) {
                        val prtMamaCashTicket =
                            PRTCustomTicketFactory.prtCustomTicket(docTemplate, beauPre, cashierPoint)
                        prtMamaCashTicket.mTickName = ticketName()
                        ticketList.add(prtMamaCashTicket)
                    }
                }
            }
        }
    }

    /**
     * Loads the beauty templates for this ticket type's code into docTemplate and returns false
     * whatever errorMessage holds.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryBeautyDocTemplates(ticketTypeEnum.code)
        return false
    }

    /**
     * Entry point: stores the listener, parses content, registers the orders, pre-checks, builds
     * tickets per order, then prints them all at once.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始转换为实体:" + content)
        // 解析上层传递过来的数据,转换为对象
        val dinnerTicketEntity = GsonUtil.jsonToObject(
            content,
            PRTPreDinnerTicketEntity::class.java
        )
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成:" + dinnerTicketEntity)
        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        // 在开小票之前 先将订单的集合赋值
        prtOrderList = ArrayList()
        for (prtPreCashOrder in dinnerTicketEntity.preOrderList!!) {
            (prtOrderList as ArrayList).add(prtPreCashOrder)

            val printCallbackBean = PRTPrintCallbackBean()
            // Every order starts with global code -8 under its order id before the pre-check, so
            // these entries exist even when the check fails.
            printCallbackBean.globalCode = -8
            mapReturn.put(prtPreCashOrder.orderInfo!!.id, printCallbackBean)

            // Trade numbers are joined with a trailing comma, for example A1 and A2 give "A1,A2,".
            orderNumBuilder.append(prtPreCashOrder.orderInfo!!.tradeNo).append(",")
        }
        // 在做其他操作之前校验一下数据的正确性
        if (!onPreCheckListener?.onPreFrontCheck(dinnerTicketEntity,
                    TicketTypeEnum.PRECASH,
                    dinnerTicketEntity.cashierIds,
                    true)!!) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")

            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")
        PLog.d(
            "PRT_LogData",
            ticketName() + ",票据模板数据为--->" + GsonUtil.objectToJson(docTemplate)
        )
        for (prtPreCashOrder in dinnerTicketEntity.preOrderList!!) {
            val products = prtPreCashOrder.products
            // An order with an empty product list is only logged and gets no tickets.
            if (products.isEmpty()) {
                PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + prtPreCashOrder.orderInfo!!.tradeNo + ",没有传递正常菜品信息"
                )
            } else {
                // Regular products have their extras split first. Cancelled products are split
                // only when that list is non-null and non-empty.
                splitProductExtra(products)
                val cancelProducts = prtPreCashOrder.cancelProducts
                if (cancelProducts != null && !cancelProducts.isEmpty()) {
                    PLog.d(
                        "PRT_LogData",
                        ticketName() + ",orderNum:" + prtPreCashOrder.orderInfo!!.tradeNo + ",有作废菜品,作废菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(
                            products
                        )
                    )
                    splitProductExtra(cancelProducts)
                } else {
                    PLog.d(
                        "PRT_LogData",
                        ticketName() + ",orderNum:" + prtPreCashOrder.orderInfo!!.tradeNo + ",没有作废菜品信息"
                    )
                }
                // Passes the whole entity for its flags together with the current order.
                generateTicket(dinnerTicketEntity, prtPreCashOrder)
            }
        }
        PLog.d(
            "PRT_LogData",
            ticketName() + ",所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size
        )
        // All tickets from all orders go to doPrint in a single call, even when the list is empty.
        doPrint(ticketList)
    }

    /**
     * A null result from the beauty pre-cash bean factory makes the private generateTicket return
     * without adding tickets.
     */
    fun generateTicketBean(originData: PRTOriginData): PRTBaseTicketBean? {
        return PRTBeautyPreCashTicketBeanFactory(originData).convert()
    }

    /**
     * This name prefixes every log line and is set as mTickName on each generated ticket.
     */
    override fun ticketName(): String {
        return "预结单"
    }
}
