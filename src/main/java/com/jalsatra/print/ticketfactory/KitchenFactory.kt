/*
 * Dispatches each order in the shared prtOrderList to subclass ticket generation according to the
 * batch print type. Modify requests can produce up to three calls per order: added, deleted and
 * changed dishes, with print types -1, 2 and -2. Before each call, order.products is replaced with
 * the matching subset, so subclasses only ever read products.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.util.PRTToastUtils

/**
 * 厨房票据处理的公共工厂
 * 对于非整单备注需要进行拆分，拆分状态分为--新下单，修改和取消，退菜
 */
abstract class KitchenFactory : BaseBatchKitchenTicketFactory() {

    /**
     * Runs after entity is set; each order's trade number is appended to orderNumBuilder for later
     * logging.
     */
    fun splitOrder() {

        prtOrderList.forEach(
            action = {
                orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
                // 根据打印类型不同,处理不同的拆单逻辑
                when (entity.printType) {
                    0 -> {
                        splitGen(it)
                    }
                    1 -> {
                        splitModify(it)
                    }
                    2 -> {
                        splitRefund(it)
                    }
                    3 -> {
                        splitCancel(it)
                    }
                    4 -> {
                        generateCustomTicket(it, 4)
                    }
                    else -> {
                        PRTToastUtils.showToast("")
                    }
                }

            })
    }

    /**
     * 1--新下订单
     */
    private fun splitGen(order: PRTKitchenOrder) {
        generateCustomTicket(order, 0)
    }

    /**
     * 2--对于修改拆分为新增--删除--修改
     */
    private fun splitModify(order: PRTKitchenOrder) {
        // 2.1--剔除新菜品,算作一份单子
        if (order.isAdd) {
            // Each branch overwrites products on the same order object. An order that is both
            // added and deleted yields two calls, the first seeing only added dishes and the
            // second only deleted ones.
            order.products = order.mAddPRTProductList

            generateCustomTicket(order, -1)
        }
        // 2.2--剔除删掉的菜品,算作第二份单子
        if (order.isDel) {
            order.products = order.mDelPRTProductList
            generateCustomTicket(order, 2)
        }
        // 2.3--剔除修改的菜品,算作第三份单子
        if (order.isModify) {
            order.products = order.mModPRTProductList
            generateCustomTicket(order, -2)
        }
    }

    /**
     * 3--对于取消
     */
    private fun splitCancel(order: PRTKitchenOrder) {
        order.products = order.mDelPRTProductList
        generateCustomTicket(order, 3)
    }

    /**
     * 对于退菜
     */
    private fun splitRefund(order: PRTKitchenOrder) {
        // 剔除的退菜,算作一份单子
        order.products = order.mDelPRTProductList
        // Refunds reuse the deleted-dish list and print type 2, the same as the deleted part of a
        // modify request; cancels use that list with type 3.
        generateCustomTicket(order, 2)
    }

    /**
     * 统一处理添加对应的票据数据
     */
    abstract fun generateCustomTicket(order: PRTKitchenOrder, printType: Int)

}
