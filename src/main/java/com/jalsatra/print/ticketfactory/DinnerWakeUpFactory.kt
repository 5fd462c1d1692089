/*
 * Turns a JSON kitchen payload into wake-up notice tickets, or cancel-wake-up tickets, and sends
 * them to print. generateTicket parses the payload into the inherited entity and runs the
 * pre-check. For each order and each ticket point, generateRemindTicket filters a deep copy of the
 * order by printer, table and dish configuration. It then builds whole-order tickets, per-dish
 * tickets from dealOneDishOnePaper, or both, staging them in tempTicketList. Each point's outcome
 * is reported through putSinglePartCallBack, and only a point that finishes without an exception
 * adds its staged tickets to the shared ticketList that doPrint receives.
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
import com.jalsatra.print.custom.data.foreground.ForegroundDish
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean
import com.jalsatra.print.custom.data.remind.PRTRemindBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DinnerNoticeTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTSplitOrderUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.canSplit
import com.jalsatra.print.util.filterSingleAndCombNotRemove
import com.jalsatra.print.util.foreGroundGroupByComb
import com.jalsatra.print.util.groupSplit
import com.jalsatra.print.util.productCombine
import com.jalsatra.print.util.split

/**
 * A batch kitchen factory that relies on inherited state (entity, prtOrderList,
 * packTicketPointList, ticketList, mapReturn). entity must be assigned before ticketName or
 * generateRemindTicket run.
 */
class DinnerWakeUpFactory : BaseBatchKitchenTicketFactory() {
    /**
     * Staging buffer for one ticket point at a time. generateRemindTicket clears it at the start
     * of each point, and both the whole-order path and dealOneDishOnePaper add to it. It is copied
     * into ticketList only after that point's work succeeds, so a failure part-way leaves no
     * half-built tickets in the print batch.
     */
    private var tempTicketList = ArrayList<AbstractTicket>()

    /**
     * The order of steps matters here: the payload is parsed first, because ticketName (used in
     * the logs) and the pre-check both read entity.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},接收到打印数据--->$content")

        // The check runs with the WAKEUP ticket type. On false, nothing is generated or printed
        // and no callback is recorded here.
        val check = onPreCheckListener.onPreKitchenCheck(entity, TicketTypeEnum.WAKEUP, true)
        if (!check) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验出错不打印直接返回")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验正常")
        // Fills ticketList. Every ticket added there comes from
        // PRTCustomTicketFactory.initNoticeTicket, which is why the cast below to
        // DinnerNoticeTicket is expected to hold.
        splitOrder()
        // Every generated ticket is flagged to print its dishes before the batch is handed to
        // doPrint.
        for (ticket in ticketList) {
            (ticket as DinnerNoticeTicket).needPrintDish = true
        }
        // Prints the whole batch at once, after every order and ticket point has been processed.
        doPrint(ticketList)
    }

    /**
     * Processes orders one at a time in list order. Each order adds to the shared ticketList, so
     * tickets end up grouped by order and then by ticket point.
     */
    private fun splitOrder() {
        for (order in prtOrderList) {
            generateRemindTicket(order)
        }
    }

    /**
     * Ignores both arguments. It always loads the KITCHENCELL document templates into the
     * inherited docTemplate and returns false.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryDocTemplates(TicketTypeEnum.KITCHENCELL.code)
        return false
    }

    /**
     * Runs one order against every ticket point. Each point gets its own deep copy, so filtering
     * products for one point cannot shrink the dish list that later points see. Every skip records
     * a distinct code through putSinglePartCallBack, except when the point has no WAKEUP template,
     * which is skipped silently.
     */
    private fun generateRemindTicket(order: PRTKitchenOrder) {
        // An empty order yields no tickets and no callbacks.
        if (order.isEmptyOrder()) return
        PLog.d("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},拆单开始")
        val orderId = order.orderInfo.id
        // -4 marks a cancel action and -3 a normal wake-up. The value is passed unchanged into
        // every origin data built for this order.
        val printType = if (entity.isCancelAction) -4 else -3
        val ticketType = TicketTypeEnum.WAKEUP
        // Each ticket point is wrapped in its own try, so an exception at one point is logged and
        // reported as -13 while the remaining points still run.
        for (ticketPoint in packTicketPointList.ticketPoints) {
            try {
                // Clearing here drops any tickets staged by an earlier point that reached a
                // continue or threw.
                tempTicketList.clear()
                // The copy is what gets filtered, combined and reassigned below; the incoming
                // order stays untouched for the next ticket point.
                val prtOrder = PRTJsonUtil.deepCopyObject<PRTKitchenOrder>(order, PRTKitchenOrder::class.java)
                PLog.d("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name}")

                //判断当前打印机配置是否丢失，如果是则返回，不生成小票
                if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},桌台未配置")
                    // The point has no receipt printer, so -10 is recorded and the point is
                    // skipped before any dish work.
                    putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -10
                    )
                    continue
                }

