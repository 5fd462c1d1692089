/*
 * Turns a JSON checkout payload into printable tickets for each order and each cashier point, then
 * passes the whole list to the inherited print step. The public generateTicket first deserializes
 * the payload. It then registers a callback entry and trade number for each order, runs the
 * front-end config check and, unless reprinting, requires at least one cashier point that is not
 * reprint-only. Each order then has its product extras split and its cancelled products merged.
 * After that, the private generateTicket builds one ticket bean per order and adds it to
 * ticketList once per configured print count at each eligible cashier point. Inherited state
 * (printListener, mapReturn, orderNumBuilder, packTicketPointList, docTemplate, ticketList) is
 * shared across these steps, and doPrint runs only after every order has been processed.
 */
package com.jalsatra.print.ticketfactory.foreground.beauty

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.PRTDinnerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.beautycash.PRTBeautyCashTicketTicketBeanFactory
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
 * Subclasses can override generateTicketBean to change how the bean is built while keeping the
 * routing by cashier point.
 */
open class BeautyTicketFactory : BaseForegroundTicketFactory() {
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // 设置回调函数
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        // A custom Gson deserializer is registered for PRTPaymentItem, so payment items in the
        // payload are built by PRTPaymentItemGsonDeserialization instead of default reflection.
        val dinnerTicketEntity = PRTJsonUtil.customDeserializeJsonToObject(
            content,
            PRTDinnerTicketEntity::class.java,
            object : TypeToken<PRTPaymentItem?>() {}.type, PRTPaymentItemGsonDeserialization()
        )
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成:$dinnerTicketEntity")
        // 开始组装打印的订单的标记信息
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // 结账单订单
        prtOrderList = ArrayList()
        for (order in dinnerTicketEntity.orderList) {
            (prtOrderList as ArrayList).add(order)
            val printCallbackBean = PRTPrintCallbackBean()
            printCallbackBean.globalCode = -8
            // Each order id gets a callback bean with globalCode -8 before any check runs. A
            // repeated id overwrites the earlier entry. Trade numbers are joined with a trailing
            // comma, so orders A1 and B2 give "A1,B2,".
            mapReturn[order.orderInfo.id] = printCallbackBean
            // 组装打印记录的订单号
            orderNumBuilder.append(order.orderInfo.tradeNo).append(",")
        }

        // 前台配置校验
        if (!onPreCheckListener.onPreFrontCheck(dinnerTicketEntity, TicketTypeEnum.CASH, dinnerTicketEntity.cashierIds, true)) {
            // When the config check fails, no order is split, converted or printed.
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }

