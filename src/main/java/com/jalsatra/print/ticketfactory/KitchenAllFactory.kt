/*
 * Turns one JSON print request into kitchen summary tickets, one set per order and ticket outlet,
 * and hands them to the shared print step. generateTicket parses the request into the inherited
 * entity and runs the pre-check. It then calls splitOrder from KitchenFactory, which calls
 * generateCustomTicket for each order and dish subset. generateCustomTicket deep-copies the order
 * for each outlet, filters it by printer, table and dish settings, and builds a ticket bean. It
 * appends copies of the resulting tickets to the shared ticketList and records a status code per
 * outlet through putSinglePartCallBack. ticketList and orderNumBuilder build up across all orders
 * before doPrint sends everything at once.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.R
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.ticket.PRTKitchenEntity
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.kitchenAll.PRTKitchenAllBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTSplitOrderUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.productCombine
import com.jalsatra.print.util.productSplit

class KitchenAllFactory : KitchenFactory() {
    /**
     * The steps must run in this order, because splitOrder and generateCustomTicket read the
     * entity that is assigned here.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        PLog.d("PRT_LogData", ticketName() + "," + "收到打印数据,开始进行实体转换--->" + content)
        // The rest of the batch reads this field: splitOrder branches on entity.printType, and
        // generateCustomTicket copies entity.isReprint into every ticket.
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java) as PRTKitchenEntity
        PLog.d("PRT_LogData", ticketName() + "," + "实体转换完成")
        PLog.d("PRT_LogData", ticketName() + "," + "开始进行配置校验")
        // 前置校验
        if (!onPreCheckListener.onPreKitchenCheck(entity, TicketTypeEnum.KITCHENALL, true)) {
            PLog.d("PRT_LogData", ticketName() + "," + "配置校验出错,直接不打印进行返回")
            return
        }
        PLog.d("PRT_LogData", ticketName() + "," + "配置校验结束,校验正常")
        PLog.d("PRT_LogData", ticketName() + "," + "配置的票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        splitOrder()
        PLog.d("PRT_LogData", ticketName() + "," + orderNumBuilder.toString() + "," + "所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size)
        // doPrint receives every ticket gathered across all orders and outlets in a single list.
        doPrint(ticketList)
    }

    override fun ticketName(): String {
        return "厨总单"
    }

    /**
     * Called once per order and dish subset with a print type from splitOrder. Type 4 skips the
     * empty-order check because it prints only the order memo and needs no dishes.
     */
    override fun generateCustomTicket(order: PRTKitchenOrder, printType: Int) {
        if (printType != 4) {
            if (isEmptyOrder(order)) {
                return
            }
        }
        PLog.d("PRT_LogData", ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "拆单开始")
        // 菜品角度--删除数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(order)
        val orderId = order.orderInfo.id
        val isReprint = entity.isReprint
        val tte = TicketTypeEnum.KITCHENALL
        // 根据出票口循环,创建不同的票据数据
        for (point in packTicketPointList.ticketPoints) {
            try {
                // Each outlet gets its own deep copy, so dish filtering and merging for one outlet
                // cannot change what the next outlet or the caller's order sees.
                val orderClone = PRTJsonUtil.deepCopyObject(order, PRTKitchenOrder::class.java) as PRTKitchenOrder
                PLog.d("PRT_LogData", ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name)
                // 未配置打印机,算作失败
                if (!PrintUtils.hasReceiptPrinter(point)) {
                    putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -10)
                    PLog.d("PRT_LogData",
                        ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "打印机未配置")
                    continue
                }
                // 桌台
                val businessType = orderClone.orderInfo.businessType
                // Business type 15 skips the table-area check. A null or any other type requires
                // tableConfig to accept this outlet.
                if ((businessType == null || businessType != 15) && !PRTSplitOrderUtil.tableConfig(order.tableId(), point)) {
                    putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -11)
                    PLog.d("PRT_LogData",
                        ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "桌台区域未配置")
                    continue
                }
                // Takes the first template on this outlet whose ticketTypeCode equals the
                // KITCHENALL code widened to Long. Templates with a null code never match, and the
                // result is null when none match.
                val document: PRTTicketDocument? = point.ticketDocuments.firstOrNull {
                    val ticketTypeCode = it.ticketTypeCode
                    ticketTypeCode != null && tte.code.toLong() == ticketTypeCode
                }
                // 修改后的备注
                if (printType == 4) {
                    // 只打印修改后的备注
                    PLog.d("PRT_LogData",
                        ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "只打印整单备注")
                    // For example, the memo "(更改为)x" loses its marker and then gets the
                    // print_change_as resource text in front of it. Because the marker is stripped
                    // first, it is not repeated when the memo already carries it.
                    var remark = orderClone.orderInfo.tradeMemo
                    if (remark != null && remark.startsWith("(更改为)")) {
                        remark = remark.replace("(更改为)", "")
                    }
                    orderClone.orderInfo.tradeMemo = PRTUtil.getString(R.string.print_change_as) + remark
                    val data = PRTCustomTicketFactory.initKitchenOriginData(tte, printType, isReprint, orderClone, document!!)
                    PLog.d("PRT_LogData",
                        ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "只打印整单备注,生成票据实体开始")
                    val bean = PRTKitchenAllBeanFactory(data).convert()
                    PLog.d("PRT_LogData",
                        ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "只打印整单备注,生成票据实体结束--->" + GsonUtil.objectToJson(
                            bean))
                    if (bean != null) {
                        putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -15)
                        // The same bean is printed documentPrintCount times. A count of 2 adds two
                        // identical tickets, and a count of 0 adds none while the outlet is still
                        // marked -15.
                        for (i in 0 until document.documentPrintCount) {
                            val ticket = PRTCustomTicketFactory.prtCustomTicket(tte.code, isReprint,
                                order, docTemplate, bean, point)
                            ticket.ticketName = ticketName()
                            ticketList.add(ticket)
                        }
                    } else {
                        PLog.d("PRT_LogData",
                            ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "只打印整单备注,生成票据实体出现异常")
                        putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -13)
                    }
                } else {
                    // 菜品配置
                    val productList = PRTSplitOrderUtil.productConfig(false, orderClone.products, point)
                    updateDishPrintState(productList, 1)
                    if (PRTUtil.isEmpty(productList)) {
                        putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -12)
                        PLog.d("PRT_LogData",
                            ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "当前菜品均未配置")
                    } else {
                        PLog.d("PRT_LogData",
                            ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "桌台、菜品、打印机条件过滤正常")
                        orderClone.products = productList
                        // 务必 更改Print_State
                        updateDishPrintState(orderClone.products, 1)
                        // The before-modification dishes are filtered against the same outlet, so
                        // the before and after sections of the ticket cover the same set of
                        // dishes.
                        orderClone.mModBeforePRTProductList = PRTSplitOrderUtil.productConfig(
                            false,
                            orderClone.mModBeforePRTProductList,
                            point
                        )
                        // 合并or拆分
                        val combinePolicy = document!!.combinePolicy
                        // Only a combine policy of exactly 1 merges identical dishes. A null
                        // policy or any other value falls through to the split branch.
                        if (combinePolicy != null && combinePolicy == 1) {
                            // 合并
                            PLog.d("PRT_LogData",
                                ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "同品项合并")
                            orderClone.productCombine()
                        } else {
                            // 拆分
                            val businessTypeCheck = orderClone.orderInfo.businessType
                            // Splitting is skipped when the business type is 15 or 16. Those
                            // orders keep their dish lines exactly as they were filtered.
                            if ((businessTypeCheck == null || businessTypeCheck != 15) && (orderClone.orderInfo.businessType == null
                                        || orderClone.orderInfo.businessType != 16)) {
                                PLog.d("PRT_LogData",
                                    ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "同品项拆分,且不是团餐和自助餐")
                                orderClone.productSplit()
                            }
                        }
                        val data = PRTCustomTicketFactory.initKitchenOriginData(tte, printType, isReprint, orderClone, document)
                        PLog.d("PRT_LogData",
                            ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "生成票据实体开始")
                        val bean = PRTKitchenAllBeanFactory(data).convert()
                        PLog.d("PRT_LogData",
                            ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "生成票据实体结束--->" + GsonUtil.objectToJson(
                                bean))
                        if (bean != null) {
                            // If the bean has no dish categories in either the current or the
                            // before-modification section, the outlet is marked -13 and no ticket
                            // is added.
                            if (PRTUtil.isEmpty(bean.middleCategories) && PRTUtil.isEmpty(bean.modifyBeforeCategories)) {
                                PLog.d("PRT_LogData",
                                    ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "生成票据实体后,没有需要打印的菜品")
                                putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                    -13)
                            } else {
                                putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                    -15)
                                for (i in 0 until document.documentPrintCount) {
                                    val ticket = PRTCustomTicketFactory.prtCustomTicket(tte.code, isReprint,
                                        order, docTemplate, bean, point)
                                    ticket.ticketName = ticketName()
                                    ticketList.add(ticket)
                                }
                            }
                        } else {
                            PLog.d("PRT_LogData",
                                ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "生成票据实体出现异常")
                            putSinglePartCallBack(orderId, point, PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                -13)
                        }
                    }

                }
            } catch (e: Exception) {
                // Any exception ends work for this outlet only. It is logged, no status code is
                // recorded, and the loop moves on to the next outlet.
                PLog.d("PRT_LogData",
                    ticketName() + "," + "orderNum:" + order.orderInfo.tradeNo + "," + "当前出票口:" + point.name + "," + "构造票据出现异常--->" + e.message)
            }

        }
    }
}
