/*
 * Builds kitchen cell tickets from a JSON kitchen entity and hands them to doPrint. generateTicket
 * parses the entity into the inherited entity field and stops if the pre-check listener rejects
 * it. Otherwise it calls splitOrder and prints the shared ticketList. generateCustomTicket walks
 * every ticket point, filters a deep copy of the order by point, table and dish configuration, and
 * reports several outcomes through putSinglePartCallBack. Depending on the template's isSingleDish
 * value, it then builds one whole ticket, one ticket per dish, or both. Each point's tickets are
 * buffered in tempTicketList and appended to ticketList only once that point finishes without an
 * exception.
 */
package com.jalsatra.print.ticketfactory

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTProductInfo
import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.ticket.PRTKitchenEntity
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicket
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTSplitOrderUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.canSplit
import com.jalsatra.print.util.filterSingleAndCombNotRemove
import com.jalsatra.print.util.findModifyBefore
import com.jalsatra.print.util.foreGroundGroupByComb
import com.jalsatra.print.util.groupSplit
import com.jalsatra.print.util.isDeliveryTypeSelected
import com.jalsatra.print.util.isDeliveryTypeSelected
import com.jalsatra.print.util.productCombine
import com.jalsatra.print.util.split
import com.jalsatra.print.util.splitModifyPreClear

/**
 * Reuses the inherited entity, docTemplate, packTicketPointList, ticketList and callback helpers,
 * and adds the one-dish-per-paper splitting that is specific to kitchen cell tickets.
 */
class KitchenCellFactory : KitchenFactory() {

    /**
     * Per-ticket-point buffer, cleared at the start of each point's work. Whole tickets and
     * one-dish tickets are both added here, and the buffer is copied into ticketList only when the
     * point succeeds. Because it is a field, it is shared across calls, so two overlapping
     * generateCustomTicket runs on one instance would mix their tickets.
     */
    private val tempTicketList = arrayListOf<AbstractTicket>()

    /**
     * Entry point for a print request. Parsing, the pre-check, splitOrder and doPrint run strictly
     * in that order on this thread, and each later step reads the entity set by the first one.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // The cast fails with a ClassCastException if the parser returns something that is not a
        // PRTKitchenEntity. Nothing here catches it, so it reaches the caller.
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java) as PRTKitchenEntity
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始进行实体转换--->$content")
        PLog.d("PRT_LogData", "${ticketName()},实体转换完成")
        /**
         * 配置校验,不通过,直接不打印
         */
        if (!onPreCheckListener.onPreKitchenCheck(
                entity,
                TicketTypeEnum.KITCHENCELL,
                true
            )
        ) {
            // A rejected check returns before splitOrder or doPrint, so no ticket is built and
            // nothing is printed for this request.
            PLog.d("PRT_LogData", "${ticketName()},配置校验出错,直接不打印进行返回")
            return
        }

        PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")
        PLog.d("PRT_LogData", "${ticketName()},配置的票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        // ticketList must be filled before the next log line and doPrint read it.
        // generateCustomTicket, overridden below, is the code in this class that appends to it.
        splitOrder()
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:${orderNumBuilder}所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}"
        )
        // The whole accumulated list is printed in one call, including tickets from every ticket
        // point that succeeded.
        doPrint(ticketList)
    }

    /**
     * Builds tickets for one order at every ticket point. printType selects the product list
     * later: -2 is the modify case that keeps the before-modification list, -1 the added list, 2
     * the deleted list, and any other value the plain products. Each point works on its own deep
     * copy, so filtering at one point never narrows what the next point sees.
     */
    override fun generateCustomTicket(order: PRTKitchenOrder, printType: Int) {
        // An empty order yields no tickets and no per-point callbacks.
        if (order.isEmptyOrder()) {
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},拆单开始")
        // This mutates the caller's order before any copy is made, so every point's deep copy
        // already lacks the zero-quantity products.
        PrintUtils.deleteQuantityZeroProduct(order)
        // Captured from the unfiltered order so that every callback for this order carries the
        // same id, whatever the per-point copy holds.
        val originOrderId = order.orderInfo.id
        val types = TicketTypeEnum.KITCHENCELL
        // Inside this lambda, return@forEach acts like continue: it ends the current point only.
        // The try/catch keeps an exception at one point from stopping the remaining points.
        packTicketPointList.ticketPoints.forEach {
            try {
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name}"
                )
                /**
                 * 按照出票口ID过滤
                 */
                if (PRTUtil.isNotEmpty(entity.cashierIds) && !entity.cashierIds.contains(it.id)) {
                    // Reached only when cashierIds is non-empty and does not contain this point's
                    // id. An empty or missing list lets every point through. This skip sends no
                    // callback.
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},指定出票口打印堂口单由于配置异常导致不打"
                    )
                    return@forEach
                }
                // Cleared only after the cashier filter passes, so tickets left over from an
                // earlier point or a failed attempt never leak into this point's output.
                tempTicketList.clear()
                // Every filter below writes into this copy, so the original order stays intact for
                // the next point.
                val tempOrder = PRTJsonUtil.deepCopyObject(order, PRTKitchenOrder::class.java)
                /**
                 * 打印机配置校验
                 */
                if (!PrintUtils.hasReceiptPrinter(it)) {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},打印机未配置"
                    )
                    // Code -10 is sent when the point has no receipt printer. No tickets are built
                    // for it.
                    putSinglePartCallBack(
                        originOrderId,
                        it,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -10
                    )
                    return@forEach
                }

                /**
                 * 获取堂口单模板，模板不存在也不打印
                 */
                val cellModel =
                    it.ticketDocuments.find { i -> types.code == i.ticketTypeCode }
                // A template deliveryType of 0 is passed on as 15, while any other value passes
                // through unchanged. For example, 0 becomes 15 and 3 stays 3. If the point has no
                // kitchen cell template, null is passed to isDeliveryTypeSelected.
                val documentType =
                    if (cellModel?.deliveryType == 0) 15 else cellModel?.deliveryType
                /**
                 * 食堂订单不根据订单类型过滤模板
                 */
                if (!order.isCanteen() && !isDeliveryTypeSelected(documentType, order)) {
                    // Canteen orders skip this check entirely. Other orders whose type the
                    // template does not select end here, and this path sends no callback.
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前收银点[${it.name}],订单类型未选择不能进行打印"
                    )
                    return@forEach
                }

                /**
                 * 外卖不按照桌台区域过滤
                 */
                if (tempOrder.orderInfo.businessType == 15 || PRTSplitOrderUtil.tableConfig(
                        tempOrder.tableId(), it
                    )
                ) {
                    /**
                     * 菜品配置过滤
                     */
                    val productList = PRTSplitOrderUtil.productConfig(true, tempOrder.products, it)
                    // The added, deleted and modified lists are filtered by the same per-point
                    // dish configuration as the main products, so the one-dish-per-paper passes
                    // only see dishes this point is configured for.
                    tempOrder.mAddPRTProductList =
                        PRTSplitOrderUtil.productConfig(true, tempOrder.mAddPRTProductList, it)
                    tempOrder.mDelPRTProductList =
                        PRTSplitOrderUtil.productConfig(true, tempOrder.mDelPRTProductList, it)
                    tempOrder.mModPRTProductList =
                        PRTSplitOrderUtil.productConfig(true, tempOrder.mModPRTProductList, it)
                    // Called with the filtered list before the emptiness check, so it also runs
                    // when that list is empty.
                    updateDishPrintState(productList, 1)
                    /**
                     * 判空操作，如果空不打印也需要进行回调
                     */
                    if (PRTUtil.isEmpty(productList)) {
                        PLog.d(
                            "PRT_LogData",
                            "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},当前菜品均未配置"
                        )
                        // Code -12 is sent when no product survives this point's dish
                        // configuration.
                        putSinglePartCallBack(
                            originOrderId,
                            it,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -12
                        )
                    } else {
                        tempOrder.products = productList
                        // Only the modify case (-2) keeps a filtered before-modification list.
                        // Every other print type clears it, so no before items reach the bean.
                        if (printType == -2) {
                            tempOrder.mModBeforePRTProductList = PRTSplitOrderUtil.productConfig(
                                true,
                                tempOrder.mModBeforePRTProductList,
                                it
                            )
                        } else {
                            tempOrder.mModBeforePRTProductList.clear()
                        }
                        PLog.d(
                            "PRT_LogData",
                            "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},桌台、菜品、打印机条件过滤正常"
                        )
                        // When the point has no kitchen cell template, the let block is skipped.
                        // Nothing is printed and no callback is sent for this point.
                        cellModel?.let { cellModel ->
                            tempOrder.productCombine()
                            val originData = PRTCustomTicketFactory.initKitchenOriginData(
                                types,
                                printType,
                                entity.isReprint,
                                tempOrder,
                                cellModel
                            )
                            PLog.d(
                                "PRT_LogData",
                                "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},生成票据实体开始"
                            )
                            // This whole-order bean is reused for every whole-ticket copy below.
                            // The one-dish paths build their own beans instead.
                            val cellBean = PRTKitchenCellBeanFactory(originData).convert()
                            PLog.d(
                                "PRT_LogData",
                                "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},生成票据实体结束--->${GsonUtil.objectToJson(cellBean)}"
                            )
                            cellBean?.let { cellBean ->
                                if (PRTUtil.isEmpty(cellBean.middleCategories) && PRTUtil.isEmpty(cellBean.modifyBeforeCategories)) {
                                    PLog.d(
                                        "PRT_LogData",
                                        "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},生成票据实体后,没有需要打印的菜品"
                                    )
                                    // Code -13 is sent when conversion leaves neither middle
                                    // categories nor modify-before categories, meaning there is
                                    // nothing to print.
                                    putSinglePartCallBack(
                                        originOrderId,
                                        it,
                                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                        -13
                                    )
                                } else {
                                    // Code -15 is sent as soon as the bean has content, before any
                                    // ticket is built. A later exception at this point still
                                    // leaves this callback sent.
                                    putSinglePartCallBack(
                                        originOrderId,
                                        it,
                                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                        -15
                                    )
                                    // isSingleDish 1 builds only whole tickets, 3 builds whole
                                    // tickets and then one-dish tickets, and 2 builds only
                                    // one-dish tickets. Any other value adds nothing, although -15
                                    // has already been sent.
                                    if (1 == cellModel.isSingleDish) {
                                        PLog.d(
                                            "PRT_LogData",
                                            "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},一纸多菜"
                                        )
                                        // documentPrintCount sets the number of identical copies.
                                        // For example, a count of 2 adds two tickets built from
                                        // the same bean, and a count of 0 adds none.
                                        val cellModelCopy = cellModel.documentPrintCount
                                        for (index in 0 until cellModelCopy) {
                                            tempTicketList.add(
                                                initCustomTicket(
                                                    cellBean,
                                                    it,
                                                    tempOrder
                                                )
                                            )
                                        }
                                    } else if (3 == cellModel.isSingleDish) {
                                        PLog.d(
                                            "PRT_LogData",
                                            "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},一纸多菜和一纸一菜"
                                        )
                                        val cellModelCopy = cellModel.documentPrintCount
                                        for (index in 0 until cellModelCopy) {
                                            tempTicketList.add(
                                                initCustomTicket(
                                                    cellBean,
                                                    it,
                                                    tempOrder
                                                )
                                            )
                                        }
                                        // In mode 3 the one-dish tickets are added after the
                                        // whole-ticket copies, so they print in that order. In the
                                        // modify case, this call also rewrites tempOrder's lists
                                        // in place through splitModifyData.
                                        dealModifyOneDishOnePaper(printType, tempOrder, it)
                                    } else if (2 == cellModel.isSingleDish) {
                                        PLog.d(
                                            "PRT_LogData",
                                            "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},一纸一菜"
                                        )
                                        dealModifyOneDishOnePaper(printType, tempOrder, it)
                                    }
                                    // The point's tickets join ticketList only here. An exception
                                    // anywhere above skips this line, so a failing point
                                    // contributes no tickets at all.
                                    ticketList.addAll(tempTicketList)
                                }
                            } ?: kotlin.run {
                                PLog.d(
                                    "PRT_LogData",
                                    "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},生成票据实体出现异常"
                                )
                                // Code -13 is also sent when conversion returns null.
                                putSinglePartCallBack(
                                    originOrderId,
                                    it,
                                    PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                    -13
                                )
                            }
                        }
                    }
                } else {
                    PLog.d(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},桌台区域未配置"
                    )
                    putSinglePartCallBack(
                        originOrderId,
                        it,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -11
                    )
                }
            } catch (e: Exception) {
                // Only the message is logged. The loop then moves on to the next point, and this
                // point's partly filled tempTicketList is dropped when the next point clears it.
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${it.name},构造票据出现异常--->${e.message}"
                )
            }
        }
    }

    //区分改操作和非改操作的一纸一菜数据拆分
    private fun dealModifyOneDishOnePaper(
        printType: Int,
        order: PRTKitchenOrder,
        ticketPoint: PRTCashierPoint
    ) {
        // For non-modify print types, the same print type goes to the one-dish split unchanged.
        if (printType != -2) {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${ticketPoint.name},一纸一菜,非改操作数据拆分"
            )
            dealOneDishOnePaper(order, ticketPoint, printType)
        } else {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${order.orderInfo.tradeNo},当前出票口:${ticketPoint.name},一纸一菜,改操作数据拆分"
            )
            // Rewrites the order's added, deleted and modified lists in place. It must run before
            // the three passes below, because each pass reads one of those rebuilt lists.
            splitModifyData(order)
            // The passes run in a fixed order: added dishes, then deleted dishes, then modified
            // dishes. Each pass numbers its own cells from 1, so the page index restarts for each
            // group.
            dealOneDishOnePaper(order, ticketPoint, -1)
            dealOneDishOnePaper(order, ticketPoint, 2)
            dealOneDishOnePaper(order, ticketPoint, -2)
        }
    }

    //一纸一菜数据拆分，每道菜生成一张堂口单
    private fun dealOneDishOnePaper(
        order: PRTKitchenOrder,
        ticketPoint: PRTCashierPoint,
        printType: Int
    ) {
        // The copy lets each pass reassign products and the before-modification list without
        // disturbing the order that the other passes and revertGroupMeal still read.
        val typeOrder = PRTJsonUtil.deepCopyObject(order, PRTKitchenOrder::class.java)
        // The selected list replaces products, so every later step in this method works only on
        // the dishes of that one group.
        typeOrder.products = when (printType) {
            -1 -> {
                typeOrder.mAddPRTProductList
            }
            2 -> {
                typeOrder.mDelPRTProductList
            }
            -2 -> {
                typeOrder.mModPRTProductList
            }
            else -> {
                typeOrder.products
            }
        }
        val cellModel =
            ticketPoint.ticketDocuments.find {
                TicketTypeEnum.KITCHENCELL.code == it.ticketTypeCode
            }
        // Without a kitchen cell template at this point, the pass produces nothing.
        if (cellModel == null) {
            return
        }
        //组合菜品处理策略
        val combinePolic = cellModel.combinePolicy
        val needPrintChildDish = cellModel.isPrintAllSubdish
        // Snapshot of the before-modification items. Each cell can then look up its own before
        // item in this list after the copy's own list has been cleared.
        val tempModProductList = arrayListOf<PRTProduct>()
        //处理改前数据
        if (printType == -2) {
            tempModProductList.addAll(typeOrder.mModBeforePRTProductList)
        }
        // Cleared for every print type, so a cell only carries the before items that a branch
        // below explicitly assigns to it.
        typeOrder.mModBeforePRTProductList.clear()
        //改操作下需要处理改前数据
        val isDealModifyBefore = printType == -2

        val ticketCellDataList = arrayListOf<PRTKitchenCellBean>()
        // Items of type 12 or 13 are collected here and then removed from products. Their uuids
        // are still used to tell whether a dish's parentUuid points at one of them.
        val currentOrderCombineUuidList = arrayListOf<String>()//订单内组合菜品的uuid
        val currentOrderCombineUuidDishMap =
            hashMapOf<String, PRTProductInfo>()//订单内组合菜品的uuid对应的组合菜品
        //先获取原始订单的组合菜品的uuid
        typeOrder.products.forEach {
            if (it.productInfo.type == 12 || it.productInfo.type == 13) {
                currentOrderCombineUuidList.add(it.productInfo.uuid)
                currentOrderCombineUuidDishMap[it.productInfo.uuid] = it.productInfo
            }
        }
        //过滤订单内组合菜品
        typeOrder.products =
            typeOrder.products.filter { it.productInfo.type != 12 && it.productInfo.type != 13 }
        // Each element has a product and a child list, as used below. An empty child list means
        // the dish is printed alone.
        val productList =
            typeOrder.products.foreGroundGroupByComb(
                typeOrder.products.filterSingleAndCombNotRemove(
                    currentOrderCombineUuidList
                )
            )
        // productTemp and productTemp1 are reused buffers. Each is cleared and refilled per cell,
        // then assigned to typeOrder, and initCellBean reads them before the next cell overwrites
        // them.
        val productTemp = arrayListOf<PRTProduct>()
        val productTemp1 = arrayListOf<PRTProduct>()
        //只有生成了堂口单的菜品才计入序号
        var cellIndex = 0
        // combinePolicy 1 never splits by portion. 2 splits dishes whose canSplit is true. Any
        // other value builds no cells, so this pass then adds no tickets.
        when (combinePolic) {
            1 -> {
                // When isPrintAllSubdish is not 1, every child gets its own cell paired with its
                // parent. For example, parent P with children C1 and C2 gives two cells, [P, C1]
                // and [P, C2].
                if (needPrintChildDish != 1) {
                    for (product in productList) {
                        productTemp1.clear()
                        productTemp.clear()
                        if (PRTUtil.isEmpty(product.child)) {
                            productTemp.add(product.product)
                            typeOrder.products = productTemp
                            revertGroupMeal(order, typeOrder.products, product.product)
                            if (isDealModifyBefore) {
                                // In the modify pass, a dish whose before item isSame and has an
                                // equal quantity gets no cell. Otherwise its before item, if one
                                // is found, is attached to the cell.
                                val originFindModifyBeforeProduct =
                                    typeOrder.findModifyBefore(product.product, tempModProductList)
                                //找到一样的菜品(数量和名字)则不添加
                                if (originFindModifyBeforeProduct != null
                                    && originFindModifyBeforeProduct.isSame(product.product)
                                    && originFindModifyBeforeProduct.productInfo.quantity.compareTo(
                                        product.product.productInfo.quantity
                                    ) == 0
                                ) {
                                    // A skipped dish leaves cellIndex unchanged, so the numbering
                                    // stays continuous over the cells that are actually built.
                                    continue
                                }
                                originFindModifyBeforeProduct?.let {
                                    productTemp1.add(originFindModifyBeforeProduct)
                                }
                                // Assigning the buffer replaces whatever before items an earlier
                                // cell left on the copy.
                                typeOrder.mModBeforePRTProductList = productTemp1
                            }
                            // cellIndex starts at 1 for the first cell built, so indexNumber is
                            // 1-based.
                            cellIndex++
                            ticketCellDataList.add(
                                initCellBean(
                                    printType,
                                    cellIndex,
                                    cellModel,
                                    typeOrder
                                )
                            )
                        } else {
                            // The parent is reused for every child. A parent that has children
                            // never gets a cell of its own here.
                            val parentProduct = product.product
                            for (child in product.child) {
                                productTemp1.clear()
                                productTemp.clear()
                                productTemp.add(parentProduct)
                                productTemp.add(child)
                                typeOrder.products = productTemp
                                revertGroupMeal(order, typeOrder.products, parentProduct)
                                if (isDealModifyBefore) {
                                    val originFindModifyBeforeChildProduct =
                                        typeOrder.findModifyBefore(child, tempModProductList)
                                    val originFindModifyBeforeProduct =
                                        typeOrder.findModifyBefore(parentProduct, tempModProductList)
                                    //子菜和父菜都找到一样的(数量和名字)则不添加
                                    if (originFindModifyBeforeChildProduct != null
                                        && originFindModifyBeforeChildProduct.isSame(child)
                                        && originFindModifyBeforeChildProduct.productInfo.quantity.compareTo(
                                            child.productInfo.quantity
                                        ) == 0
                                        && originFindModifyBeforeProduct != null
                                        && originFindModifyBeforeProduct.isParentSame(parentProduct)
                                        && originFindModifyBeforeProduct.productInfo.quantity.compareTo(
                                            parentProduct.productInfo.quantity
                                        ) == 0
                                    ) {
                                        // The pair is skipped only when both child and parent
                                        // match on sameness and quantity. A change to either one
                                        // still prints the pair.
                                        continue
                                    }
                                    originFindModifyBeforeChildProduct?.let {
                                        productTemp1.add(originFindModifyBeforeChildProduct)
                                    }
                                    originFindModifyBeforeProduct?.let {
                                        productTemp1.add(originFindModifyBeforeProduct)
                                    }
                                    typeOrder.mModBeforePRTProductList = productTemp1
                                }
                                cellIndex++
                                ticketCellDataList.add(
                                    initCellBean(
                                        printType,
                                        cellIndex,
                                        cellModel,
                                        typeOrder
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // When isPrintAllSubdish is 1, a dish and all its children share one cell. For
                    // example, P with C1 and C2 gives the single cell [P, C1, C2].
                    for (product in productList) {
                        productTemp.clear()
                        productTemp1.clear()
                        if (PRTUtil.isEmpty(product.child)) {
                            productTemp.add(product.product)
                            typeOrder.products = productTemp
                            revertGroupMeal(order, typeOrder.products, product.product)
                            if (isDealModifyBefore) {
                                val originFindModifyBeforeProduct =
                                    typeOrder.findModifyBefore(product.product, tempModProductList)
                                //找到一样的菜品(数量和名字)则不添加
                                if (originFindModifyBeforeProduct != null
                                    && originFindModifyBeforeProduct.isSame(product.product)
                                    && originFindModifyBeforeProduct.productInfo.quantity.compareTo(
                                        product.product.productInfo.quantity
                                    ) == 0
                                ) {
                                    continue
                                }
                                originFindModifyBeforeProduct?.let {
                                    productTemp1.add(originFindModifyBeforeProduct)
                                }
                                typeOrder.mModBeforePRTProductList = productTemp1
                            }
                            cellIndex++
                            ticketCellDataList.add(
                                initCellBean(
                                    printType,
                                    cellIndex,
                                    cellModel,
                                    typeOrder
                                )
                            )
                        } else {
                            // The parent comes first in the list, followed by its children in
                            // their original order.
                            productTemp.add(product.product)
                            productTemp.addAll(product.child)
                            typeOrder.products = productTemp
                            revertGroupMeal(order, typeOrder.products, product.product)
                            if (isDealModifyBefore) {
                                // Here before-items are appended to the copy's list, which is
                                // cleared first for each dish, and a lookup that finds
                                // nothing is still added.
                                typeOrder.mModBeforePRTProductList.clear()
                                val modBeforePRTProductList = typeOrder.mModBeforePRTProductList
                                productTemp.forEach {
                                    modBeforePRTProductList.add(
                                        typeOrder.findModifyBefore(it, tempModProductList)
                                    )
                                }
                            }
                            cellIndex++
                            ticketCellDataList.add(
                                initCellBean(
                                    printType,
                                    cellIndex,
                                    cellModel,
                                    typeOrder
                                )
                            )
                        }
                    }
                }
            }
            // Policy 2 works like policy 1, except that dishes whose canSplit is true are cut by
            // portion and each portion's cell is flagged with isSplit.
            2 -> {
                if (needPrintChildDish != 1) {
                    for (product in productList) {
                        productTemp.clear()
                        productTemp1.clear()
                        // This is the dish's full quantity, taken before splitting. The split
                        // paths below compare the before item against it, not against a single
                        // portion's quantity.
                        val quantity = product.product.productInfo.quantity
                        if (PRTUtil.isEmpty(product.child)) {
                            if (product.product.canSplit()) {
                                //可拆分的菜品按份数拆分
                                val splitProductList =
                                    if (currentOrderCombineUuidList.contains(product.product.productInfo.parentUuid)) {
                                        // A dish whose parent is one of the type 12 or 13 items is
                                        // split with that parent's quantity as well. The !! cannot
                                        // fail here because the list and the map were filled
                                        // together in the same loop.
                                        product.product.groupSplit(
                                            product.product.productInfo.quantity,
                                            currentOrderCombineUuidDishMap[product.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        // One cell is built for each element that split returns.
                                        product.product.split(product.product.productInfo.quantity)
                                    }
                                for (splitProduct in splitProductList) {
                                    productTemp.clear()
                                    productTemp1.clear()
                                    productTemp.add(splitProduct)
                                    typeOrder.products = productTemp
                                    revertGroupMeal(order, typeOrder.products, splitProduct)
                                    if (isDealModifyBefore) {
                                        val originFindModifyBeforeProduct =
                                            typeOrder.findModifyBefore(splitProduct, tempModProductList)
                                        if (originFindModifyBeforeProduct != null
                                            && originFindModifyBeforeProduct.isSame(splitProduct)
                                            && originFindModifyBeforeProduct.productInfo.quantity.compareTo(quantity) == 0
                                        ) {
                                            // break leaves the whole portion loop. For example, if
                                            // a dish has quantity 3 and its before item isSame
                                            // with quantity 3, no portion of it gets a cell. If
                                            // the before quantity is 2, every portion gets a cell
                                            // with that before item attached.
                                            break
                                        }
                                        originFindModifyBeforeProduct?.let {
                                            productTemp1.add(originFindModifyBeforeProduct)
                                        }
                                        typeOrder.mModBeforePRTProductList = productTemp1
                                    }
                                    // The true flag is passed as isSplit only for cells built from
                                    // split portions.
                                    cellIndex++
                                    ticketCellDataList.add(
                                        initCellBean(
                                            printType,
                                            cellIndex,
                                            cellModel,
                                            typeOrder,
                                            true
                                        )
                                    )
                                }
                            } else {
                                // A dish that cannot be split keeps its full quantity on one cell,
                                // and that cell is not flagged as split.
                                productTemp.clear()
                                productTemp1.clear()
                                productTemp.add(product.product)
                                typeOrder.products = productTemp
                                revertGroupMeal(order, typeOrder.products, product.product)
                                if (isDealModifyBefore) {
                                    val originFindModifyBeforeProduct =
                                        typeOrder.findModifyBefore(product.product, tempModProductList)
                                    if (originFindModifyBeforeProduct != null
                                        && originFindModifyBeforeProduct.isSame(product.product)
                                        && originFindModifyBeforeProduct.productInfo.quantity.compareTo(quantity) == 0
                                    ) {
                                        continue
                                    }
                                    originFindModifyBeforeProduct?.let {
                                        productTemp1.add(originFindModifyBeforeProduct)
                                    }
                                    typeOrder.mModBeforePRTProductList = productTemp1
                                }
                                cellIndex++
                                ticketCellDataList.add(
                                    initCellBean(
                                        printType,
                                        cellIndex,
                                        cellModel,
                                        typeOrder
                                    )
                                )
                            }
                        } else if (product.product.canSplit()) {
                            // For a splittable dish with children, the whole group is split first,
                            // and each resulting group is then paired child by child.
                            val splitDishList =
                                if (currentOrderCombineUuidList.contains(product.product.productInfo.parentUuid)) {
                                    product.groupSplit(
                                        currentOrderCombineUuidDishMap[product.product.productInfo.parentUuid]!!.quantity
                                    )
                                } else {
                                    product.split()
                                }
                            // Every child of every split group becomes one cell of [parent,
                            // child]. The cells are flagged as split.
                            for (splitDish in splitDishList) {
                                val parentProduct = splitDish.product
                                for (child in splitDish.child) {
                                    productTemp.clear()
                                    productTemp1.clear()
                                    productTemp.add(parentProduct)
                                    productTemp.add(child)
                                    typeOrder.products = productTemp
                                    revertGroupMeal(order, typeOrder.products, parentProduct)
                                    if (isDealModifyBefore) {
                                        val originFindModifyBeforeChildProduct =
                                            typeOrder.findModifyBefore(child, tempModProductList)
                                        val originFindModifyBeforeProduct =
                                            typeOrder.findModifyBefore(parentProduct, tempModProductList)
                                        if (originFindModifyBeforeChildProduct != null
                                            && originFindModifyBeforeChildProduct.isSame(child)
                                            && originFindModifyBeforeProduct != null
                                            && originFindModifyBeforeProduct.isParentSame(parentProduct)
                                            && originFindModifyBeforeChildProduct.productInfo.quantity.compareTo(
                                                child.productInfo.quantity
                                            ) == 0
                                            && originFindModifyBeforeProduct.productInfo.quantity.compareTo(
                                                parentProduct.productInfo.quantity
                                            ) == 0
                                        ) {
                                            // As in the unsplit case, the pair is skipped only
                                            // when both the child and the parent are unchanged.
                                            // Unlike the portion loop above, the remaining pairs
                                            // are still processed.
                                            continue
                                        }
                                        originFindModifyBeforeChildProduct?.let {
                                            productTemp1.add(originFindModifyBeforeChildProduct)
                                        }
                                        originFindModifyBeforeProduct?.let {
                                            productTemp1.add(originFindModifyBeforeProduct)
                                        }
                                        typeOrder.mModBeforePRTProductList = productTemp1
                                    }
                                    cellIndex++
                                    ticketCellDataList.add(
                                        initCellBean(
                                            printType,
                                            cellIndex,
                                            cellModel,
                                            typeOrder,
                                            true
                                        )
                                    )
                                }
                            }
                        } else {
                            // A group that cannot be split is paired child by child with its full
                            // quantities, and its cells are not flagged as split.
                            val parentProduct = product.product
                            for (child in product.child) {
                                productTemp.clear()
                                productTemp1.clear()
                                productTemp.add(parentProduct)
                                productTemp.add(child)
                                typeOrder.products = productTemp
                                revertGroupMeal(order, typeOrder.products, parentProduct)
                                if (isDealModifyBefore) {
                                    val originFindModifyBeforeChildProduct =
                                        typeOrder.findModifyBefore(child, tempModProductList)
                                    val originFindModifyBeforeProduct =
                                        typeOrder.findModifyBefore(parentProduct, tempModProductList)
                                    if (originFindModifyBeforeChildProduct != null
                                        && originFindModifyBeforeChildProduct.isSame(child)
                                        && originFindModifyBeforeProduct != null
                                        && originFindModifyBeforeProduct.isParentSame(parentProduct)
                                        && originFindModifyBeforeChildProduct.productInfo.quantity.compareTo(
                                            child.productInfo.quantity
                                        ) == 0
                                        && originFindModifyBeforeProduct.productInfo.quantity.compareTo(
                                            parentProduct.productInfo.quantity
                                        ) == 0
                                    ) {
                                        continue
                                    }
                                    originFindModifyBeforeChildProduct?.let {
                                        productTemp1.add(originFindModifyBeforeChildProduct)
                                    }
                                    originFindModifyBeforeProduct?.let {
                                        productTemp1.add(originFindModifyBeforeProduct)
                                    }
                                    typeOrder.mModBeforePRTProductList = productTemp1
                                }
                                cellIndex++
                                ticketCellDataList.add(
                                    initCellBean(
                                        printType,
                                        cellIndex,
                                        cellModel,
                                        typeOrder
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // isPrintAllSubdish is 1 under policy 2: each portion, or each whole dish with
                    // all its children, shares one cell.
                    for (product in productList) {
                        productTemp.clear()
                        productTemp1.clear()
                        val quantity = product.product.productInfo.quantity
                        if (PRTUtil.isEmpty(product.child)) {
                            if (product.product.canSplit()) {
                                //可拆分的菜品按份数拆分
                                val splitProductList =
                                    if (currentOrderCombineUuidList.contains(product.product.productInfo.parentUuid)) {
                                        product.product.groupSplit(
                                            product.product.productInfo.quantity,
                                            currentOrderCombineUuidDishMap[product.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        product.product.split(product.product.productInfo.quantity)
                                    }
                                for (splitProduct in splitProductList) {
                                    productTemp.clear()
                                    productTemp1.clear()
                                    productTemp.add(splitProduct)
                                    typeOrder.products = productTemp
                                    revertGroupMeal(order, typeOrder.products, splitProduct)
                                    if (isDealModifyBefore) {
                                        val originFindModifyBeforeProduct =
                                            typeOrder.findModifyBefore(splitProduct, tempModProductList)
                                        if (originFindModifyBeforeProduct != null
                                            && originFindModifyBeforeProduct.isSame(splitProduct)
                                            && originFindModifyBeforeProduct.productInfo.quantity.compareTo(quantity) == 0
                                        ) {
                                            // As in the branch above, this break ends all
                                            // remaining portions of the dish.
                                            break
                                        }
                                        originFindModifyBeforeProduct?.let {
                                            productTemp1.add(originFindModifyBeforeProduct)
                                        }
                                        typeOrder.mModBeforePRTProductList = productTemp1
                                    }
                                    cellIndex++
                                    ticketCellDataList.add(
                                        initCellBean(
                                            printType,
                                            cellIndex,
                                            cellModel,
                                            typeOrder,
                                            true
                                        )
                                    )
                                }
                            } else {
                                productTemp.clear()
                                productTemp1.clear()
                                productTemp.add(product.product)
                                typeOrder.products = productTemp
                                revertGroupMeal(order, typeOrder.products, product.product)
                                if (isDealModifyBefore) {
                                    val originFindModifyBeforeProduct =
                                        order.findModifyBefore(product.product, tempModProductList)
                                    if (originFindModifyBeforeProduct != null
                                        && originFindModifyBeforeProduct.isSame(product.product)
                                        && originFindModifyBeforeProduct.productInfo.quantity.compareTo(quantity) == 0
                                    ) {
                                        continue
                                    }
                                    originFindModifyBeforeProduct?.let {
                                        productTemp1.add(originFindModifyBeforeProduct)
                                    }
                                    typeOrder.mModBeforePRTProductList = productTemp1
                                }
                                cellIndex++
                                ticketCellDataList.add(
                                    initCellBean(
                                        printType,
                                        cellIndex,
                                        cellModel,
                                        typeOrder
                                    )
                                )
                            }
                        } else if (product.product.canSplit()) {
                            // Each split group becomes one cell holding its parent and all its
                            // children.
                            val splitDishList =
                                if (currentOrderCombineUuidList.contains(product.product.productInfo.parentUuid)) {
                                    product.groupSplit(
                                        currentOrderCombineUuidDishMap[product.product.productInfo.parentUuid]!!.quantity
                                    )
                                } else {
                                    product.split()
                                }
                            for (splitDish in splitDishList) {
                                productTemp.clear()
                                productTemp.add(splitDish.product)
                                productTemp.addAll(splitDish.child)
                                typeOrder.products = productTemp
                                // Cleared for every group, including outside the modify pass, so a
                                // group never inherits before items from the previous cell.
                                typeOrder.mModBeforePRTProductList.clear()
                                revertGroupMeal(order, typeOrder.products, splitDish.product)
                                if (isDealModifyBefore) {
                                    val modBeforePRTProductList = typeOrder.mModBeforePRTProductList
                                    productTemp.forEach {
                                        modBeforePRTProductList.add(
                                            typeOrder.findModifyBefore(it, tempModProductList)
                                        )
                                    }
                                }
                                cellIndex++
                                ticketCellDataList.add(
                                    initCellBean(
                                        printType,
                                        cellIndex,
                                        cellModel,
                                        typeOrder,
                                        true
                                    )
                                )
                            }
                        } else {
                            // An unsplittable group prints as one cell with its parent and all its
                            // children.
                            productTemp.add(product.product)
                            productTemp.addAll(product.child)
                            typeOrder.products = productTemp
                            revertGroupMeal(order, typeOrder.products, product.product)
                            if (isDealModifyBefore) {
                                typeOrder.mModBeforePRTProductList.clear()
                                val modBeforePRTProductList = typeOrder.mModBeforePRTProductList
                                productTemp.forEach {
                                    modBeforePRTProductList.add(
                                        typeOrder.findModifyBefore(it, tempModProductList)
                                    )
                                }
                            }
                            cellIndex++
                            ticketCellDataList.add(
                                initCellBean(
                                    printType,
                                    cellIndex,
                                    cellModel,
                                    typeOrder
                                )
                            )
                        }
                    }
                }
            }
        }

        // The total is the number of cells actually built, so skipped dishes never count toward
        // the denominator.
        val size = ticketCellDataList.size
        ticketCellDataList.forEach { ticketCellBean ->
            val indexNumber = ticketCellBean.indexNumber
            if (indexNumber != 0) {
                // For example, with three cells the page indexes become "1/3", "2/3" and "3/3".
                ticketCellBean.pageIndex = "$indexNumber/$size"
            }

            // Each cell is repeated documentPrintCount times, one after another. For example, 3
            // cells with a count of 2 give 6 tickets: cell 1 twice, then cell 2 twice, then cell 3
            // twice.
            for (i in 0 until cellModel.documentPrintCount) {
                // typeOrder is passed for every cell, and at this point its products are the ones
                // the last built cell assigned.
                tempTicketList.add(
                    initCustomTicket(
                        ticketCellBean,
                        ticketPoint,
                        typeOrder
                    )
                )
            }
        }
    }

    /**
     * 拆分改的所有数据：未绑定改前的改后菜品加入新增，未被绑定的改前菜品加入删除
     */
    private fun splitModifyData(order: PRTKitchenOrder) {
        // The lookup map is built from all four lists before splitModifyPreClear runs, so parents
        // can still be found afterwards.
        val productList = mutableListOf<PRTProduct>().apply {
            addAll(order.mAddPRTProductList)
            addAll(order.mDelPRTProductList)
            addAll(order.mModBeforePRTProductList)
            addAll(order.mModPRTProductList)
        }
        // Keyed by uuid(). When a uuid appears in more than one list, the later list wins, in the
        // order added, deleted, before, modified.
        val productMap = hashMapOf<String, PRTProduct>()
        productList.forEach {
            productMap[it.uuid()] = it
        }
        // This runs after the map is built and before the lists are rebuilt below.
        order.splitModifyPreClear()
        /**
         * 初始化改前，改后关系
         * 如果没绑定关系，加入新增
         */
        //已经明确是改前数据的那部分
        val modBeforeUuids = mutableListOf<String>()
        // A before item counts as matched when some modified item's relateUuid equals that before
        // item's uuid.
        order.mModPRTProductList.forEach {
            modBeforeUuids.add(it.productInfo.relateUuid)
        }
        //没有改前绑定，直接进行新增
        order.mModPRTProductList.forEach {
            // A modified item with an empty relateUuid has no before item. It moves to the added
            // list and is then removed from the modified list by the removeAll that follows.
            if (TextUtils.isEmpty(it.productInfo.relateUuid)) {
                order.mAddPRTProductList.add(it)
            }
        }
        //再移除改后中已加入新增的
        order.mModPRTProductList.removeAll(order.mAddPRTProductList)
        //改前未被绑定的，加入删除
        order.mModBeforePRTProductList.forEach {
            // A before item that no modified item points at is treated as deleted. For example,
            // before items B and D with one modified item related to B leave B in place and put D
            // in the deleted list.
            if (!modBeforeUuids.contains(it.productInfo.uuid)) {
                order.mDelPRTProductList.add(it)
            }
        }

        /**
         * 新增的数据中，parent不在新增，放到新增里面
         */
        val addUuidList = mutableListOf<String>()
        // The hash set ensures that a parent shared by several children is added only once.
        val set = hashSetOf<PRTProduct>()
        order.mAddPRTProductList.forEach {
            addUuidList.add(it.uuid())
        }
        order.mAddPRTProductList.forEach {
            val parentUuid = it.productInfo.parentUuid
            // Only a non-null parentUuid that is missing from the list is looked up. If the parent
            // is not in productMap, the !! throws, and generateCustomTicket's catch logs the
            // failure and moves on to the next point.
            if (null != parentUuid && !addUuidList.contains(parentUuid)) {
                set.add(productMap[parentUuid]!!)
            }
        }
        // Parents are added after the loop, so a newly added parent is not itself checked for a
        // missing parent. Only one level is filled in.
        order.mAddPRTProductList.addAll(set)
        // The set and the uuid list are emptied here so they can be reused for the deleted list.
        set.clear()
        addUuidList.clear()
        /**
         * 删除的数据中，parent不在删除，放到删除里面
         */
        order.mDelPRTProductList.forEach {
            addUuidList.add(it.uuid())
        }
        // The deleted list gets the same one-level parent fill-in as the added list above.
        order.mDelPRTProductList.forEach {
            val parentUuid = it.productInfo.parentUuid
            if (null != parentUuid && !addUuidList.contains(parentUuid)) {
                set.add(productMap[parentUuid]!!)
            }
        }
        order.mDelPRTProductList.addAll(set)
    }

    /**
     * isSplit:是否为按份数拆分后的菜品
     */
    private fun initCellBean(
        printType: Int,
        index: Int,
        cellModel: PRTTicketDocument,
        order: PRTKitchenOrder,
        isSplit: Boolean = false
    ): PRTKitchenCellBean {
        // Builds one cell bean from an order whose products hold exactly the dishes for that cell.
        // index becomes the bean's indexNumber, and the page index is set later from it.
        val data = PRTCustomTicketFactory.initKitchenOriginData(
            TicketTypeEnum.KITCHENCELL,
            printType,
            entity.isReprint,
            order,
            cellModel
        ).apply {
            //删除时不显示passCode
            this.needShowPassCode = 2 != printType
            // needShowPassCode is false only for the deleted pass (printType 2). isSplit marks
            // cells built from portions.
            this.isSplit = isSplit
        }
        // The result is used directly below, without the null handling that the whole-ticket path
        // applies.
        val cellBean = PRTKitchenCellBeanFactory(data).convert()
        //判断是否是赠菜，修改赠菜标题
        if (PrintUtils.isGive(order.products[0])) {
            if (data.isReprint) {
                // For a reprint, the give label goes in front of the last occurrence of the
                // reprint label. For example, "name<reprint>" becomes "name<give><reprint>". A
                // ticket that is not a reprint simply gets the give label appended.
                val index = cellBean.ticketName.lastIndexOf(
                    PRTUtil.getString(R.string.print_front_ticket_reprint)
                )
                cellBean.ticketName =
                    cellBean.ticketName.substring(
                        0,
                        index
                    ) + PRTUtil.getString(R.string.print_give) +
                            PRTUtil.getString(R.string.print_front_ticket_reprint)
            } else {
                cellBean.ticketName =
                    cellBean.ticketName + PRTUtil.getString(R.string.print_give)
            }
        }
        // Set after conversion, so the page loop in dealOneDishOnePaper can read it.
        cellBean.indexNumber = index
        return cellBean
    }

    private fun initCustomTicket(
        ticketCellBean: PRTKitchenCellBean,
        ticketPoint: PRTCashierPoint,
        order: PRTKitchenOrder
    ): PRTCustomTicket {
        // Wraps a cell bean into a printable ticket, using the inherited docTemplate and the
        // reprint flag from the current entity.
        val ticket = PRTCustomTicketFactory.prtCustomTicket(
            TicketTypeEnum.KITCHENCELL.code, entity.isReprint,
            order,
            docTemplate,
            ticketCellBean,
            ticketPoint
        )
        // Whatever name the factory set on the ticket is overwritten with this factory's fixed
        // name.
        ticket.ticketName = this.ticketName()
        return ticket
    }

    /**
     * This fixed name prefixes every log line in this class and is stamped on every ticket
     * initCustomTicket builds.
     */
    override fun ticketName() = "堂口单"

}
