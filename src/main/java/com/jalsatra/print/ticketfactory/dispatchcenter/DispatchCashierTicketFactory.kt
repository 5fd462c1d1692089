/*
 * Turns a dispatch-center cashier JSON payload into checkout receipt tickets and prints them as
 * one batch. The payload is deserialized, every order is recorded in the inherited prtOrderList,
 * mapReturn and orderNumBuilder, and then a pre-check listener decides whether to go on. Each
 * order that passes picks a template and walks every ticket point in packTicketPointList. For each
 * point it builds its own copy of the order and appends tickets to the shared ticketList. Once all
 * orders are done, a single doPrint call sends the whole list.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTCashierCashEntity
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.bean.normal.PRTTemplateDataManager
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
import com.jalsatra.print.util.isDeliveryCanteenSlected
import com.jalsatra.print.util.isDeliveryTypeSelected
import com.jalsatra.print.util.splitProductExtra

class DispatchCashierTicketFactory : DispatchForegroundTicketFactory() {
    override fun ticketName(): String = "调度中心消费清单"

    /**
     * Returns nothing. Tickets accumulate in ticketList and are printed together at the end, and
     * each outcome is reported through the listener and mapReturn.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // The listener is kept in the shared field so the callbacks made later in this run can
        // reach it.
        printListener = listener
        PLog.d("PRT_LogData",
            "${ticketName()},收到打印数据,开始转换为实体:$content")

        /**
         * 第一步，将json转换为实体
         */
        val cashierCashEntity = PRTJsonUtil.customDeserializeJsonToObject(content,
            PRTCashierCashEntity::class.java,
            object : TypeToken<PRTPaymentItem>() {

            }.type,
            PRTPaymentItemGsonDeserialization())

        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成:$cashierCashEntity")

        /**
         * 第二步，进行数据和配置的校验
         */
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // A fresh list on each call replaces any orders left over from a previous run.
        prtOrderList = ArrayList()
        // This list holds each order's shopId, not its id, and it is what the pre-check receives.
        val orderIds = ArrayList<Long>()
        for (order in cashierCashEntity.cashOrder) {
            orderIds.add(order.orderInfo.shopId)
            (prtOrderList as ArrayList).add(order)//记录所有Order，方便校验
            val printCallbackBean = PRTPrintCallbackBean()
            // Every order starts with globalCode -8 in mapReturn, keyed by order id, before any
            // per-point result is recorded.
            printCallbackBean.globalCode = -8
            mapReturn[order.orderInfo.id] = printCallbackBean
            // Trade numbers are joined with a trailing comma, for example orders A1 and B2 give
            // "A1,B2,".
            orderNumBuilder.append(order.orderInfo.tradeNo).append(",")
        }

        /**
         * 数据和配置校验
         */
        if (!onPreCheckListener.onPreDispatchCenterTicketCheck(cashierCashEntity,
                TicketTypeEnum.CHECK_OUT, orderIds)) {
            // When the check fails, nothing is generated or printed.
            PLog.d("PRT_LogData",
                "${ticketName()},配置校验错误,结束打印")
            return
        }

        /**
         * 遍历所有的cashOrder，进行票据实体转换
         */

        PLog.d("PRT_LogData",
            "${ticketName()},配置校验结束,校验正常")

        PLog.d("PRT_LogData",
            "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        // The template chosen before the loop is kept so that each non-Elm order can switch back
        // to it. Without this, one Elm order would leave the Elm template in place for every order
        // after it.
        val normalTemplate = docTemplate

        for (order in cashierCashEntity.cashOrder) {
            val productList = order.products
            // Such an order gets no tickets, and its mapReturn entry stays at -8.
            if (order.mustHasProduct() && productList.isEmpty()) {
                PLog.d("PRT_LogData",
                    "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有传递正常菜品信息");
                continue;
            }
            if (shouldUseElmShopStyle(order)) {
                docTemplate = PRTTemplateDataManager.getCashElmTemplate()
            } else {
                docTemplate = normalTemplate
            }
            // Tickets are appended to ticketList using whichever docTemplate was just selected.
            generateTicket(cashierCashEntity, order)
        }

        PLog.d("PRT_LogData",
            "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}")
        // A single print call covers the tickets of all orders.
        doPrint(ticketList)
    }

    /**
     * 生成票据内容
     */
    private fun generateTicket(
        cashEntity: PRTCashierCashEntity,
        cashOrder: PRTCashierCashOrder
    ) {
        // One originData serves all ticket points of this order, and only its mOrder is replaced
        // for each point.
        val originData = PRTOriginData()
        originData.mTicketType = TicketTypeEnum.CHECK_OUT
        originData.isReprint = cashEntity.isReprint
        originData.isOwnBill = false


        val packTicketPoints = packTicketPointList?.ticketPoints
        // With no ticket points, the order produces no tickets and no per-point callbacks.
        if (packTicketPoints == null || packTicketPoints.isEmpty()) return

        for (ticketPoint in packTicketPoints) {
            PLog.e("PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name}]")
            // A point whose dispatchCenterShopIds is null or lacks the order's shopId is recorded
            // with -5 for this order.
            if (ticketPoint.dispatchCenterShopIds == null || !ticketPoint.dispatchCenterShopIds!!.contains(
                    cashOrder.orderInfo.shopId)) {
                PLog.e("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name},未选择当前订单门店，不进行打印")
                putSingleCallBack(cashOrder.orderInfo.id, ticketPoint,
                    PrintConfigNameEnum.CASHIER_POINT_NAME, -5)
                continue
            }
            // A point without a receipt printer is recorded with -10.
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                PLog.e("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name},打印机未配置]," +
                            "不进行打印")
                putSingleCallBack(cashOrder.orderInfo.id, ticketPoint,
                    PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }

            // A deep copy is made for each point, so splitting, combining and zero-quantity
            // removal never change cashOrder. The next point, whose document may use another
            // combine policy, then starts again from the unchanged data.
            val copyCashOrder : PRTCashierCashOrder = PRTJsonUtil.deepCopyObjectCustomDeserialize(cashOrder
                ,PRTCashierCashOrder::class.java, object : TypeToken<PRTPaymentItem>() {}.type,
                PRTPaymentItemGsonDeserialization()
            )
            originData.mOrder = copyCashOrder
            //分别取出正常菜品和取消菜品集合
            val products = copyCashOrder.products
            val cancelProducts = copyCashOrder.cancelProducts

            //第一步，菜品拆分
            // 取出当前收银点匹配配置中的消费清单信息
            var ticketDocument: PRTTicketDocument? = null
            // The labelled return stops at the first document whose type code equals CHECK_OUT, so
            // any later matching documents are ignored.
            run breaking@ {
                ticketPoint.ticketDocuments.forEach { document ->
                    if (TicketTypeEnum.CHECK_OUT.code.toLong() == document.ticketTypeCode) {
                        ticketDocument = document
                        return@breaking
                    }
                }
            }
            // A point without a checkout document throws here. Nothing in this class catches the
            // exception, so it ends the whole run before doPrint.
            if (ticketDocument == null) throw NullPointerException()


            // Only combinePolicy 1 merges identical items. Null or any other value, for example 0,
            // splits them with splitAll.
            if (ticketDocument!!.combinePolicy == null || ticketDocument!!.combinePolicy != 1) {
                // 拆分同品项菜品
                PLog.d("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},正常菜品同品项拆分开始,源数据-->${GsonUtil.objectToJson(
                        products)}")
                val productCombine =
                    CombineHelper(products).splitAll()
                PLog.d("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},正常菜品同品项拆分完成,拆分后数据-->${GsonUtil.objectToJson(
                        productCombine)}")
                copyCashOrder.products = productCombine
                if (cancelProducts.isNullOrEmpty()){
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},没有作废菜品信息")
                }else {
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},作废菜品同品项拆分开始,源数据-->${GsonUtil.objectToJson(
                            cancelProducts)}")
                    val productCombine = CombineHelper(cancelProducts).splitAll()
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},作废菜品同品项拆分完成,拆分后数据-->${GsonUtil.objectToJson(
                            productCombine)}")
                    copyCashOrder.cancelProducts = productCombine
                }
            } else {
                // 合并同品项菜品
                PLog.d("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},正常菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(
                        products)}")

                val combineList = CombineHelper(products).combine()
                PLog.d("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},正常菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(
                        combineList)}")

                //再次分拆加料菜
                splitProductExtra(combineList)
                copyCashOrder.products = combineList


                if (cancelProducts.isNullOrEmpty()){
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},没有作废菜品信息")
                }else {
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(
                            cancelProducts)}")
                    val combineList = CombineHelper(cancelProducts).combine()
                    PLog.d("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},作废菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(
                            combineList)}")
                    //再次分拆加料菜
                    splitProductExtra(combineList)
                    copyCashOrder.cancelProducts = combineList
                }
            }


            //第二步，数量为 0 的从数据中移除
            PLog.d("PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉前数据为--->${GsonUtil.objectToJson(
                    copyCashOrder)}")
            // Zero-quantity products are removed only after splitting or combining, so the removal
            // works on the final product lines.
            PrintUtils.deleteQuantityZeroProduct(copyCashOrder)
            PLog.d("PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉后数据为--->${GsonUtil.objectToJson(
                    copyCashOrder)}")


            // Canteen orders are matched against deliveryType with the canteen check and all other
            // orders with the general one. A point that fails is skipped without a per-point
            // callback.
            if (!cashOrder.isCanteen){
                if (!isDeliveryTypeSelected(ticketDocument!!.deliveryType, cashOrder)) {
                    PLog.e("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name}],订单类型未选择不能进行打印")
                    continue
                }
            }else {
                if (!isDeliveryCanteenSlected(ticketDocument!!.deliveryType, cashOrder)) {
                    PLog.e("PRT_LogData",
                        "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name}],订单类型未选择不能进行打印")
                    continue
                }
            }

            // 第三步，将数据转换为最终使用的数据实体
            PLog.e("PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体开始");
            // The bean is built from originData, which now holds this point's processed copy.
            val ticketBean = TicketBeanFactory.getTicketBean(TicketTypeEnum.CHECK_OUT, originData)
            if (ticketBean == null) {
                PLog.e("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回");
                // A null bean returns from the whole per-order method, so the remaining points of
                // this order get no tickets, while later orders still run.
                return
            } else {
                PLog.e("PRT_LogData",
                    "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为--->${GsonUtil.objectToJson(
                        ticketBean)}")
            }

            //第四步，按配置的票据数量生成需要打印的票据
            PLog.e("PRT_LogData",
                "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${ticketPoint.name}],配置打印票据数量为${ticketDocument!!.documentPrintCount}");
            // documentPrintCount sets how many identical tickets are made. For example 2 adds two
            // tickets, and 0 or less adds none.
            for (i in 0 until ticketDocument!!.documentPrintCount) {
                // docTemplate is the template the caller chose for this order, either Elm or the
                // normal one.
                val ticket = PRTCustomTicketFactory.prtCustomTicket(docTemplate,
                    ticketBean, ticketPoint)
                ticket.mTickName = ticketName()
                ticketList.add(ticket)
            }
        }
    }

    /**
     * 是否使用Elm门店样式模板
     */
    private fun shouldUseElmShopStyle(cashOrder: PRTCashierCashOrder): Boolean {
        //需开启配置，且订单来源为16或18
        if (PrintConfigManager.getInstance().isUseElmShopStyle) {
            // Both conditions must hold. With the setting on, source 18 gives true and source 17
            // gives false, and with the setting off every source gives false.
            return cashOrder.orderInfo.source == 16 ||
                    cashOrder.orderInfo.source == 18
        }
        return false
    }
}