        // 非补打时,至少需要一个不是仅补打的收银点
        if (!dinnerTicketEntity.isReprint) {
            // 可打印的收银点数量
            var needPrint = 0
            // needPrint counts the cashier points not marked reprint-only for CASH. A null point
            // list leaves it at 0. Example: three points, all reprint-only, give needPrint 0, so a
            // non-reprint job reports -4 and returns.
            if (null != packTicketPointList && null != packTicketPointList?.ticketPoints) {
                for (ticketPoint in packTicketPointList?.ticketPoints!!) {
                    if (!PrintUtils.isOnlyReprint(TicketTypeEnum.CASH, ticketPoint)) {
                        needPrint++
                    }
                }
            }
            if (needPrint == 0) {
                onPrintBatchCallBack(
                    -4,
                    null,
                    null
                )
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()}当前票据不是补打，所有勾选该票据的出票口都是仅补打打印，配置校验不过---->queryFrontConfigError"
                )
                PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
                return
            }
        }
        PLog.d("PRT_LogData", "${ticketName()}单,配置校验结束,校验正常")
        PLog.d("PRT_LogData", "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        // Products and cancelled products are rewritten in place on the order, and the private
        // generateTicket receives this modified order.
        for (order in dinnerTicketEntity.orderList) {
            // 拆分商品的附加信息
            val products = order.products
            splitProductExtra(order.products)

            // 作废菜品同品项合并
            val cancelProducts = order.cancelProducts
            if (cancelProducts != null && cancelProducts.isNotEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},有作废菜品,作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(products)}")
                // Cancelled products are merged by CombineHelper, and extras are split on the
                // merged list, which then replaces order.cancelProducts. A null or empty list is
                // left as it is.
                val cancelCombineProducts = CombineHelper(cancelProducts).combine()
                splitProductExtra(cancelCombineProducts)
                order.cancelProducts = cancelCombineProducts
            } else {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有作废菜品信息")
            }
            generateTicket(dinnerTicketEntity, order)
        }
        PLog.d("PRT_LogData", "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}")
        // doPrint receives the tickets from all orders in one call. If no ticket was added,
        // ticketList is empty and the log reports 0.
        doPrint(ticketList)
    }

    /**
     * 处理结账单中单个订单的数据,按收银点生成待打印的票据
     */
    private fun generateTicket(
        dinnerTicketEntity: PRTDinnerTicketEntity,
        dinnerCashOrder: PRTBaseForegroundOrder
    ) {
        PLog.d(
            "PRT_LogData",
            "${ticketName()}单,orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉前数据为--->${GsonUtil.objectToJson(dinnerCashOrder)}"
        )
        // Zero-quantity products are removed from the order in place before it goes into
        // originData.
        PrintUtils.deleteQuantityZeroProduct(dinnerCashOrder)
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉后数据为--->${GsonUtil.objectToJson(dinnerCashOrder)}"
        )
        // 组装生成票据所需的原始数据
        val originData = PRTOriginData()
        // originData carries the ticket type, reprint flag and own-bill flag from the entity,
        // together with this single order.
        originData.mTicketType = dinnerTicketEntity.ticketTypeEnum
        originData.isReprint = dinnerTicketEntity.isReprint
        originData.isOwnBill = dinnerTicketEntity.isOwnBill
        originData.mOrder = dinnerCashOrder
        // 开始生成当前订单的票据bean实体
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体开始")
        val baseTicketBean = generateTicketBean(originData)
        // 票据转换错误了直接返回,下一个订单
        if (null == baseTicketBean) {
            PLog.e("PRT_LogData", "${ticketName()}单,orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回")
            // A null bean skips every cashier point for this order without any per-point callback.
            // The remaining orders still continue.
            return
        }
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为--->${GsonUtil.objectToJson(baseTicketBean)}")

        // 获取收银点
        val packTicketPints: List<PRTCashierPoint>? = packTicketPointList?.ticketPoints
        // 业务类型为15的订单不做桌台筛选
        val businessType = dinnerCashOrder.orderInfo.businessType
        // isDiningTable is true only when businessType is exactly 15, and a null or any other
        // value gives false. When it is true, the table filter below is bypassed. Example:
        // businessType 15 is kept by takeIf, mapped to 1, and compares true.
        val isDiningTable =
            (businessType?.takeIf { businessType == 15 }?.let { 1 } ?: 0) == 1

        if (packTicketPints != null && packTicketPints.isNotEmpty()) {
            // 每个收银点按配置的单据数量生成票据
            for (printTicketPoint in packTicketPints) {
                // Each point goes through the checks in order: reprint-only, then receipt printer,
                // then the table filter. The first check that fails records a per-point callback
                // with its own code (-17, -10 or -11) and moves on to the next point.
                PLog.e("PRT_LogData", ticketName()+",orderNum:${dinnerCashOrder.orderInfo.tradeNo},\u5f53\u524d\u6536\u94f6\u70b9[" + printTicketPoint.name + "]")
                // 收银点仅支持补打而当前不是补打
                if (PrintUtils.isOnlyReprint(TicketTypeEnum.CASH, printTicketPoint) && !dinnerTicketEntity.isReprint) {
                    PLog.e("PRT_LogData", (ticketName()+",orderNum:${dinnerCashOrder.orderInfo.tradeNo},\u5f53\u524d\u6536\u94f6\u70b9[" + printTicketPoint
                        .name) + ",打印触发状态不对，当前仅支持补打打印],不进行打印")
                    // 跳过当前收银点
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo.id, printTicketPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -17
                    )
                    continue
                }
                // 当前没有打印机
                if (!PrintUtils.hasReceiptPrinter(printTicketPoint)) {
                    PLog.e("PRT_LogData", ticketName()+",orderNum:${dinnerCashOrder.orderInfo.tradeNo},\u5f53\u524d\u6536\u94f6\u70b9[" + printTicketPoint
                        .name + ",打印机未配置],不进行打印")
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo.id, printTicketPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10
                    )
                    //没有小票机打印机直接返回下一个收银点
                    continue
                } else if (!isDiningTable && printTicketPoint.filterTable
                    && dinnerCashOrder.tableId() != null && null != printTicketPoint.selectTableIds
                    && !printTicketPoint.selectTableIds
                        .contains(dinnerCashOrder.tableId())
                ) {
                    // 开启了桌台筛选之后，保存的选中id中不包含当前订单的桌台id,不打印
                    PLog.e("PRT_LogData", ticketName()+",orderNum:${dinnerCashOrder.orderInfo.tradeNo},\u5f53\u524d\u6536\u94f6\u70b9[" + printTicketPoint
                        .name + "],桌台未配置," + "不进行打印")
                    // The table filter rejects a point only when it enables filterTable, has
                    // selected ids, the order has a table id and that id is absent. A null table
                    // id or a null selection lets the point print.
                    putSingleCallBack(
                        dinnerCashOrder.orderInfo.id, printTicketPoint,
                        PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -11
                    )
                    continue
                }
                // 查找收银点配置的结账单票据
                val filter:List<PRTTicketDocument?>? =
                    printTicketPoint.ticketDocuments?.filter (
                        fun(it: PRTTicketDocument?): Boolean {
                            // Only documents whose ticketTypeCode equals the CASH code are kept,
                            // and null entries never match.
                            return TicketTypeEnum.CASH.code  == it?.ticketTypeCode
                }
                    )
                // Only the first matching document is used. If there is none, the point produces
                // no ticket and no callback.
                val docBeanTemp =
                    filter?.firstOrNull()
                if (null != docBeanTemp) {
                    PLog.e(
                        "PRT_LogData",
                        ticketName()+",orderNum:${dinnerCashOrder.orderInfo.tradeNo},\u5f53\u524d\u6536\u94f6\u70b9[" + printTicketPoint
                            .name + "],配置打印票据数量为" + docBeanTemp.documentPrintCount
                    )
                    // documentPrintCount sets the number of copies: 2 gives two tickets from the
                    // same bean, while 0 or a negative value gives none. Each copy comes from a
                    // separate prtCustomTicket call.
                    for (i in 0 until docBeanTemp.documentPrintCount) {
                        // 按配置数量生成票据
                        val printTicket = PRTCustomTicketFactory.prtCustomTicket(
                            docTemplate,
                            baseTicketBean,
                            printTicketPoint
                        )
                        printTicket.mTickName = ticketName()
                        ticketList.add(printTicket)
                    }
                }
            }
        }
    }

    /**
     * Loads the template from printDao.queryBeautyDocTemplates by ticket type code into
     * docTemplate and always returns false.
     */
    override fun queryTemplateError(
        ticketTypeEnum: TicketTypeEnum,
        errorMessage: String?
    ): Boolean {
        // 直接从数据库拿模板
        docTemplate =
            printDao.queryBeautyDocTemplates(ticketTypeEnum.code)
        return false
    }

    /**
     * 生成对应的实体类
     *
     * @param originData 组装生成票据需要的原始数据结构(订单相关和票据类型相关)
     * @return 票据打印实体
     */
    open fun generateTicketBean(originData: PRTOriginData): PRTBaseTicketBean? {
        // A null result from convert makes the caller skip the whole order.
        return PRTBeautyCashTicketTicketBeanFactory(originData).convert()
    }

    override fun ticketName(): String {
        // This name prefixes every log line and is stored as mTickName on each generated ticket.
        return "结账/挂账单"
    }
}
