/*
 * Builds kitchen reminder tickets for a batch of orders and sends them to print. generateTicket
 * parses the JSON payload into the kitchen entity and runs the REMIND pre-check. It then walks
 * every order in prtOrderList and every outlet in packTicketPointList, giving each outlet its own
 * deep copy of the order, narrowed to the products that outlet handles. Tickets for one outlet
 * collect in the shared tempTicketList and move to ticketList only when that outlet finishes
 * without an exception, and a status code per order and outlet is recorded through
 * putSinglePartCallBack. The outlet's REMIND document decides whether it prints one combined
 * ticket, one ticket per dish, or both, each repeated documentPrintCount times.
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
 * 拆单类小票 提醒票工厂,不针对CellBean排序返回多个票据
 */
class DinnerRemindFactory : BaseBatchKitchenTicketFactory() {
    /**
     * Runs in a fixed order: parse, pre-check, build every ticket into ticketList, flag the
     * tickets, then print once for the whole batch. If the pre-check fails it returns before
     * anything is built, so nothing is printed.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        PLog.d("PRT_LogData", "${ticketName()},接收到打印数据--->${content}")

        // The parsed entity is stored in the inherited field rather than a local, so the pre-check
        // below and the inherited order and outlet lists work from this payload.
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java)
        // The final true and the REMIND type are passed on to the shared kitchen pre-check. A
        // false result ends the call with only a log line.
        if (!onPreCheckListener.onPreKitchenCheck(entity, TicketTypeEnum.REMIND, true)) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验出错不打印直接返回")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验正常")
        // Fills ticketList for all orders; needPrintDish must be set after this call, because only
        // then are all the tickets in the list.
        splitOrder()
        // 强制打印菜品
        ticketList.forEach {
            (it as DinnerNoticeTicket).needPrintDish = true
        }
        // ticketList holds the tickets for every order and outlet together, so they are handed to
        // doPrint in one call.
        doPrint(ticketList)
    }

    /**
     * 拆单主逻辑
     */
    private fun splitOrder() {
        // Orders are handled one after another, and their tickets append to the same ticketList in
        // order.
        for (newOrder in prtOrderList) {
            generateRemindTicket(newOrder)
        }
    }

    /**
     * Whatever type and message come in, the template is loaded with the KITCHENCELL code instead,
     * and false is returned.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryDocTemplates(TicketTypeEnum.KITCHENCELL.code)
        return false
    }

    /**
     * Per-outlet buffer shared by generateRemindTicket and dealOneDishOnePaper. It is cleared at
     * the start of each outlet and copied into ticketList only after that outlet's tickets are all
     * built, so an exception partway through leaves no half-built set in ticketList.
     */
    private val tempTicketList = ArrayList<AbstractTicket>()