                //1.1 点餐桌台拆分
                if (prtOrder.orderInfo.businessType == null || prtOrder.orderInfo.businessType != 15) {
                    if (!PRTSplitOrderUtil.tableConfig(prtOrder.tableId(), ticketPoint)) {
                        PLog.e("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},桌台未配置")
                        putSinglePartCallBack(
                                orderId,
                                ticketPoint,
                                PrintConfigNameEnum.TICKET_OUTLET_NAME,
                                -11
                        )
                        continue
                    }
                }

                //1.2 菜品拆分配置
                val dishList = PRTSplitOrderUtil.productConfig(true, prtOrder.products, ticketPoint)
                // The print state is updated with the filtered list before the emptiness check, so
                // it runs even when the point is then skipped with -12.
                updateDishPrintState(dishList, 1)
                if (PRTUtil.isEmpty(dishList)) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},菜品未配置")
                    putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -12
                    )
                    continue
                }
                // From here on the copy holds only this point's dishes, and the copy made later in
                // dealOneDishOnePaper starts from this filtered list.
                prtOrder.products = dishList

                //2.1 生成出单模板
                val docList = ticketPoint.ticketDocuments

                // The first document whose type code matches WAKEUP is used. A point without one
                // is skipped with no callback and no tickets.
                var docTemplate = docList.firstOrNull { ticketType.code == it.ticketTypeCode }
                        ?: continue


                // Groups are combined on the copy before the whole-order bean is built, and
                // dealOneDishOnePaper later receives the same combined copy.
                prtOrder.productCombine() //组装商品组合
                var ticketOriginData = PRTCustomTicketFactory.initKitchenOriginData(ticketType, printType, false, prtOrder, docTemplate)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:" + order.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体开始")
                // Builds one bean for the whole filtered order. This bean backs the whole-order
                // tickets for modes 1 and 3.
                var ticketBean = PRTRemindBeanFactory(ticketOriginData).convert()
                PLog.d("PRT_LogData", "${ticketName()},orderNum:" + order.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体结束--->" + GsonUtil.objectToJson(ticketBean))
                //3.1 新建不同的票据实体
                if (ticketBean != null) {
                    // -15 is recorded as soon as the bean exists, before any tickets are staged.
                    // If something later throws, the catch removes that entry and replaces it with
                    // -13.
                    putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -15
                    )
                } else {
                    // No bean, so the point is reported as -13 and skipped. Per-dish tickets are
                    // not tried either.
                    putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -13
                    )
                    continue
                }
                // 4.1 单一或者多菜
                if (docTemplate.isSingleDish == 1) {//一纸多菜
                    // Mode 1 stages documentPrintCount identical copies of the whole-order ticket.
                    PLog.d("PRT_LogData", "${ticketName()},orderNum:" + order.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸多菜")
                    var createCount = docTemplate.documentPrintCount
                    // The range 0..createCount - 1 runs createCount times. A count of 2 gives i =
                    // 0 and 1, so two tickets; a count of 0 or less gives none.
                    for (i in 0..createCount - 1) {
                        var ticket = PRTCustomTicketFactory.initNoticeTicket(ticketBean, ticketPoint, ticketName())
                        tempTicketList.add(ticket)
                    }
                } else if (docTemplate.isSingleDish == 3) {//一纸多菜和一纸一菜
                    PLog.d("PRT_LogData", "${ticketName()},orderNum:" + order.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸多菜和一纸一菜")
                    //一纸多菜
                    var createCount = docTemplate.documentPrintCount
                    // Mode 3 first stages the whole-order copies, then adds the per-dish tickets,
                    // so whole-order tickets come first in tempTicketList.
                    for (i in (0..createCount - 1)) {
                        var ticket = PRTCustomTicketFactory.initNoticeTicket(ticketBean, ticketPoint, ticketName())
                        tempTicketList.add(ticket)
                    }
                    //一纸一菜
                    dealOneDishOnePaper(printType, prtOrder, ticketPoint, docTemplate.documentPrintCount)
                } else if (docTemplate.isSingleDish == 2) {//一纸一菜
                    PLog.d("PRT_LogData", "${ticketName()},orderNum:" + order.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸一菜")
                    // Mode 2 stages only per-dish tickets. Any other isSingleDish value stages
                    // nothing, yet -15 has already been recorded.
                    dealOneDishOnePaper(printType, prtOrder, ticketPoint, docTemplate.documentPrintCount)
                }
                // Reached only when nothing above threw, so the point's tickets join the batch as
                // one block.
                ticketList.addAll(tempTicketList)
            } catch (e: Exception) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum: ${order.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},构造票据发生异常:${e.message}")
                // None of this point's tickets reached ticketList, so a -15 already recorded for
                // it gives way to -13.
                mapReturn[orderId]?.returnArray?.remove(ticketPoint.id)
                putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -13
                )
            }
        }
    }

    /**
     * Builds per-dish tickets (one cell bean per dish or dish group) and stages printCount notices
     * for each into tempTicketList. How dishes are grouped depends on the WAKEUP template's
     * combinePolicy and isPrintAllSubdish. Any combinePolicy other than 1 or 2 produces no cells.
     */
    private fun dealOneDishOnePaper(printType: Int, newOrder: PRTKitchenOrder, ticketPoint: PRTCashierPoint, printCount: Int) {
        // A second copy, because order.products is reassigned for every cell below; the caller's
        // order keeps its full product list.
        val order = PRTJsonUtil.deepCopyObject<PRTKitchenOrder>(newOrder, PRTKitchenOrder::class.java)
        val docList = ticketPoint.ticketDocuments
        // The WAKEUP template is looked up again on the same ticket point, so it matches the one
        // the caller used.
        val docTemplate = docList.firstOrNull { TicketTypeEnum.WAKEUP.code == it.ticketTypeCode }
        if (docTemplate == null) {
            return
        }
        val combinePolicy = docTemplate.combinePolicy
        val printAllSubdish = docTemplate.isPrintAllSubdish

        //收集套餐主菜
        val newBaseCombineList = ArrayList<String>()
        // Maps uuid to product info for type 12 and 13 products. In policy 2, a child whose
        // parentUuid is in this map is split with groupSplit against that parent's quantity. The
        // !! lookups are backed by newBaseCombineList and this map being filled together.
        val poolcombineInfo = HashMap<String, PRTProductInfo>()
        for (product in order.products) {
            if (product.productInfo.type == 12 || product.productInfo.type == 13) {
                newBaseCombineList.add(product.productInfo.uuid)
                poolcombineInfo[product.productInfo.uuid] = product.productInfo
            }
        }

        //去掉套餐主菜
        val notTopList: List<PRTProduct?> = order.products.filter { p ->
            p.productInfo.type != 12 && p.productInfo.type != 13
        }
        // Type 12 and 13 products are removed from the copy, so they never get a cell of their
        // own.
        order.products = notTopList
        // Groups the remaining products into ForegroundDish entries, each holding a product and
        // its child list.
        val dishList: List<ForegroundDish> = order.products.foreGroundGroupByComb(order.products.filterSingleAndCombNotRemove(newBaseCombineList))
        val prtProductList = ArrayList<PRTProduct>()
        val ticketList = ArrayList<PRTKitchenCellBean>()
        val subProductList = ArrayList<PRTProduct>()
        // Policy 1 never splits by quantity, so every cell here is built with split = false.
        if (combinePolicy == 1) {//单菜
            // 子菜、套餐、配菜平铺打印
            if (printAllSubdish == null || printAllSubdish != 1) {
                // Counts cells from 1 upward across all dishes. The number later becomes the
                // "n/total" page label.
                var indexNumber = 0
                for (list in dishList) {
                    subProductList.clear()
                    prtProductList.clear()
                    // A dish with no children gets one cell containing only itself.
                    if (PRTUtil.isEmpty(list.child)) {
                        subProductList.add(list.product)
                        order.products = subProductList
                        newOrder.revertGroupMeal(order.products, list.product)
                        indexNumber++
                        val kitchenCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                        ticketList.add(kitchenCellBean)
                    } else {
                        // With children and isPrintAllSubdish not 1, each child gets its own cell
                        // paired with its parent. A parent with 3 children yields 3 cells.
                        list.product.let { parentPro ->
                            list.child.forEach { childPro ->
                                prtProductList.clear()
                                subProductList.clear()
                                subProductList.add(parentPro)
                                subProductList.add(childPro)
                                order.products = subProductList
                                newOrder.revertGroupMeal(order.products, parentPro)
                                indexNumber++
                                val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                                ticketList.add(kitchenCellBean1)
                            }
                        }
                    }
                }
            } else {
                //子菜、配菜、单品跟随主菜，其他平铺
                var indexNumber = 0
                // When isPrintAllSubdish is 1, each dish yields exactly one cell, with the parent
                // and all of its children together.
                for (list in dishList) {
                    subProductList.clear()
                    if (PRTUtil.isEmpty(list.child)) {
                        subProductList.add(list.product)
                        order.products = subProductList
                        newOrder.revertGroupMeal(order.products, list.product)
                        indexNumber++
                        val kitchenCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                        ticketList.add(kitchenCellBean)
                    } else {
                        // The parent comes first, followed by all of its children, in one cell.
                        subProductList.add(list.product)
                        subProductList.addAll(list.child)
                        order.products = subProductList
                        newOrder.revertGroupMeal(order.products, list.product)
                        indexNumber++
                        val kitchenCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                        ticketList.add(kitchenCellBean)
                    }
                }
            }
        } else if (combinePolicy == 2) {//子菜
            // Policy 2 splits dishes by quantity whenever canSplit allows. Cells that come from a
            // split are built with split = true.
            if (printAllSubdish == null || printAllSubdish != 1) {
                //子菜、配菜平铺打印
                var indexNumber = 0
                for (list in dishList) {
                    prtProductList.clear()
                    subProductList.clear()
                    if (PRTUtil.isEmpty(list.child)) {
                        // A splittable product with no children yields one cell per piece returned
                        // by the split. Otherwise it gets a single cell with split = false.
                        if (list.product.canSplit()) {

                            val splitList = when {
                                // Children of a type 12 or 13 parent use groupSplit with both
                                // their own quantity and the parent's quantity. Any other product
                                // uses split on its own quantity.
                                newBaseCombineList.contains(list.product.productInfo.parentUuid) -> list.product.groupSplit(list.product.productInfo.quantity, poolcombineInfo[list.product.productInfo.parentUuid]!!.quantity)
                                else -> list.product.split(list.product.productInfo.quantity)
                            }
                            splitList.forEach { splitProduct ->
                                prtProductList.clear()
                                subProductList.clear()
                                prtProductList.add(splitProduct)
                                order.products = prtProductList
                                newOrder.revertGroupMeal(order.products, splitProduct)
                                indexNumber++
                                val kChildCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, true)
                                ticketList.add(kChildCellBean)
                            }
                        } else {
                            subProductList.add(list.product)
                            order.products = subProductList
                            newOrder.revertGroupMeal(order.products, list.product)
                            indexNumber++
                            val kitchenCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                            ticketList.add(kitchenCellBean)
                        }
                    } else {
                        list.product.let { parentPro ->
                            if (parentPro.canSplit()) {
                                val splitParentList = when {
                                    // The whole group is split. Each resulting ForegroundDish then
                                    // yields one cell per child, pairing that split parent with
                                    // the child.
                                    newBaseCombineList.contains(list.product.productInfo.parentUuid) -> list.groupSplit(poolcombineInfo[list.product.productInfo.parentUuid]!!.quantity)
                                    else -> list.split()
                                }
                                splitParentList.forEach { p ->
                                    val parentPro = p.product
                                    p.child.forEach { childPro ->
                                        prtProductList.clear()
                                        subProductList.clear()
                                        prtProductList.add(parentPro)
                                        prtProductList.add(childPro)
                                        order.products = prtProductList
                                        newOrder.revertGroupMeal(order.products, parentPro)
                                        indexNumber++
                                        val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, true)
                                        ticketList.add(kitchenCellBean1)
                                    }
                                }
                            } else {
                                list.product.let { parentPro ->
                                    list.child.forEach { childPro ->
                                        prtProductList.clear()
                                        subProductList.clear()
                                        prtProductList.add(parentPro)
                                        prtProductList.add(childPro)
                                        order.products = prtProductList
                                        newOrder.revertGroupMeal(order.products, parentPro)
                                        indexNumber++
                                        val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                                        ticketList.add(kitchenCellBean1)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //子菜、配菜、单品跟随主菜，其他平铺
                var indexNumber = 0
                // isPrintAllSubdish is 1 under policy 2: a split group yields one cell per split
                // piece, with the parent and all its children. An unsplittable group yields a
                // single cell.
                for (list in dishList) {
                    prtProductList.clear()
                    subProductList.clear()
                    if (PRTUtil.isEmpty(list.child)) {
                        if (list.product.canSplit()) {
                            val splitList = when {
                                newBaseCombineList.contains(list.product.productInfo.parentUuid) -> list.product.groupSplit(list.product.productInfo.quantity, poolcombineInfo[list.product.productInfo.parentUuid]!!.quantity)
                                else -> list.product.split(list.product.productInfo.quantity)
                            }
                            splitList.forEach { splitProduct ->
                                prtProductList.clear()
                                subProductList.clear()
                                prtProductList.add(splitProduct)
                                order.products = prtProductList
                                newOrder.revertGroupMeal(order.products, splitProduct)
                                indexNumber++
                                val kChildCellBean = initWakeUpBean(printType, indexNumber, docTemplate, order, true)
                                ticketList.add(kChildCellBean)
                            }
                        } else {
                            prtProductList.add(list.product)
                            order.products = prtProductList
                            newOrder.revertGroupMeal(order.products, list.product)
                            indexNumber++
                            val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                            ticketList.add(kitchenCellBean1)
                        }
                    } else if (list.product.canSplit()) {
                        // The same choice as above: groupSplit with the type 12 or 13 parent's
                        // quantity when the parent is known, otherwise split on the group itself.
                        var splitList: List<ForegroundDish>?
                        if (newBaseCombineList.contains(list.product.productInfo.parentUuid)) {
                            splitList = list.groupSplit(poolcombineInfo[list.product.productInfo.parentUuid]!!.quantity)
                        } else {
                            splitList = list.split()
                        }
                        // prtProductList is one shared list, cleared and refilled for each cell.
                        // initWakeUpBean must therefore finish building the bean before the next
                        // iteration clears the list.
                        splitList.forEach { p ->
                            prtProductList.clear()
                            prtProductList.add(p.product)
                            prtProductList.addAll(p.child)
                            order.products = prtProductList
                            // Only this branch empties the copy's mModBeforePRTProductList before
                            // building the cell.
                            order.mModBeforePRTProductList.clear()
                            newOrder.revertGroupMeal(order.products, p.product)
                            indexNumber++
                            val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, true)
                            ticketList.add(kitchenCellBean1)
                        }
                    } else {
                        prtProductList.add(list.product)
                        prtProductList.addAll(list.child)
                        order.products = prtProductList
                        newOrder.revertGroupMeal(order.products, list.product)
                        indexNumber++
                        val kitchenCellBean1 = initWakeUpBean(printType, indexNumber, docTemplate, order, false)
                        ticketList.add(kitchenCellBean1)
                    }
                }
            }
        }
        // Each cell gets an indexNumber of 1 or more from the counters above, so every cell gets a
        // label. With 3 cells the labels are "1/3", "2/3" and "3/3".
        val total = ticketList.size
        ticketList.forEach { t ->
            if (t.indexNumber != 0) {
                // The label uses the total number of cells across all dishes, not the count within
                // one dish.
                t.pageIndex = "${t.indexNumber}/$total"
            }
            // Each cell is staged printCount times in a row. 3 cells with printCount 2 give 6
            // tickets, ordered 1, 1, 2, 2, 3, 3.
            for (i in 0..printCount - 1) {
                tempTicketList.add(PRTCustomTicketFactory.initNoticeTicket(t, ticketPoint, ticketName()))
            }
        }
    }


    /**
     * 生成KitchenCellBean,此处不在只考虑单品、套餐，请确保其他逻辑生成的product属于同一类型
     */
    private fun initWakeUpBean(printType: Int, index: Int, docTemplate: PRTTicketDocument, order: PRTKitchenOrder, split: Boolean = false): PRTKitchenCellBean {
        // Builds one cell bean from whatever products the order holds at call time, using the
        // WAKEUP type and the caller's printType.
        val ticketType = TicketTypeEnum.WAKEUP
        val ticketOriginData = PRTCustomTicketFactory.initKitchenOriginData(ticketType, printType, false, order, docTemplate)
        // The split flag is set on the origin data before conversion, so the converter sees
        // whether this cell came from a quantity split.
        ticketOriginData.isSplit = split
        val bean: PRTKitchenCellBean = PRTRemindBeanFactory(ticketOriginData).convert()
        //做法需要转化成大类
        var middleCategories = bean.middleCategories
        // Stores the 1-based counter that becomes the page label at the end of
        // dealOneDishOnePaper.
        bean.indexNumber = index
        return bean
    }

    /**
     * The name depends on entity.isCancelAction, so it must not be called before generateTicket
     * assigns entity. It appears in the logs and is passed to every notice ticket created here.
     */
    override fun ticketName(): String {
        return PRTUtil.getString(if (entity.isCancelAction) R.string.print_kitchen_cancel_wakeup_ticket else R.string.print_kitchen_wakeup_ticket)
    }
}
