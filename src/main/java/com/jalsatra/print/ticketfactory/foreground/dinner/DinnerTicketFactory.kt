/*
 * Turns a JSON payload for checkout and on-account bills into printable custom tickets and hands
 * them to doPrint. The public generateTicket deserializes the payload and registers each order in
 * mapReturn with a placeholder code. It then runs the front pre-check and the reprint-only rule,
 * and merges each order's normal and cancelled products before calling the private generateTicket
 * for that order. That method builds one ticket bean per order and adds copies of it to the
 * inherited ticketList for each eligible ticket point. Inherited state (printListener,
 * prtOrderList, mapReturn, orderNumBuilder, packTicketPointList, docTemplate, ticketList) links
 * the steps, and generateTicketBean is the open hook for swapping the bean.
 */
package com.jalsatra.print.ticketfactory.foreground.dinner

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.PRTDinnerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
import com.jalsatra.print.util.splitProductExtra

/**
 * 小票：结账单、挂账单
 */
open class DinnerTicketFactory : BaseForegroundTicketFactory() {

    /**
     * The listener is stored before any check runs, so every later step, including early exits,
     * works with the same printListener.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d(
            "PRT_LogData",
            "${ticketName()},收到打印数据,开始转换为实体:$content"
        )
        // Only PRTPaymentItem values go through PRTPaymentItemGsonDeserialization; all other
        // fields of PRTDinnerTicketEntity use the utility's normal mapping.
        val ticketEntity =
            PRTJsonUtil.customDeserializeJsonToObject(
                content,
                //类
                PRTDinnerTicketEntity::class.java,
                //参数 PaymentItem 对象格式化的时候 用我自定义的反序列化
                object : TypeToken<PRTPaymentItem>() {}.type,
                PRTPaymentItemGsonDeserialization()
            )
        PLog.d(
            "PRT_LogData",
            "${ticketName()},数据实体转换完成:$ticketEntity"
        )
        /**
         * 进行数据和配置的校验
         * 非补打时，如果所有出票口都是仅补打，无需走后续的打印流程
         */
        PLog.d(
            "PRT_LogData",
            "${ticketName()},数据和配置校验开始"
        )
        // prtOrderList is replaced on every call. Each order gets a callback bean with globalCode
        // -8 keyed by order id, and a duplicate id overwrites the earlier bean. Trade numbers are
        // joined with a trailing comma, e.g. "A1,B2,".
        prtOrderList = ArrayList()
        ticketEntity.orderList.forEach {
            (prtOrderList as ArrayList).add(it)
            val callbackBean = PRTPrintCallbackBean()
            callbackBean.globalCode = -8
            mapReturn[it.orderInfo.id] = callbackBean
            orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
        }
        // A false pre-check result ends the run before any product merging, so ticketList gets
        // nothing from this payload.
        if (!onPreCheckListener.onPreFrontCheck(
                ticketEntity,
                TicketTypeEnum.CASH,
                ticketEntity.cashierIds,
                true
            )
        ) {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},配置校验错误,结束打印"
            )
            return
        }
        // Only points that are not reprint-only are counted. Example: two points, both
        // reprint-only, give count 0, so -4 is reported and printing stops. A null point list also
        // leaves count at 0.
        if (!ticketEntity.isReprint) {
            //判断是否只配置了补打
            var count = 0
            packTicketPointList?.ticketPoints?.forEach {
                if (!PrintUtils.isOnlyReprint(TicketTypeEnum.CASH, it)) count++
            }
            if (count == 0) {//全部都是仅补打
                onPrintBatchCallBack(
                    -4,
                    null,
                    null
                )
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()}当前票据不是补打，所有勾选该票据的出票口都是仅补打打印，配置校验不过---->queryFrontConfigError"
                )
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},配置校验错误,结束打印"
                )
                return
            }
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()}单,配置校验结束,校验正常"
        )
        PLog.d(
            "PRT_LogData",
            "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}"
        )
        /**
         * 进行菜品的合并处理
         */
        ticketEntity.orderList.forEach {
            // An order with no normal products leaves this forEach iteration early. Its cancelled
            // products are then never merged, and no ticket is generated for it.
            when {
                //正常菜品
                it.products.isEmpty() -> {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},没有传递正常菜品信息"
                    )
                    return@forEach
                }
                else -> {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},正常菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(
                            it.products
                        )}"
                    )
                    // The merged list replaces the order's products, and splitProductExtra then
                    // works on that replaced list in place.
                    val combineProductList = CombineHelper(it.products).combine()
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},正常菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(
                            combineProductList
                        )}"
                    )
                    it.products = combineProductList
                    //拼接加菜信息
                    splitProductExtra(it.products)
                }
            }
            //作废菜品的合并处理
            when {
                // cancelProducts may be null; null and empty are only logged, and the order still
                // goes on to ticket generation.
                it.cancelProducts.isNullOrEmpty() -> {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},没有作废菜品信息"
                    )
                }
                else -> {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},有作废菜品,作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(
                            it.cancelProducts
                        )}"
                    )
                    val combineProductList = CombineHelper(it.cancelProducts).combine()
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${it.orderInfo.tradeNo},有作废菜品,作废菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(
                            combineProductList
                        )}"
                    )
                    //拼接加菜信息
                    splitProductExtra(combineProductList)
                    // Here splitProductExtra runs on the merged list before it is assigned, so the
                    // order ends up holding the already-expanded list either way.
                    it.cancelProducts = combineProductList
                }
            }

            // Called once per order that has products, and each call may add several tickets to
            // ticketList.
            generateTicket(ticketEntity, it)
        }
        PLog.d(
            "PRT_LogData",
            "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}"
        )
        // Every ticket from every order is sent in one doPrint call.
        doPrint(ticketList)
    }

    /**
     * Builds the bean for a single order, then walks the configured ticket points and queues
     * documentPrintCount copies for each point that passes the checks.
     */
    private fun generateTicket(
        dinnerTicketEntity: PRTDinnerTicketEntity,
        dinnerCashOrder: PRTBaseForegroundOrder
    ) {
        PLog.d(
            "PRT_LogData",
            "${ticketName()}单,orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉前数据为--->${GsonUtil.objectToJson(
                dinnerCashOrder
            )}"
        )
        // Zero-quantity products are removed from the order object itself, so the bean and the
        // later logs see the trimmed order.
        PrintUtils.deleteQuantityZeroProduct(dinnerCashOrder)
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉后数据为--->${GsonUtil.objectToJson(
                dinnerCashOrder
            )}"
        )
        //生成数据实体类
        val originData = PRTOriginData()
        //票据类型
        originData.mTicketType = dinnerTicketEntity.ticketTypeEnum
        //是否补打
        originData.isReprint = dinnerTicketEntity.isReprint
        originData.isOwnBill = dinnerTicketEntity.isOwnBill
        //订单数据
        originData.mOrder = dinnerCashOrder
        PLog.e(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体开始"
        )
        // A null bean skips this order completely, and its mapReturn entry keeps the -8
        // placeholder set earlier.
        val ticketBean = generateTicketBean(originData)
        if (ticketBean == null) {
            PLog.e(
                "PRT_LogData",
                "${ticketName()}单,orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回"
            )
            return
        }
        PLog.e(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为--->${GsonUtil.objectToJson(
                ticketBean
            )}"
        )
        //获取出票口配置
        val configVo = packTicketPointList
        val ticketPoints = configVo?.ticketPoints
        //业务类型为15的订单不校验桌台
        val pickupInblind =
            dinnerCashOrder.orderInfo.businessType != null && dinnerCashOrder.orderInfo.businessType == 15
        //开始轮询出票口进行打印
        if (!ticketPoints.isNullOrEmpty()) {
            // The checks run in a fixed order, and the first one that fails records its code for
            // this order and point, then moves to the next point: -17 for a reprint-only point on
            // a non-reprint, -10 when no receipt printer is configured, -11 when the table is not
            // selected. A reprint passes the first check even at reprint-only points.
            ticketPoints.forEach { cashierPointItem ->
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${cashierPointItem.name}]"
                )
                //校验触发状态的问题
                if (PrintUtils.isOnlyReprint(
                        TicketTypeEnum.CASH,
                        cashierPointItem
                    ) && !dinnerTicketEntity.isReprint
                ) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${cashierPointItem.name},打印触发状态不对，当前仅支持补打打印],不进行打印"
                    )
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo.id,
                        cashierPointItem,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -17
                    )
                    return@forEach
                }
                //校验打印机的问题
                if (!PrintUtils.hasReceiptPrinter(cashierPointItem)) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${cashierPointItem.name},打印机未配置],不进行打印"
                    )
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo.id,
                        cashierPointItem,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10
                    )
                    return@forEach
                }
                //校验桌台的问题
                if (!pickupInblind) {
                    // Filtering needs both the point's filterTable flag and a non-null table id on
                    // the order. A null selectTableIds list lets every table through. Example:
                    // selected tables [3, 5] and table 7 give -11.
                    if (cashierPointItem.filterTable && dinnerCashOrder.tableId() != null) {
                        //未配置桌台列表时不做桌台过滤
                        val tableIds = cashierPointItem.selectTableIds
                        val currentTableId = dinnerCashOrder.tableId()
                        if (tableIds != null && !tableIds.contains(currentTableId)) {

                            PLog.e(
                                "PRT_LogData",
                                "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${cashierPointItem.name}],桌台未配置,不进行打印"
                            )
                            putSingleCallBack(
                                dinnerCashOrder.orderInfo.id,
                                cashierPointItem,
                                PrintConfigNameEnum.CASHIER_POINT_NAME,
                                -11
                            )
                            return@forEach
                        }
                    }
                }
                // Only the first document whose code matches CASH is used. If none matches, the
                // point adds no ticket and records no callback.
                val ticketDoc = cashierPointItem.ticketDocuments.firstOrNull {
                    TicketTypeEnum.CASH.code == it.ticketTypeCode
                }
                if (ticketDoc != null) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${cashierPointItem.name}],配置打印票据数量为${ticketDoc.documentPrintCount}"
                    )
                    // Each copy is a separate custom ticket built from the same template, bean and
                    // point. A count of 2 adds two tickets, and a count of 0 or less adds none.
                    repeat(ticketDoc.documentPrintCount) {
                        val customTicket = PRTCustomTicketFactory.prtCustomTicket(
                            docTemplate,
                            ticketBean,
                            cashierPointItem
                        )
                        // The display name is set on each copy; it is the same label used in all
                        // log lines.
                        customTicket.mTickName = ticketName()
                        ticketList.add(customTicket)
                    }
                }
            }
        }
    }

    /**
     * By default this asks TicketBeanFactory for a CASH bean. Subclasses may return another bean,
     * and returning null makes the caller skip the order.
     */
    open fun generateTicketBean(originData: PRTOriginData): PRTBaseTicketBean? {
        return TicketBeanFactory.getTicketBean(TicketTypeEnum.CASH, originData)
    }

    /**
     * The label prefixes every log message and is copied onto each queued ticket's mTickName.
     */
    override fun ticketName(): String {
        return "结账/挂账单"
    }
}