    /**
     * 拆单逻辑
     */
    private fun generateRemindTicket(newOrder: PRTKitchenOrder) {
        // An empty order yields no tickets and records no outlet status.
        if (isEmptyOrder(newOrder)) return
        PLog.d("PRT_LogData", "${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},拆单开始")

        val orderId = newOrder.orderInfo.id
        val ticketTypeEnum = TicketTypeEnum.REMIND
        // Each outlet is processed on its own: every early exit below is a continue, so one
        // outlet's failure does not stop the next.
        for (ticketPoint in packTicketPointList.ticketPoints) {
            try {
                tempTicketList.clear()
                // A fresh deep copy per outlet, because the steps below overwrite
                // tempOrder.products with the outlet's subset and combine it. Working on newOrder
                // directly would shrink the product list seen by later outlets.
                val tempOrder = PRTJsonUtil.deepCopyObject(newOrder, PRTKitchenOrder::class.java)
                PLog.d(
                    "PRT_LogData",
                    ("${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name}")
                )
                // An outlet without a receipt printer records -10 in the else branch and builds
                // nothing.
                if (PrintUtils.hasReceiptPrinter(ticketPoint)) {
                    // Orders whose businessType is 15 skip the table check. For any other order
                    // the outlet must be configured for the order's table, or -11 is recorded and
                    // the outlet is skipped.
                    if (
                        tempOrder.orderInfo.businessType != 15 &&
                        !PRTSplitOrderUtil.tableConfig(
                            tempOrder.tableId(),
                            ticketPoint
                        )
                    ) {
                        PLog.e(
                            "PRT_LogData",
                            ("${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},桌台未配置")
                        )
                        this.putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -11
                        )
                        continue
                    }

                    // Keeps only the products this outlet is configured to make; the true flag is
                    // passed straight to productConfig.
                    val makeTicketProducts =
                        PRTSplitOrderUtil.productConfig(
                            true,
                            tempOrder.products,
                            ticketPoint
                        )
                    // The print state is updated before the emptiness check, so it is applied even
                    // when the list turns out empty.
                    updateDishPrintState(makeTicketProducts, 1)
                    if (PRTUtil.isEmpty(makeTicketProducts)) {
                        PLog.e(
                            "PRT_LogData",
                            ("${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},菜品未配置")
                        )
                        this.putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -12
                        )
                        continue
                    }
                    // From here on, the copy holds only this outlet's products, and the combined
                    // ticket and the per-dish tickets are both built from this reduced list.
                    tempOrder.products = makeTicketProducts
                    val ticketDocuments = ticketPoint.ticketDocuments
                    var documentTemplate: PRTTicketDocument? = null

                    // The first document whose type code matches REMIND is used; later matches are
                    // ignored.
                    for (ticketDocument in ticketDocuments) {
                        if (ticketTypeEnum.code == ticketDocument.ticketTypeCode) {
                            documentTemplate = ticketDocument
                            break
                        }
                    }

                    // An outlet with no REMIND document is skipped without recording any status
                    // code.
                    if (documentTemplate == null) {
                        continue
                    }

                    // Combining happens on the per-outlet copy before the combined bean is built,
                    // and dealOneDishOnePaper receives this combined copy too.
                    tempOrder.productCombine()
                    // Builds the source data for the combined ticket with print type -7 and the
                    // false flag; initRemindBean passes the same false flag for the per-dish
                    // tickets.
                    val originData = PRTCustomTicketFactory.initKitchenOriginData(
                        ticketTypeEnum,
                        -7,
                        false,
                        tempOrder,
                        documentTemplate
                    )
                    // A null bean records -13 and skips the outlet, so no ticket is built from a
                    // missing bean.
                    val kitchenCellBean = PRTRemindBeanFactory(originData).convert()
                    if (kitchenCellBean == null) {
                        this.putSinglePartCallBack(
                            orderId,
                            ticketPoint,
                            PrintConfigNameEnum.TICKET_OUTLET_NAME,
                            -13
                        )
                        continue
                    }
                    // -15 is recorded before any ticket is created, so an outlet whose
                    // isSingleDish is not 1, 2 or 3 still records -15 while adding no tickets.
                    this.putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -15
                    )
                    // With isSingleDish 1, only the combined ticket prints, documentPrintCount
                    // times; for example, a count of 2 gives two identical combined tickets.
                    if (documentTemplate.isSingleDish == 1) {
                        PLog.d(
                            "PRT_LogData",
                            "${ticketName()},orderNum:${newOrder.orderInfo.tradeNo},当前出票口:${ticketPoint.name},一纸多菜"
                        )
                        for (index in 0 until documentTemplate.documentPrintCount) {
                            tempTicketList.add(
                                PRTCustomTicketFactory.initNoticeTicket(kitchenCellBean, ticketPoint, ticketName())
                            )
                        }
                    } else if (documentTemplate.isSingleDish == 3) {
                        // 一纸一菜打印份数
                        PLog.d(
                            "PRT_LogData",
                            "${ticketName()},orderNum:${newOrder.orderInfo.tradeNo},当前出票口:${ticketPoint.name},一纸多菜和一纸一菜"
                        )
                        // With isSingleDish 3, the combined ticket copies are added first and the
                        // per-dish tickets follow, so in ticketList the combined ones come before
                        // the per-dish ones.
                        for (index in 0 until documentTemplate.documentPrintCount) {
                            tempTicketList.add(
                                PRTCustomTicketFactory.initNoticeTicket(kitchenCellBean, ticketPoint, ticketName())
                            )
                        }
                        // The per-dish page numbers counted inside dealOneDishOnePaper cover only
                        // the per-dish tickets, not the combined copies added just above.
                        dealOneDishOnePaper(-7, tempOrder, ticketPoint, documentTemplate.documentPrintCount)
                    } else if (documentTemplate.isSingleDish == 2) {
                        PLog.d(
                            "PRT_LogData",
                            "${ticketName()},orderNum:${newOrder.orderInfo.tradeNo},当前出票口:${ticketPoint.name},一纸一菜"
                        )
                        // With isSingleDish 2, only the per-dish tickets print.
                        dealOneDishOnePaper(-7, tempOrder, ticketPoint, documentTemplate.documentPrintCount)
                    }
                    // Reached only when every step for this outlet finished, so this is the one
                    // place where an outlet's tickets join the batch.
                    ticketList.addAll(tempTicketList)
                } else {
                    // The -10 code is recorded for outlets that reach this branch because they
                    // have no receipt printer.
                    PLog.e(
                        "PRT_LogData",
                        ("${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},打印机未配置")
                    )
                    this.putSinglePartCallBack(
                        orderId,
                        ticketPoint,
                        PrintConfigNameEnum.TICKET_OUTLET_NAME,
                        -10
                    )
                }
            } catch (e: Exception) {
                // A failure is logged and the loop moves on to the next outlet. The failed outlet
                // is reported with the build-failure code, replacing a -15 already recorded for it,
                // since none of its tickets reached ticketList.
                PLog.e(
                    "PRT_LogData",
                    ("${ticketName()},orderNum: ${newOrder.orderInfo.tradeNo},当前出票口名称为: ${ticketPoint.name},构造票据发生异常:${e.message}")
                )
                mapReturn[orderId]?.returnArray?.remove(ticketPoint.id)
                this.putSinglePartCallBack(
                    orderId,
                    ticketPoint,
                    PrintConfigNameEnum.TICKET_OUTLET_NAME,
                    -13
                )
            }
        }
    }

    /**
     * 单菜单品打印处理
     *
     * @param newOrder      订单数据
     * @param ticketPoint   当前出票口
     * @param printCount    当前出票口打印分数
     */
    private fun dealOneDishOnePaper(printType: Int, newOrder: PRTKitchenOrder, ticketPoint: PRTCashierPoint, printCount: Int) {
        // Works on its own copy, so replacing products for each ticket below does not change the
        // caller's order. newOrder itself is still passed to revertGroupMeal.
        val tempOrder = PRTJsonUtil.deepCopyObject(newOrder, PRTKitchenOrder::class.java)

        var mDocTemplate: PRTTicketDocument? = null
        val ticketDocuments = ticketPoint.ticketDocuments
        // Finds the outlet's REMIND document again to read its combining and sub-dish settings.
        for (item in ticketDocuments) {
            if (TicketTypeEnum.REMIND.code == item.ticketTypeCode) {
                mDocTemplate = item
                break
            }
        }

        // Without a REMIND document, no per-dish tickets are added.
        if (mDocTemplate == null) return

        // combinePolicy picks the branch below: 1 prints each dish as it is, 2 first splits dishes
        // that canSplit allows into smaller portions, and any other value adds no tickets.
        val combinePolicy = mDocTemplate.combinePolicy
        val isPrintAllSubdish = mDocTemplate.isPrintAllSubdish

        // The uuids and info of type 12 and 13 products are saved before those products are
        // removed, so the split branches can still find a child's parent quantity.
        val pidList = ArrayList<String>()
        val tempMap = HashMap<String, PRTProductInfo>()

        // The map and the uuid list are filled together, so tempMap has an entry for every uuid in
        // pidList, and the later tempMap lookups behind pidList.contains find a value.
        for (product in tempOrder.products) {
            if (product.productInfo.type == 12 || product.productInfo.type == 13) {
                pidList.add(product.productInfo.uuid) // 保留父级品项id
                tempMap[product.productInfo.uuid] = product.productInfo
            }
        }
        // 处理下套餐品项 只走子品--套餐不做处理
        tempOrder.products =
            tempOrder.products.filter { it.productInfo.type != 12 && it.productInfo.type != 13 }
        // Groups the remaining products into foreground dishes, each with a product and its child
        // list; pidList is passed so the filter can see which parents were removed.
        val foreGroundDishes =
            tempOrder.products.foreGroundGroupByComb(tempOrder.products.filterSingleAndCombNotRemove(pidList))

        val ticketDishes = ArrayList<PRTProduct>()
        val kitchenCellBeanList = ArrayList<PRTKitchenCellBean>()
        val singlePRTProductList = ArrayList<PRTProduct>()
        // In every branch, number starts at 0 and goes up by one for each bean, so beans are
        // numbered 1, 2, 3, and so on, in the order they are created.
        when (combinePolicy) {
            1 -> {
                // 不打印套餐子品
                if (isPrintAllSubdish != 1) {
                    // For example, a plain dish followed by a parent with two children gives three
                    // beans: the plain dish as 1, then parent plus first child as 2, and parent
                    // plus second child as 3.
                    var number = 0
                    foreGroundDishes.forEach { foreGroundDish ->
                        singlePRTProductList.clear()
                        ticketDishes.clear()
                        if (PRTUtil.isEmpty(foreGroundDish.child)) {
                            ticketDishes.add(foreGroundDish.product)
                            tempOrder.products = ticketDishes
                            revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                            number += 1
                            kitchenCellBeanList.add(
                                initRemindBean(
                                    printType,
                                    number,
                                    mDocTemplate,
                                    tempOrder
                                )
                            )
                        } else {
                            // When sub-dishes are not printed together, each child gets its own
                            // ticket, which repeats the parent with that one child.
                            val parentReal = foreGroundDish.product
                            val childList = foreGroundDish.child
                            childList.forEach { childData ->
                                singlePRTProductList.clear()
                                ticketDishes.clear()
                                ticketDishes.add(parentReal)
                                ticketDishes.add(childData)
                                tempOrder.products = ticketDishes
                                revertGroupMeal(newOrder, tempOrder.products, parentReal)
                                number += 1
                                kitchenCellBeanList.add(
                                    initRemindBean(
                                        printType,
                                        number,
                                        mDocTemplate,
                                        tempOrder
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // 打印套餐子品
                    var number = 0
                    // When sub-dishes are printed together, a dish with children makes one ticket
                    // that holds the parent followed by all of its children.
                    foreGroundDishes.forEach { foreGroundDish ->
                        ticketDishes.clear()
                        singlePRTProductList.clear()
                        if (PRTUtil.isEmpty(foreGroundDish.child)) {
                            ticketDishes.add(foreGroundDish.product)
                            tempOrder.products = ticketDishes
                            revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                            number += 1
                            kitchenCellBeanList.add(
                                initRemindBean(
                                    printType,
                                    number,
                                    mDocTemplate,
                                    tempOrder
                                )
                            )
                        } else {
                            // The parent comes first and its children follow, in list order.
                            ticketDishes.add(foreGroundDish.product)
                            ticketDishes.addAll(foreGroundDish.child)
                            tempOrder.products = ticketDishes
                            revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                            number += 1
                            kitchenCellBeanList.add(
                                initRemindBean(
                                    printType,
                                    number,
                                    mDocTemplate,
                                    tempOrder
                                )
                            )
                        }
                    }
                }
            }
            // The same layouts as policy 1, except that dishes allowed by canSplit are first split
            // by quantity and their beans are marked as split.
            2 -> {
                // 不打印套餐子品
                if (isPrintAllSubdish != 1) {
                    var number = 0
                    foreGroundDishes.forEach { foreGroundDish ->
                        ticketDishes.clear()
                        singlePRTProductList.clear()
                        if (PRTUtil.isEmpty(foreGroundDish.child)) {
                            // 切分
                            if (foreGroundDish.product.canSplit()) {
                                // A dish whose parent uuid is in pidList belongs to a removed type
                                // 12 or 13 parent, so groupSplit also gets that parent's quantity.
                                // Other dishes are split by their own quantity alone.
                                val splitList =
                                    if (pidList.contains(foreGroundDish.product.productInfo.parentUuid)) {
                                        foreGroundDish.product.groupSplit(
                                            foreGroundDish.product.productInfo.quantity,
                                            tempMap[foreGroundDish.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        foreGroundDish.product.split(
                                            foreGroundDish.product.productInfo.quantity
                                        )
                                    }
                                // Each split portion becomes its own ticket and takes the next
                                // number.
                                splitList.forEach { product2 ->
                                    ticketDishes.clear()
                                    singlePRTProductList.clear()
                                    ticketDishes.add(product2)
                                    tempOrder.products = ticketDishes
                                    revertGroupMeal(newOrder, tempOrder.products, product2)
                                    number += 1
                                    kitchenCellBeanList.add(
                                        initRemindBean(
                                            printType,
                                            number,
                                            mDocTemplate,
                                            tempOrder,
                                            true
                                        )
                                    )
                                }
                            } else {
                                // Dishes that cannot be split are printed whole, as in policy 1,
                                // without the split flag.
                                ticketDishes.clear()
                                singlePRTProductList.clear()
                                ticketDishes.add(foreGroundDish.product)
                                tempOrder.products = ticketDishes
                                revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                                number += 1
                                kitchenCellBeanList.add(
                                    initRemindBean(
                                        printType,
                                        number,
                                        mDocTemplate,
                                        tempOrder
                                    )
                                )
                            }
                        } else {
                            // A dish with children is split as a whole group, so each portion
                            // keeps its own parent and child list.
                            if (foreGroundDish.product.canSplit()) {
                                // The same parent quantity rule as for single dishes: groupSplit
                                // is used only when the group's parent uuid is in pidList.
                                val splitList =
                                    if (pidList.contains(foreGroundDish.product.productInfo.parentUuid)) {
                                        foreGroundDish.groupSplit(
                                            tempMap[foreGroundDish.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        foreGroundDish.split()
                                    }
                                // Each split portion makes one ticket per child, each holding that
                                // portion's parent and one child.
                                splitList.forEach { foreGroundDish2 ->
                                    val parentReal = foreGroundDish2.product
                                    val childList = foreGroundDish2.child
                                    childList.forEach { childData ->
                                        ticketDishes.clear()
                                        singlePRTProductList.clear()

                                        ticketDishes.add(parentReal)
                                        ticketDishes.add(childData)

                                        tempOrder.products = ticketDishes
                                        revertGroupMeal(
                                            newOrder,
                                            tempOrder.products,
                                            parentReal
                                        )
                                        number += 1
                                        kitchenCellBeanList.add(
                                            initRemindBean(
                                                printType,
                                                number,
                                                mDocTemplate,
                                                tempOrder,
                                                split = true
                                            )
                                        )
                                    }
                                }
                            } else {
                                // An unsplittable group prints parent plus one child per ticket,
                                // as in policy 1.
                                val parent = foreGroundDish.product
                                foreGroundDish.child.forEach { fg ->
                                    ticketDishes.clear()
                                    singlePRTProductList.clear()
                                    ticketDishes.add(parent)
                                    ticketDishes.add(fg)
                                    tempOrder.products = ticketDishes
                                    revertGroupMeal(newOrder, tempOrder.products, parent)
                                    number += 1
                                    kitchenCellBeanList.add(
                                        initRemindBean(
                                            printType,
                                            number,
                                            mDocTemplate,
                                            tempOrder
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // 打印套餐子品
                    var number = 0
                    // Splitting as in the branch above, but a group with children prints parent
                    // and all children on one ticket per portion.
                    foreGroundDishes.forEach { foreGroundDish ->
                        ticketDishes.clear()
                        singlePRTProductList.clear()
                        if (PRTUtil.isEmpty(foreGroundDish.child)) {
                            // A dish with no children is split and printed one portion per ticket,
                            // as in the other policy 2 branch.
                            if (foreGroundDish.product.canSplit()) {
                                val splitList =
                                    if (pidList.contains(foreGroundDish.product.productInfo.parentUuid)) {
                                        foreGroundDish.product.groupSplit(
                                            foreGroundDish.product.productInfo.quantity,
                                            tempMap[foreGroundDish.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        foreGroundDish.product.split(
                                            foreGroundDish.product.productInfo.quantity
                                        )
                                    }

                                splitList.forEach {
                                    ticketDishes.clear()
                                    singlePRTProductList.clear()
                                    ticketDishes.add(it)
                                    tempOrder.products = ticketDishes
                                    revertGroupMeal(newOrder, tempOrder.products, it)
                                    number += 1
                                    kitchenCellBeanList.add(
                                        initRemindBean(
                                            printType,
                                            number,
                                            mDocTemplate,
                                            tempOrder,
                                            split = true
                                        )
                                    )
                                }
                            } else {
                                ticketDishes.clear()
                                singlePRTProductList.clear()
                                ticketDishes.add(foreGroundDish.product)
                                tempOrder.products = ticketDishes
                                revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                                number += 1
                                kitchenCellBeanList.add(
                                    initRemindBean(
                                        printType,
                                        number,
                                        mDocTemplate,
                                        tempOrder
                                    )
                                )
                            }
                        } else {
                            // Splitting works the same way as in the branch above; only how
                            // children are laid out on the page differs.
                            if (foreGroundDish.product.canSplit()) {
                                // 同理拆分套餐
                                val splitList =
                                    if (pidList.contains(foreGroundDish.product.productInfo.parentUuid)) {
                                        foreGroundDish.groupSplit(
                                            tempMap[foreGroundDish.product.productInfo.parentUuid]!!.quantity
                                        )
                                    } else {
                                        foreGroundDish.split()
                                    }
                                // Each portion prints its parent followed by all of its children
                                // on one ticket.
                                splitList.forEach {
                                    ticketDishes.clear()
                                    ticketDishes.add(it.product)
                                    ticketDishes.addAll(it.child)
                                    tempOrder.products = ticketDishes
                                    // Only this branch clears mModBeforePRTProductList on the copy
                                    // before the bean is built.
                                    tempOrder.mModBeforePRTProductList.clear()
                                    revertGroupMeal(newOrder, tempOrder.products, it.product)
                                    number += 1
                                    kitchenCellBeanList.add(
                                        initRemindBean(
                                            printType,
                                            number,
                                            mDocTemplate,
                                            tempOrder,
                                            split = true
                                        )
                                    )
                                }
                            } else {
                                // Nothing is split here: the whole group prints on one ticket.
                                ticketDishes.add(foreGroundDish.product)
                                ticketDishes.addAll(foreGroundDish.child)
                                tempOrder.products = ticketDishes
                                revertGroupMeal(newOrder, tempOrder.products, foreGroundDish.product)
                                number += 1
                                kitchenCellBeanList.add(
                                    initRemindBean(
                                        printType,
                                        number,
                                        mDocTemplate,
                                        tempOrder
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // The total counts only the per-dish beans built here. With three beans, the pages read
        // 1/3, 2/3 and 3/3.
        val totalIndex = kitchenCellBeanList.size
        kitchenCellBeanList.forEach { kitchenCellBean ->
            if (kitchenCellBean.indexNumber != 0) {
                kitchenCellBean.pageIndex = "${kitchenCellBean.indexNumber}/$totalIndex"
            }
            // 打印份数
            for (index in 0 until printCount) {
                // Copies of each bean are added next to each other, so with two beans and a
                // printCount of 2 the order is 1/2, 1/2, 2/2, 2/2; a printCount of 0 adds none.
                tempTicketList.add(PRTCustomTicketFactory.initNoticeTicket(kitchenCellBean, ticketPoint, ticketName()))
            }
        }
    }

    /**
     * Builds one per-dish bean from an order that already holds just that ticket's products. It
     * stamps the isSplit flag and the sequence number, which the page numbering in
     * dealOneDishOnePaper reads.
     */
    private fun initRemindBean(
        printType: Int,
        numberIndex: Int,
        mDocTemplate: PRTTicketDocument,
        newOrder: PRTKitchenOrder,
        split: Boolean = false
    ): PRTKitchenCellBean {
        val originData = PRTCustomTicketFactory.initKitchenOriginData(
            TicketTypeEnum.REMIND,
            printType,
            false,
            newOrder,
            mDocTemplate
        )
        // Set before convert so the converter sees whether this ticket is a split portion.
        originData.isSplit = split
        return PRTRemindBeanFactory(originData).convert().let { bean ->
            bean.apply {
                bean.middleCategories
            }
            // indexNumber feeds the "n/total" page string; it is set here because the total is
            // known only after all beans exist.
            bean.indexNumber = numberIndex
            bean
        }
    }

    /**
     * Used in every log line and passed to each notice ticket; the non-null assertion throws if
     * the string lookup returns null.
     */
    override fun ticketName(): String {
        return PRTUtil.getString(R.string.print_kitchen_remind_ticket)!!
    }
}
