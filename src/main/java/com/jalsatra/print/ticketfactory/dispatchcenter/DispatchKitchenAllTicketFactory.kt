/*
 * Builds dispatch-center kitchen summary tickets from a JSON payload. generateTicket parses the
 * payload into the shared entity and collects each order's shop id. It then runs the pre-check
 * listener, calls splitOrder and passes the accumulated ticketList to doPrint.
 * generateCustomTicket handles one order and reads entity and packTicketPointList, so both must
 * already be set. For each ticket point it works on a deep copy of the order and reshapes the
 * products according to that outlet's template. It appends documentPrintCount tickets to
 * ticketList and records a status per outlet through putSinglePartCallBack, keyed by the order id.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.jalsatra.print.R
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

/**
 * 调度中心专有小票工厂
 */
class DispatchKitchenAllTicketFactory : DispatchBaseKitchenTicketFactory() {

    override fun ticketName(): String {
        return "调度中心厨总单"
    }

    public override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始进行实体转换--->" + content)
        // A null parse result makes this non-null cast throw, so malformed content fails here
        // before any check runs.
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java) as PRTKitchenEntity
        PLog.d("PRT_LogData", ticketName() + ",实体转换完成")
        val orderList: List<PRTKitchenOrder>? = entity.kitchenOrderList
        val shopIdList = ArrayList<Long>()
        // A null order list yields an empty shop list. Duplicates are kept, e.g. two orders from
        // shop 7 give [7, 7].
        orderList?.let {
            for (item in it) {
                shopIdList.add(item.orderInfo.shopId)
            }
        }
        PLog.d("PRT_LogData", ticketName() + ",开始进行配置校验")
        // When the check returns false, nothing is split or printed and ticketList is left
        // untouched.
        if (!onPreCheckListener.onPreDispatchCenterTicketCheck(entity, TicketTypeEnum.KITCHENALL, shopIdList)) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验出错,直接不打印进行返回")
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")
        // This logs the inherited docTemplate field, not the per-outlet template that
        // generateCustomTicket looks up.
        PLog.d("PRT_LogData", ticketName() + ",配置的票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        splitOrder()
        PLog.d("PRT_LogData", ticketName() + ",$orderNumBuilder,所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size)
        doPrint(ticketList)
    }

    override fun generateCustomTicket(order: PRTKitchenOrder, printType: Int) {
        // 4: 只打印整单备注
        if (4 != printType && isEmptyOrder(order)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},拆单开始")
        // Zero-quantity products are removed from the shared order before any cloning, so every
        // outlet's copy starts without them.
        PrintUtils.deleteQuantityZeroProduct(order)
        var orderTagId = order.orderInfo.id
        val isReprint = entity.isReprint
        // 获取当前票据类型
        val ticketTypeEnum = TicketTypeEnum.KITCHENALL
        // Each ticket point is processed independently. An exception for one outlet is caught and
        // logged at the bottom of the loop, and the remaining outlets still run.
        for (item in packTicketPointList.ticketPoints) {
            try {
                try {
                    // Each outlet gets its own copy, so splitting, merging and memo rewriting for
                    // one outlet cannot leak into the next.
                    val orderClone = PRTJsonUtil.deepCopyObject(order, PRTKitchenOrder::class.java)// 深复制
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name}")
                    // 没有配置时不进行打印
                    if (!PrintUtils.hasReceiptPrinter(item)) {
                        putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -10)
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},打印机未配置")
                        continue
                    }
                    // A null shop list counts as not selected. The outlet must explicitly include
                    // the order's shop id to print it.
                    if (item.dispatchCenterShopIds == null || !item.dispatchCenterShopIds.contains(orderClone.orderInfo.shopId)) {
                        PLog.e("PRT_LogData", ticketName() + ",orderNum:${orderClone.orderInfo.tradeNo},当前收银点[" + item.name + ",未选择当前订单门店，不进行打印")
                        putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.CASHIER_POINT_NAME, -5)
                        continue
                    }
                    // 获取当前票据配置模板
                    val docTemplate = item.ticketDocuments.firstOrNull {
                        it.ticketTypeCode == ticketTypeEnum.code
                    }
                    if (4 != printType) {
                        updateDishPrintState(orderClone.products, 1)
                        // 打印前置修改任务分类，获取普通任务
                        orderClone.mModBeforePRTProductList = PRTSplitOrderUtil.productConfig(false, orderClone.mModBeforePRTProductList, item)
                        // 处理菜品合并 或者 拆分
                        when {
                            // A missing template throws here and is caught below, so the outlet is
                            // logged and skipped without any status callback.
                            docTemplate == null -> throw NullPointerException()
                            // Only combinePolicy 1 merges identical items. Any other value, such
                            // as 0 or 2, splits them.
                            docTemplate.combinePolicy != 1 -> {
                                // 拆分同品项菜品
                                PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},同品项拆分")
                                orderClone.productSplit()
                            }
                            else -> {
                                // 合并同品项菜品
                                PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},同品项合并")
                                orderClone.productCombine()
                            }
                        }
                        // 重载订单实体
                        val reloadOrderData = PRTCustomTicketFactory.initKitchenOriginData(ticketTypeEnum, printType, isReprint, orderClone, docTemplate)
                        // 生成调度厨总单数据实体
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},生成票据实体开始")
                        val kitchenBaseTicketBean = PRTKitchenAllBeanFactory(reloadOrderData).convert()
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},生成票据实体结束--->" + GsonUtil.objectToJson(kitchenBaseTicketBean))
                        if (kitchenBaseTicketBean == null) {
                            PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},生成票据实体出现异常")
                            putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -13)
                            continue
                        } else if (PRTUtil.isEmpty(kitchenBaseTicketBean.middleCategories) && PRTUtil.isEmpty(kitchenBaseTicketBean.modifyBeforeCategories)) {
                            PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},生成票据实体后,没有需要打印的菜品")
                            putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -13)
                            continue
                        }
                        // 自定义票据工厂开始生成票据
                        putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -15)
                        // One ticket is appended per copy, e.g. a count of 2 adds two entries.
                        // Zero or a negative count adds none.
                        val ticketCount = docTemplate.documentPrintCount
                        for (i in 0 until ticketCount) {
                            // 循坏打印份数只生成一次实体
                            val ticketEntity = PRTCustomTicketFactory.prtCustomTicket(ticketTypeEnum.code,
                                    isReprint, order, this.docTemplate, kitchenBaseTicketBean, item)
                            ticketEntity.ticketName = ticketName()
                            ticketList.add(ticketEntity)
                        }
                    } else {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},只打印整单备注")
                        // 更改整单备注打印名称
                        var originRemark = orderClone.orderInfo.tradeMemo
                        // The prefix is stripped first so that re-sending a changed remark does
                        // not stack the marker twice.
                        if (originRemark != null && originRemark.startsWith("(更改为)")) {
                            originRemark = originRemark.replace("(更改为)", "")
                        }
                        orderClone.orderInfo.tradeMemo = PRTUtil.getString(R.string.print_change_as) + originRemark
                        // 重载订单实体
                        val reloadOrderData = PRTCustomTicketFactory.initKitchenOriginData(ticketTypeEnum, printType, isReprint, orderClone, docTemplate!!)
                        // 生成调度厨总单数据实体
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},只打印整单备注,生成票据实体开始")
                        val kitchenBaseTicketBean = PRTKitchenAllBeanFactory(reloadOrderData).convert()
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},只打印整单备注,生成票据实体结束--->" + GsonUtil.objectToJson(kitchenBaseTicketBean))
                        // In remark-only mode only a null bean is rejected; empty categories are
                        // not checked.
                        if (kitchenBaseTicketBean == null) {
                            PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},只打印整单备注,生成票据实体出现异常")
                            putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -13)
                            continue
                        }
                        // 自定义票据工厂开始生成票据
                        putSinglePartCallBack(orderTagId, item, PrintConfigNameEnum.TICKET_OUTLET_NAME, -15)
                        val ticketCount = docTemplate.documentPrintCount
                        for (i in 0 until ticketCount) {
                            // 循坏打印份数只生成一次实体
                            val ticketEntity = PRTCustomTicketFactory.prtCustomTicket(ticketTypeEnum.code,
                                    isReprint, order, this.docTemplate, kitchenBaseTicketBean, item)
                            ticketEntity.ticketName = ticketName()
                            ticketList.add(ticketEntity)
                        }
                    }
                } finally {
                }
            } catch (e: Exception) {
                // Catches the deliberate null-template exceptions and any conversion or copy
                // failure. Only the message is logged, and the loop moves on to the next outlet.
                PLog.d("PRT_LogData", ticketName() + ",orderNum:${order.orderInfo.tradeNo},当前出票口:${item.name},构造票据出现异常--->" + e.message.toString())
            }
        }
    }
}
