/*
 * Builds kitchen rise tickets, or the cancel variant when the entity's cancel flag is set, from a
 * JSON kitchen entity and passes them to the inherited print step. generateTicket parses the
 * entity, runs the pre-check, then sends each order in prtOrderList through generateRemindTicket.
 * That method tries every ticket point in turn and reports a status code per point through
 * putSinglePartCallBack. Tickets for one point collect in tempTicketList, which is filled both
 * directly and by dealOneDishOnePaper, and move into the shared ticketList only after that point
 * finishes without an exception. initRiseBean turns a trimmed order copy into one numbered cell
 * bean.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTProductInfo
import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.ticket.PRTKitchenEntity
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundDish
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean
import com.jalsatra.print.custom.data.remind.PRTRemindBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DinnerNoticeTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTSplitOrderUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.productCombine
import com.jalsatra.print.util.foreGroundGroupByComb
import com.jalsatra.print.util.filterSingleAndCombNotRemove
import com.jalsatra.print.util.canSplit
import com.jalsatra.print.util.groupSplit
import com.jalsatra.print.util.split

/**
 * 催菜
 */
class DinnerRiseFactory : BaseBatchKitchenTicketFactory() {
    /**
     * Holds the tickets for the ticket point being processed. It is cleared at the start of each
     * point, filled by generateRemindTicket and dealOneDishOnePaper, and copied into ticketList
     * only at the end of a point's try block, so a failure partway through a point adds none of
     * that point's tickets.
     */
    private var tempTicketList = arrayListOf<AbstractTicket>()

    /**
     * Entry point. It parses the entity, stops early if the pre-check rejects it, builds tickets
     * for every order, and prints everything gathered in ticketList in one batch.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {

        // This must run before the log call below, because ticketName reads entity.isCancelAction.
        entity =
            GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java) as PRTKitchenEntity

        PLog.d(
            "PRT_LogData",
            this.ticketName() + ",接收到打印数据--->" + content
        )

        // When the pre-check returns false, the method returns without building tickets and
        // without sending any per-point callback from this class.
        if (onPreCheckListener.onPreKitchenCheck(
                entity, TicketTypeEnum.RISE,
                true
            )
        ) {
            PLog.d(
                "PRT_LogData",
                this.ticketName() + ",配置校验正常"
            )
        } else {
            PLog.d(
                "PRT_LogData",
                this.ticketName() + ",配置校验出错不打印直接返回"
            )
            return
        }
        // Appends the tickets for all orders to ticketList, so doPrint below receives the whole
        // batch.
        splitOrder()
        doPrint(ticketList)

    }

    private fun splitOrder() {
        for (newOrder in prtOrderList) {
            generateRemindTicket(newOrder)
        }
    }

    /**
     * Loads the KITCHENCELL templates into docTemplate whatever ticket type or message is passed,
     * and always returns false.
     */
    override fun queryTemplateError(
        ticketTypeEnum: TicketTypeEnum,
        errorMessage: String?
    ): Boolean {
        docTemplate = printDao
            .queryDocTemplates(TicketTypeEnum.KITCHENCELL.code)
        return false
    }

    /**
     * Builds the rise tickets for one order across all ticket points. Each point ends with exactly
     * one status sent through putSinglePartCallBack, except a point that has no rise document,
     * which is skipped silently. After the loop, the dish-display setting is applied to every
     * ticket in ticketList.
     */
    private fun generateRemindTicket(newOrder: PRTKitchenOrder) {
        if (isEmptyOrder(newOrder)) return

        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},拆单开始"
        )

        val orderId = newOrder.orderInfo.id

        val printType: Int
        // -6 is used when the entity is a cancel action and -5 otherwise. The value is passed
        // unchanged to every initKitchenOriginData call for this order, including those inside
        // dealOneDishOnePaper and initRiseBean.
        printType = if (entity.isCancelAction)
            -6
        else
            -5

        val tte = TicketTypeEnum.RISE

        //遍历出票口
        val publicTicketPoint = packTicketPointList.ticketPoints
        // A failure at one point is caught inside the loop body, so the remaining points are still
        // tried.
        for (ticketPoint in publicTicketPoint) {
            try {
                tempTicketList.clear()
                // Each point works on its own deep copy because order.products is replaced by the
                // filtered list below. newOrder therefore keeps its full product list for the next
                // point.
                val order = PRTJsonUtil.deepCopyObject(newOrder, PRTKitchenOrder::class.java)
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name}"
                )

                // A point with no receipt printer reports -10 and builds nothing.
                if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},打印机未配置"
                    )
                    putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -10
                    )
                    continue
                }

                //业务类型为15时不校验桌台
                val pubPlatform = order.orderInfo.businessType
                // The table check is skipped only when businessType is exactly 15. A null
                // businessType is still checked, and a failed check reports -11.
                if ((null != pubPlatform && pubPlatform == 15).not() &&
                    !PRTSplitOrderUtil.tableConfig(order.tableId(), ticketPoint)
                ) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},桌台未配置"
                    )
                    putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -11
                    )
                    continue
                }

                //按配置筛选菜品.只处理配置内的菜品打印
                val configProducts = PRTSplitOrderUtil.productConfig(
                    true,
                    order.products,
                    ticketPoint
                )
                //更新菜品打印状态
                updateDishPrintState(configProducts, 1)
                // updateDishPrintState has already run on configProducts, even when the list turns
                // out empty. An empty list reports -12.
                if (PRTUtil.isEmpty(configProducts)) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},菜品未配置"
                    )
                    putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -12
                    )
                    continue
                }

                // From here on, only the dishes configured for this point remain on the copy.
                order.products = configProducts

                //获取模板
                val ticketTypeEnum = tte

                val ticketDocuments = ticketPoint.ticketDocuments
                // Only a document whose ticketTypeCode equals the RISE code is used. If none
                // exists, the point is skipped with no callback.
                val doc: PRTTicketDocument =
                    ticketDocuments.find {
                        it.ticketTypeCode != null && ticketTypeEnum.code == it.ticketTypeCode
                    }
                    ?: continue

                // productCombine runs on the copy before the origin data is built, so both the
                // whole ticket and the per-dish tickets in dealOneDishOnePaper see the combined
                // products.
                order.productCombine()

                val fatherBeanData: PRTOriginData? =
                    PRTCustomTicketFactory.initKitchenOriginData(
                        ticketTypeEnum,
                        printType,
                        false,
                        order,
                        doc
                    )

                // The bean for the whole order. If it is null, the point reports -13 below.
                val fatherBean: PRTKitchenCellBean? =
                    PRTRemindBeanFactory(fatherBeanData).convert()

                if (fatherBean != null) {
                    // -15 is recorded before any ticket is built. If a later step throws, the
                    // catch block removes this entry and records -13 instead.
                    putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -15
                    )
                    // With isSingleDish equal to 1, the point prints only the whole-order ticket,
                    // documentPrintCount times.
                    if (doc.isSingleDish != null &&
                        doc.isSingleDish == 1
                    ) {
                        for (i in 0 until doc.documentPrintCount) {
                            tempTicketList.add(
                                PRTCustomTicketFactory.initNoticeTicket(
                                    fatherBean,
                                    ticketPoint,
                                    ticketName()
                                )
                            )
                        }
                    } else {
                        // With isSingleDish equal to 3, the whole-order copies go first, then the
                        // per-dish tickets. For example, a count of 2 with two dish beans gives W,
                        // W, A, A, B, B.
                        if (doc.isSingleDish != null &&
                            doc.isSingleDish == 3
                        ) {
                            for (i in 0 until doc.documentPrintCount) {
                                tempTicketList.add(
                                    PRTCustomTicketFactory.initNoticeTicket(
                                        fatherBean,
                                        ticketPoint,
                                        ticketName()
                                    )
                                )
                            }
                            dealOneDishOnePaper(
                                printType,
                                order,
                                ticketPoint,
                                doc.documentPrintCount
                            )
                        } else if (doc.isSingleDish != null &&
                            doc.isSingleDish == 2
                        ) {
                            // With isSingleDish equal to 2, the point prints only the per-dish
                            // tickets.
                            dealOneDishOnePaper(
                                printType,
                                order,
                                ticketPoint,
                                doc.documentPrintCount
                            )
                        }
                    }

                    // If isSingleDish is null or any other value, tempTicketList is still empty
                    // here, so nothing is added even though -15 was recorded.
                    ticketList.addAll(tempTicketList)

                } else {
                    // Reached when the converted whole-order bean is null.
                    putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -13
                    )
                }

            } catch (e: Exception) {
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},构造票据发生异常:" + e.message
                )
                // None of this point's tickets reached ticketList, so a -15 already recorded for
                // it is dropped first; otherwise putSinglePartCallBack would keep it.
                mapReturn[orderId]?.returnArray?.remove(ticketPoint.id)
                putSinglePartCallBack(
                    orderId,
                    ticketPoint,
                    PrintConfigNameEnum.TICKET_OUTLET_NAME,
                    -13
                )
            }
        }


        // 加载本地设置
        ticketList.forEach {
            // This runs over all of ticketList, including tickets added for earlier orders in the
            // same batch, and re-reads the setting for each ticket.
            val haveDishConfig = PrintConfigManager.getInstance().isShowRiseDish
            val dinnerRiseTicket: DinnerNoticeTicket = it as DinnerNoticeTicket
            dinnerRiseTicket.needPrintDish = haveDishConfig
        }


    }

    /**
     * Splits the point's filtered order into per-dish cell beans according to the rise document's
     * combinePolicy and isPrintAllSubdish. It then appends documentPrintCount tickets per bean to
     * tempTicketList, numbering the beans as pages "i/total". A combinePolicy other than 1 or 2
     * produces no beans and adds nothing.
     */
    private fun dealOneDishOnePaper(
        printType: Int,
        newOrder: PRTKitchenOrder,
        ticketPoint: PRTCashierPoint,
        printCount: Int
    ) {
        // The code below removes products and repeatedly reassigns order.products, so it works on
        // a copy. The caller's order is left untouched, apart from the revertGroupMeal calls made
        // on newOrder.
        val order = PRTJsonUtil.deepCopyObject(newOrder, PRTKitchenOrder::class.java)
        var ticketTypeEnum = TicketTypeEnum.RISE

        val ticketDocuments = ticketPoint.ticketDocuments
        val doc: PRTTicketDocument? =
            ticketDocuments.find {
                it.ticketTypeCode != null && ticketTypeEnum.code == it.ticketTypeCode
            }

        // This repeats the caller's lookup, so with the same ticketPoint it finds the same
        // document.
        if (null == doc) {
            return
        }

        val combinePolicy = doc.combinePolicy
        val isPrintAllSubdish = doc.isPrintAllSubdish

        // Products of type 12 or 13 are collected by uuid. Their productInfo is kept so that a
        // dish whose parentUuid matches one of them can later be split against that product's
        // quantity.
        val childCombWithParentSize: MutableList<String> = ArrayList()
        val parentQuantity: MutableMap<String, PRTProductInfo> = HashMap()

        val handledProducts: MutableList<PRTProduct> = order.products
        for (product in handledProducts) {
            if (product.productInfo.type == 12 ||
                product.productInfo.type == 13
            ) {
                childCombWithParentSize.add(product.productInfo.uuid)
                parentQuantity[product.productInfo.uuid] = product.productInfo
            }
        }

        val prtKitchenOrder: PRTKitchenOrder = order
        // prtKitchenOrder is the same object as order, so this drops every type 12 and 13 product
        // from the copy's product list.
        order.products.let { it ->
            prtKitchenOrder.products =
                it.filterNot { it.productInfo.type == 12 ||
                        it.productInfo.type == 13 }
        }

        // Groups the remaining products into ForegroundDish entries, each holding a product and
        // its child list. The uuids collected above are passed to the filter step.
        val list =
            order.products.foreGroundGroupByComb(
                order.products.filterSingleAndCombNotRemove(childCombWithParentSize)
            )
        // A single list is reused for every bean: it is cleared, refilled with the current piece,
        // and assigned to order.products. Each initRiseBean call must therefore happen before the
        // next clear.
        var products: MutableList<PRTProduct> = ArrayList()
        val beanCombWithChildSize: MutableList<PRTKitchenCellBean> = ArrayList()
        var childList: MutableList<PRTProduct> = ArrayList<PRTProduct>()
        // Incremented before each bean is built, so bean numbers start at 1 and follow the order
        // in which beans are built.
        var index = 0

        //对每一个菜品做一份票据数据
        if (combinePolicy != null &&
            combinePolicy == 2
        ) {
            // Under combinePolicy 2, without isPrintAllSubdish set to 1, a dish with children gets
            // one bean per parent-and-child pair. Dishes that canSplit are divided into pieces
            // first.
            if (isPrintAllSubdish == null ||
                isPrintAllSubdish != 1
            ) {
                for (foregroundDish in list) {
                    products.clear()
                    childList.clear()
                    if (PRTUtil.isEmpty(foregroundDish.child)) {
                        if (foregroundDish.product.canSplit()) {
                            var splitList: List<PRTProduct>? = null
                            // If the dish belongs to a type 12 or 13 product, groupSplit divides
                            // it against that product's quantity. Otherwise split divides it by
                            // the dish's own quantity. Either way, each piece becomes one bean
                            // marked split.
                            if (childCombWithParentSize.contains(foregroundDish.product.productInfo.parentUuid)) {
                                splitList =
                                    foregroundDish.product.groupSplit(
                                        foregroundDish.product.productInfo.quantity,
                                        parentQuantity[foregroundDish.product.productInfo.parentUuid]!!.quantity
                                    )
                            } else {
                                splitList = foregroundDish.product.split(
                                    foregroundDish.product.productInfo.quantity
                                )
                            }
                            for (product in splitList) {
                                products.clear()
                                childList.clear()
                                products.add(product)
                                order.products = products
                                // revertGroupMeal is called on the caller's order with the list
                                // that holds the current piece.
                                newOrder.revertGroupMeal(order.products, product)
                                index++
                                beanCombWithChildSize.add(
                                    initRiseBean(
                                        printType,
                                        index,
                                        doc,
                                        order,
                                        true
                                    )
                                )
                            }
                        } else {
                            products.clear()
                            childList.clear()
                            products.add(foregroundDish.product)
                            order.products = products
                            newOrder.revertGroupMeal(order.products, foregroundDish.product)
                            // A dish that cannot be split becomes a single bean, with split left
                            // false.
                            index++
                            beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                        }
                    } else {
                        // Each piece of a split dish with children is broken further into one bean
                        // per child. For example, 2 pieces with 3 children each give 6 beans, each
                        // holding the parent and one child.
                        if (foregroundDish.product.canSplit()) {
                            var splitList: List<ForegroundDish>? = null
                            if (childCombWithParentSize.contains(foregroundDish.product.productInfo.parentUuid)) {
                                splitList =
                                    foregroundDish.groupSplit(
                                        parentQuantity[foregroundDish.product.productInfo.parentUuid]!!.quantity
                                    )
                            } else {
                                splitList =
                                    foregroundDish.split()
                            }
                            for (foreGroundDishWrapper in splitList) {
                                val parent: PRTProduct = foreGroundDishWrapper.product
                                for (child in foreGroundDishWrapper.child) {
                                    products.clear()
                                    childList.clear()
                                    products.add(parent)
                                    products.add(child)
                                    order.products = products
                                    newOrder.revertGroupMeal(order.products, parent)
                                    index++
                                    beanCombWithChildSize.add(
                                        initRiseBean(
                                            printType,
                                            index,
                                            doc,
                                            order,
                                            true
                                        )
                                    )
                                }
                            }
                        } else {
                            val parent: PRTProduct = foregroundDish.product
                            // Without a split, the parent is repeated on one bean per child.
                            for (child in foregroundDish.child) {
                                products.clear()
                                childList.clear()
                                products.add(parent)
                                products.add(child)
                                order.products = products
                                newOrder.revertGroupMeal(order.products, parent)
                                index++
                                beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                            }
                        }
                    }
                }
            } else {
                // Under combinePolicy 2 with isPrintAllSubdish set to 1, a dish with children
                // stays together: one bean holds the parent and all its children, or one bean per
                // piece when the dish can be split.
                for (foregroundDish in list) {
                    products.clear()
                    childList.clear()
                    if (PRTUtil.isEmpty(foregroundDish.child)) {
                        if (foregroundDish.product.canSplit()) {
                            var splitList: List<PRTProduct>? = null
                            if (childCombWithParentSize.contains(foregroundDish.product.productInfo.parentUuid)) {
                                splitList =
                                    foregroundDish.product.groupSplit(
                                        foregroundDish.product.productInfo.quantity,
                                        parentQuantity[foregroundDish.product.productInfo.parentUuid]!!.quantity
                                    )
                            } else {
                                splitList = foregroundDish.product.split(
                                    foregroundDish.product.productInfo.quantity
                                )
                            }
                            for (product in splitList) {
                                products.clear()
                                childList.clear()
                                products.add(product)
                                order.products = products
                                newOrder.revertGroupMeal(order.products, product)
                                index++
                                beanCombWithChildSize.add(
                                    initRiseBean(
                                        printType,
                                        index,
                                        doc,
                                        order,
                                        true
                                    )
                                )
                            }
                        } else {
                            products.clear()
                            childList.clear()
                            products.add(foregroundDish.product)
                            order.products = products
                            newOrder.revertGroupMeal(order.products, foregroundDish.product)
                            index++
                            beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                        }
                    } else {
                        if (foregroundDish.product.canSplit()) {
                            var splitList: List<ForegroundDish>? = null
                            if (childCombWithParentSize.contains(foregroundDish.product.productInfo.parentUuid)) {
                                splitList =
                                    foregroundDish.groupSplit(
                                        parentQuantity[foregroundDish.product.productInfo.parentUuid]!!.quantity
                                    )
                            } else {
                                splitList =
                                    foregroundDish.split()
                            }
                            // One bean per split piece, holding the piece's product and all its
                            // children.
                            for (foreGroundDishWrapper in splitList) {
                                products.clear()
                                childList.clear()
                                products.add(foreGroundDishWrapper.product)
                                products.addAll(foreGroundDishWrapper.child)
                                order.products = products
                                // mModBeforePRTProductList is cleared on the copy in this branch
                                // only.
                                order.mModBeforePRTProductList.clear()
                                newOrder.revertGroupMeal(
                                    order.products,
                                    foreGroundDishWrapper.product
                                )
                                index++
                                beanCombWithChildSize.add(
                                    initRiseBean(
                                        printType,
                                        index,
                                        doc,
                                        order,
                                        true
                                    )
                                )
                            }
                        } else {
                            // products was already cleared at the top of this iteration, so it now
                            // holds only this dish and its children.
                            products.add(foregroundDish.product)
                            products.addAll(foregroundDish.child)
                            order.products = products
                            newOrder.revertGroupMeal(order.products, foregroundDish.product)
                            index++
                            beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                        }
                    }
                }
            }
        } else if (combinePolicy != null &&
            combinePolicy == 1
        ) {
            // Under combinePolicy 1, no quantity splitting happens. With isPrintAllSubdish set to
            // 1, each dish, including all its children, becomes one bean.
            if (isPrintAllSubdish != null &&
                isPrintAllSubdish == 1
            ) {
                for (foregroundDish in list) {
                    products.clear()
                    childList.clear()
                    if (PRTUtil.isEmpty(foregroundDish.child)) {

                        //整份
                        products.clear()
                        childList.clear()
                        products.add(foregroundDish.product)
                        order.products = products
                        newOrder.revertGroupMeal(order.products, foregroundDish.product)
                        index++
                        beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))

                    } else {
                        //整份
                        products.clear()
                        childList.clear()
                        products.add(foregroundDish.product)
                        products.addAll(foregroundDish.child)
                        order.products = products
                        newOrder.revertGroupMeal(order.products, foregroundDish.product)
                        index++
                        beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))

                    }
                }
            } else {
                // Under combinePolicy 1 without isPrintAllSubdish set to 1, a dish with no
                // children is one bean, and a dish with children gets one bean per
                // parent-and-child pair.
                for (foregroundDish in list) {
                    products.clear()
                    childList.clear()
                    if (PRTUtil.isEmpty(foregroundDish.child)) {
                        //整份
                        products.clear()
                        childList.clear()
                        products.add(foregroundDish.product)
                        order.products = products
                        newOrder.revertGroupMeal(order.products, foregroundDish.product)
                        index++
                        beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                    } else {
                        val parent: PRTProduct = foregroundDish.product
                        //套餐拆份
                        for (child in foregroundDish.child) {
                            products.clear()
                            childList.clear()
                            products.add(parent)
                            products.add(child)
                            order.products = products
                            newOrder.revertGroupMeal(order.products, parent)
                            index++
                            beanCombWithChildSize.add(initRiseBean(printType, index, doc, order))
                        }
                    }
                }
            }
        }


        // The total number of beans sets the page count. If combinePolicy matched no branch, it is
        // 0 and the loop below adds nothing.
        val totalBeanPage = beanCombWithChildSize.size

        for (s in beanCombWithChildSize) {
            if (s.indexNumber != 0) {
                // For example, with 3 beans, indexNumber 2 gives the page label "2/3". Beans with
                // indexNumber 0 keep their existing pageIndex.
                s.pageIndex = (s.indexNumber).toString() + "/" + totalBeanPage
            }
            // The copies of one bean sit next to each other. Two beans with a count of 2 give A,
            // A, B, B.
            for (j in 0 until printCount) {
                tempTicketList.add(
                    PRTCustomTicketFactory.initNoticeTicket(
                        s,
                        ticketPoint,
                        ticketName()
                    )
                )
            }
        }

    }

    /**
     * Builds one cell bean from the order as it stands at call time, marks its origin data with
     * the split flag, and stores size as indexNumber for the later page label. A null result from
     * either step throws, and generateRemindTicket's catch block turns that into -13 for the whole
     * point.
     */
    private fun initRiseBean(
        printType: Int, size: Int, doc: PRTTicketDocument,
        order: PRTKitchenOrder, split: Boolean = false
    ): PRTKitchenCellBean {
        val data: PRTOriginData? =
            PRTCustomTicketFactory.initKitchenOriginData(
                TicketTypeEnum.RISE,
                printType,
                false,
                order,
                doc
            )
        data!!.isSplit = split
        val bean: PRTKitchenCellBean? = PRTRemindBeanFactory(data).convert()
        bean!!.indexNumber = size
        return bean
    }

    /**
     * Chooses the cancel or normal rise label from the entity's cancel flag. It is used in every
     * log line and passed to each notice ticket, so entity must already be set when it is called.
     */
    override fun ticketName(): String {
        return PRTUtil.getString(
            if (entity.isCancelAction)
                R.string.print_kitchen_cancel_rise_ticket else
                R.string.print_kitchen_rise_ticket
        )!!
    }

}
