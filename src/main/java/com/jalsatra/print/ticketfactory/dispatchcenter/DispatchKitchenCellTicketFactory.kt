/*
 * Turns a dispatch-center kitchen print request into kitchen-cell tickets and hands them to the
 * base class for printing. generateTicket parses the JSON into the shared entity, runs the
 * pre-check with the shop ids of all orders, calls splitOrder and then prints whatever ticketList
 * holds. generateCustomTicket handles one order per call: for each ticket point it filters the
 * dishes on a deep copy, builds a whole-order ticket and/or one label per dish or split portion
 * through dealOneDishOnePaper, and reports each point's outcome with putSinglePartCallBack.
 * Tickets for a point collect in tempTicketList and move into ticketList only after that point is
 * fully built, so the buffer is cleared before each point.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTProductInfo
import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTKitchenEntity
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicket
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.foreground.ForegroundDish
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
import com.jalsatra.print.util.productCombine
import com.jalsatra.print.util.split
import com.jalsatra.print.util.splitModifyPreClear

/**
 * 调度中心堂口单出票
 */
class DispatchKitchenCellTicketFactory : DispatchBaseKitchenTicketFactory() {

    /**
     * Per-ticket-point buffer: cleared at the start of each point in generateCustomTicket, filled
     * by the whole-order path and by dealOneDishOnePaper, then appended to ticketList in one step.
     * If building a point throws, its partial contents never reach ticketList and are discarded at
     * the next clear.
     */
    private val tempTicketList: MutableList<AbstractTicket> = ArrayList()
    /**
     * Entry point for one print request. The entity is assigned first because the pre-check
     * receives it and initCellBean and initCustomTicket later read entity.isReprint; nothing is
     * printed when the pre-check rejects the request.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        entity = GsonUtil.jsonToObject(content, PRTKitchenEntity::class.java)
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始进行实体转换--->" + content)

        PLog.d("PRT_LogData", ticketName() + ",实体转换完成")
        // Collects one shop id per kitchen order, duplicates included, so the pre-check sees every
        // shop the request touches; a null order list gives an empty id list rather than an error.
        val dispatchTradeList = entity.kitchenOrderList
        val shopIds: MutableList<Long> = ArrayList()
        if (dispatchTradeList != null) {
            for (dispatchTrade in dispatchTradeList) {
                shopIds.add(dispatchTrade.orderInfo.shopId)
            }
        }
        // A copy of the id list is passed, so the listener cannot change shopIds here; a false
        // result ends the request before splitOrder and doPrint run.
        if (!onPreCheckListener.onPreDispatchCenterTicketCheck(entity, TicketTypeEnum.KITCHENCELL, ArrayList(shopIds))) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验出错,直接不打印进行返回")
            return
        }

        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")
        PLog.d("PRT_LogData", ticketName() + ",配置的票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        // ticketList is printed as it stands once splitOrder returns; in this class it is only
        // appended to, at the end of each ticket point in generateCustomTicket.
        splitOrder()
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumBuilder + "所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size)
        doPrint(ticketList)
    }

    /**
     * Builds the tickets of one order for every ticket point. reprintType -2 is the modify case,
     * whose before-modify dishes are kept and later split into add, return and current parts; any
     * other value clears them. Each point is reported through putSinglePartCallBack: -10 when no
     * receipt printer is set, -5 when the point does not serve the order's shop, -12 when no dish
     * is configured for it, -13 when the built entity is null or has nothing to print, and -15
     * once printing goes ahead.
     */
    override fun generateCustomTicket(dishTrade: PRTKitchenOrder, reprintType: Int) {
        if (isEmptyOrder(dishTrade)) {
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",拆单开始")
        PrintUtils.deleteQuantityZeroProduct(dishTrade)
        val orderId = dishTrade.orderInfo.id
        val ticketTypeEnum = TicketTypeEnum.KITCHENCELL
        for (ticketPoint in packTicketPointList.ticketPoints) {
            try {
                tempTicketList.clear()
                // Each ticket point works on its own deep copy because the filtering below
                // overwrites the copy's product lists; filtering the shared order instead would
                // hide dishes from every later point.
                val dispatchTrade = PRTJsonUtil.deepCopyObject(dishTrade, PRTKitchenOrder::class.java)
                //未配置打印机，直接跳过当前打印机的打印
                if (!PrintUtils.hasReceiptPrinter(ticketPoint as PRTTicketPoint)) {
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",打印机未配置")
                    // The outcome is reported against the order id and this point, and the loop
                    // moves on, so one unconfigured point never stops the others.
                    putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.TICKET_OUTLET_NAME, -10)
                    continue
                }
                //当前收银点未选择当前订单的店，不进行打印
                if (ticketPoint.dispatchCenterShopIds == null || !ticketPoint.dispatchCenterShopIds.contains(dispatchTrade.orderInfo.shopId)) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + dispatchTrade.orderInfo.tradeNo + ",当前收银点[" + ticketPoint.name + ",未选择当前订单门店，不进行打印")
                    // A null shop-id list on the point is treated like a list that lacks the shop,
                    // so the point is skipped with -5.
                    putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -5)
                    continue
                }
                // Only the first document whose type code is the kitchen-cell code is used; if
                // none matches, the point is still filtered and checked but produces no ticket and
                // no -13 or -15 callback.
                var ticketDocument: PRTTicketDocument? = null
                for (document in ticketPoint.ticketDocuments) {
                    if (ticketTypeEnum.code == document.ticketTypeCode) {
                        ticketDocument = document
                        break
                    }
                }
                //出票口菜品过滤
                val singleComb = PRTSplitOrderUtil.productConfig(true, dispatchTrade.products, ticketPoint)
                // The add, return and modify lists get the same per-point filter as products, so
                // the per-dish passes later only see dishes this point is set up for.
                dispatchTrade.mAddPRTProductList = PRTSplitOrderUtil.productConfig(true, dispatchTrade.mAddPRTProductList, ticketPoint)
                dispatchTrade.mDelPRTProductList = PRTSplitOrderUtil.productConfig(true, dispatchTrade.mDelPRTProductList, ticketPoint)
                dispatchTrade.mModPRTProductList = PRTSplitOrderUtil.productConfig(true, dispatchTrade.mModPRTProductList, ticketPoint)
                //更新菜品的打印状态
                updateDishPrintState(singleComb, 1)
                // Only the filtered main product list decides emptiness, so a point is skipped
                // with -12 even if its add or return lists still hold dishes.
                if (PRTUtil.isEmpty(singleComb)) {
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",当前菜品均未配置")
                    putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.TICKET_OUTLET_NAME, -12)
                    continue
                }
                dispatchTrade.products = singleComb
                // Only the modify case keeps its before-modify dishes, filtered for this point;
                // for every other type they are cleared so no before-modify dish reaches the
                // ticket data.
                if (reprintType == -2) {
                    dispatchTrade.mModBeforePRTProductList = PRTSplitOrderUtil.productConfig(true, dispatchTrade.mModBeforePRTProductList, ticketPoint)
                } else {
                    dispatchTrade.mModBeforePRTProductList.clear()
                }
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",桌台、菜品、打印机条件过滤正常")
                if (ticketDocument !== null) {
                    //组合菜品转换
                    dispatchTrade.productCombine()
                    // The whole-order entity is built once per point, before the layout value is
                    // read, and its emptiness check below applies to every layout, including the
                    // one-dish-per-paper-only layout that never prints it.
                    val data = PRTCustomTicketFactory.initKitchenOriginData(ticketTypeEnum, reprintType, entity.isReprint, dispatchTrade, ticketDocument)
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体开始")
                    val kitchenCellBean = PRTKitchenCellBeanFactory(data).convert()
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体结束--->" + GsonUtil.objectToJson(kitchenCellBean))
                    if (kitchenCellBean != null) {
                        // Nothing is printed for this point when the entity has neither middle
                        // categories nor before-modify categories.
                        if (PRTUtil.isEmpty(kitchenCellBean.middleCategories) && PRTUtil.isEmpty(kitchenCellBean.modifyBeforeCategories)) {
                            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体后,没有需要打印的菜品")
                            putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.TICKET_OUTLET_NAME, -13)
                            continue
                        }
                        // -15 is reported before any ticket is added, so it is sent even if a
                        // later step throws or the layout value matches none of the cases.
                        putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.TICKET_OUTLET_NAME, -15)
                        // 1:一纸多菜，2:一纸一菜，3:一纸多菜和一纸一菜
                        val isSingleDish = ticketDocument.isSingleDish
                        // A null layout or a value other than 1, 2 or 3 adds no ticket for this
                        // point, although -15 has already been reported.
                        if (isSingleDish != null) {
                            if (isSingleDish == 1) {
                                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸多菜")
                                val documentPrintCount = ticketDocument.documentPrintCount
                                // The whole-order ticket is repeated documentPrintCount times,
                                // e.g. a count of 2 adds two identical tickets; a count of 0 or
                                // less adds none.
                                for (index in 0 until documentPrintCount) {
                                    tempTicketList.add(initCustomTicket(kitchenCellBean, ticketPoint, dispatchTrade))
                                }
                            } else if (isSingleDish == 3) {
                                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸多菜和一纸一菜")
                                val documentPrintCount = ticketDocument.documentPrintCount
                                for (index in 0 until documentPrintCount) {
                                    tempTicketList.add(initCustomTicket(kitchenCellBean, ticketPoint, dispatchTrade))
                                }
                                // Layout 3 adds the whole-order copies first and the per-dish
                                // labels after them, so the full ticket precedes the labels in
                                // tempTicketList.
                                dealModifyOneDishOnePaper(reprintType, dispatchTrade, ticketPoint)
                            } else if (isSingleDish == 2) {
                                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸一菜")
                                dealModifyOneDishOnePaper(reprintType, dispatchTrade, ticketPoint)
                            }
                        }
                        // Tickets reach ticketList only here, after every layout of this point has
                        // been built without an exception.
                        ticketList.addAll(tempTicketList)
                    } else {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",生成票据实体出现异常")
                        putSinglePartCallBack(orderId, ticketPoint, PrintConfigNameEnum.TICKET_OUTLET_NAME, -13)
                    }
                }
            } catch (e: Exception) {
                // A failure in one ticket point is only logged; the loop continues with the next
                // point and no further callback is sent for the failed one.
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dishTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",构造票据出现异常--->" + e.message)
            }
        }
    }

    //一纸一菜处理，改操作拆分为加菜、退菜、修改后分别处理
    private fun dealModifyOneDishOnePaper(reprintType: Int, dispatchTrade: PRTKitchenOrder, ticketPoint: PRTCashierPoint) {
        // For a modify the order's lists are first rebuilt in place, and the three passes must run
        // after that because each reads the rebuilt add, return and modify lists. The add and
        // return passes run with modify handling off, so only the -2 pass compares dishes against
        // their before-modify state. Any other reprintType goes through a single pass unchanged.
        if (reprintType == -2) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dispatchTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸一菜,改操作数据拆分")
            splitModifyData(dispatchTrade)
            //处理加菜
            dealOneDishOnePaper(dispatchTrade, ticketPoint, -1)
            //处理退菜
            dealOneDishOnePaper(dispatchTrade, ticketPoint, 2)
            //当前量
            dealOneDishOnePaper(dispatchTrade, ticketPoint, -2)
        } else {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + dispatchTrade.orderInfo.tradeNo + ",当前出票口:" + ticketPoint.name + ",一纸一菜,非改操作数据拆分")
            //除了改以外的其它操作的处理
            dealOneDishOnePaper(dispatchTrade, ticketPoint, reprintType)
        }
    }

    //获取正常数据的一纸一菜
    private fun dealOneDishOnePaper(dispatchTrade: PRTKitchenOrder, ticketPoint: PRTCashierPoint, reprintType: Int) {
        // Works on a deep copy so the product list swaps below leave the caller's order intact.
        // reprintType picks the dishes: -1 uses the add list, 2 the return list, -2 the modify
        // list; any other value keeps products as they are.
        val dispatchTradeUse = PRTJsonUtil.deepCopyObject(dispatchTrade, PRTKitchenOrder::class.java)
        when (reprintType) {
            -1 -> dispatchTradeUse.products = dispatchTradeUse.mAddPRTProductList
            2 -> dispatchTradeUse.products = dispatchTradeUse.mDelPRTProductList
            -2 -> dispatchTradeUse.products = dispatchTradeUse.mModPRTProductList
        }

        //获取堂口单模板配置
        var ticketDocument: PRTTicketDocument? = null
        // The template is looked up again from the point's documents; without one this pass
        // produces no labels.
        for (document in ticketPoint.ticketDocuments) {
            if (TicketTypeEnum.KITCHENCELL.code == document.ticketTypeCode) {
                ticketDocument = document
                break
            }
        }
        if (ticketDocument !== null) {
            // Any combinePolicy other than 1 or 2, null included, produces no labels; any
            // showSubItem other than 1, null included, takes the one-child-per-label branch.
            val combinePolicy = ticketDocument.combinePolicy
            val showSubItem = ticketDocument.isPrintAllSubdish
            // Before-modify dishes are copied out only for a modify and then cleared on the copy,
            // so each label starts empty and receives only the entries matching its own dishes.
            val oldData: MutableList<PRTProduct> = mutableListOf()
            if (reprintType == -2) {
                oldData.addAll(dispatchTradeUse.mModBeforePRTProductList)
            }
            dispatchTradeUse.mModBeforePRTProductList.clear()
            // isModifyOper gates every comparison below: when it is 0, every dish is labelled with
            // no before-modify data and nothing is skipped as unchanged.
            val isModifyOper = if (reprintType == -2) 1 else 0
            // 电子标签列表
            val kitchenCellBeans = mutableListOf<PRTKitchenCellBean>()
            // 电子标签顺序编号 如 1 2 3 4 5
            var labelIndexNum = 0

            // 类型12、13的组合菜品
            val combList: MutableList<String> = ArrayList()
            // Type 12 and 13 dishes are recorded by uuid, with their info kept in foreGroundMap,
            // and then removed from the product list. Both structures are filled in the same loop,
            // so the later foreGroundMap[...]!! lookups always find an entry for a parent uuid
            // that combList contains.
            val foreGroundMap: MutableMap<String, PRTProductInfo> = HashMap()
            for (info in dispatchTradeUse.products) {
                if (12 == info.productInfo.type || 13 == info.productInfo.type) {
                    combList.add(info.productInfo.uuid)
                    foreGroundMap[info.productInfo.uuid] = info.productInfo
                }
            }

            //移除组合菜品
            val dishes = dispatchTradeUse.products.filter {
                12 != it.productInfo.type && 13 != it.productInfo.type
            }.toMutableList()
            dispatchTradeUse.products = dishes

            // Groups the remaining dishes into ForegroundDish items of a main product and its
            // children; every label loop below iterates over these groups.
            val foreGroundDishes = dispatchTradeUse.products.foreGroundGroupByComb(dishes.filterSingleAndCombNotRemove(combList))

            // singleList and modifyBeforeList are reused for every label: each is assigned into
            // dispatchTradeUse and consumed by initCellBean before the next clear, so a label must
            // be built before its lists are reset.
            val singleList: MutableList<PRTProduct> = ArrayList()
            val modifyBeforeList: MutableList<PRTProduct> = ArrayList()
            //组合菜品合并（组合菜品合并:1合并2不合并）
            if (combinePolicy != null && combinePolicy == 1) {
                //分单明细设置(是否打印子项:1是0否)
                if (showSubItem != null && showSubItem == 1) {//打印子项
                    for (dish in foreGroundDishes) {
                        singleList.clear()
                        modifyBeforeList.clear()
                        // A dish with no children gets one label. In a modify it is skipped when a
                        // before-modify match isSame and has an equal quantity, e.g. 2 before and
                        // 2 now gives no label, while 2 before and 3 now gives a label carrying
                        // the old entry.
                        if (PRTUtil.isEmpty(dish.child)) {
                            //无子项
                            singleList.add(dish.product)
                            dispatchTradeUse.products = singleList
                            revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                            if (isModifyOper == 1) {
                                val modifyBefore = dispatchTradeUse.findModifyBefore(dish.product, oldData)
                                val correct = modifyBefore == null || !modifyBefore.isSame(dish.product) || modifyBefore.productInfo.quantity.compareTo(dish.product.productInfo.quantity) != 0
                                if (!correct) {
                                    continue
                                } else {
                                    if (modifyBefore != null) {
                                        modifyBeforeList.add(modifyBefore)
                                    }
                                    dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                }
                            }
                            // labelIndexNum counts only labels actually built, so dishes skipped
                            // as unchanged leave no gap in the numbering.
                            labelIndexNum += 1
                            kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                        } else {
                            //主菜与全部子菜组装在一起
                            singleList.add(dish.product)
                            // A main dish and all its children share one label; in a modify every
                            // member's before-modify match is attached and no unchanged check is
                            // made, so this label is built even when nothing changed.
                            singleList.addAll(dish.child)
                            dispatchTradeUse.products = singleList
                            //清空上次的修改前数据
                            dispatchTradeUse.mModBeforePRTProductList.clear()
                            revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                            if (isModifyOper == 1) {
                                for (pro in singleList) {
                                    //生成之后的修改前集合
                                    val modifyBefore = dispatchTradeUse.findModifyBefore(pro, oldData)
                                    dispatchTradeUse.mModBeforePRTProductList.add(modifyBefore)
                                }
                            }
                            labelIndexNum += 1
                            kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                        }
                    }
                } else {//不打印子项
                    for (dish in foreGroundDishes) {
                        modifyBeforeList.clear()
                        singleList.clear()
                        if (PRTUtil.isEmpty(dish.child)) {
                            //无子项
                            singleList.add(dish.product)
                            dispatchTradeUse.products = singleList
                            revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                            if (isModifyOper == 1) {
                                val modifyBefore = dispatchTradeUse.findModifyBefore(dish.product, oldData)
                                val correct = modifyBefore == null || !modifyBefore.isSame(dish.product) || modifyBefore.productInfo.quantity.compareTo(dish.product.productInfo.quantity) != 0
                                if (!correct) {
                                    continue
                                } else {
                                    if (modifyBefore != null) {
                                        modifyBeforeList.add(modifyBefore)
                                    }
                                    dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                }
                            }
                            labelIndexNum += 1
                            kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                        } else {
                            // Without printing all children together, each child gets its own
                            // label carrying the main dish, so a main with 3 children gives 3
                            // labels.
                            val mainDish = dish.product
                            for (sub in dish.child) {
                                modifyBeforeList.clear()
                                singleList.clear()
                                singleList.add(mainDish)
                                singleList.add(sub)
                                dispatchTradeUse.products = singleList
                                revertGroupMeal(dispatchTrade, dispatchTradeUse.products, mainDish)
                                if (isModifyOper == 1) {
                                    val modifyBeforeSub = dispatchTradeUse.findModifyBefore(sub, oldData) //获取修改前的子项
                                    val modifyBeforeMain = dispatchTradeUse.findModifyBefore(mainDish, oldData) //获取修改前的主项
                                    // The label is skipped only when both child and main match
                                    // their before-modify entries in identity and quantity; the
                                    // main is compared with isParentSame rather than isSame.
                                    val correct = (modifyBeforeSub == null || !modifyBeforeSub.isSame(sub) || modifyBeforeSub.productInfo.quantity.compareTo(sub.productInfo.quantity) != 0
                                            || modifyBeforeMain == null || !modifyBeforeMain.isParentSame(mainDish) || modifyBeforeMain.productInfo.quantity.compareTo(mainDish.productInfo.quantity) != 0)
                                    if (!correct) {
                                        continue
                                    } else {
                                        if (modifyBeforeSub != null) {
                                            modifyBeforeList.add(modifyBeforeSub)
                                        }
                                        if (modifyBeforeMain != null) {
                                            modifyBeforeList.add(modifyBeforeMain)
                                        }
                                        dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                    }
                                }
                                labelIndexNum += 1
                                kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                            }
                        }
                    }
                }

            } else if (combinePolicy != null && combinePolicy == 2) {//组合菜品不合并
                //分单明细设置(是否打印子项:1是0否)
                if (showSubItem != null && showSubItem == 1) {//打印子项
                    for (dish in foreGroundDishes) {
                        // dishNum keeps the dish's full quantity before any split, and the modify
                        // check compares the before-modify quantity against it, not against a
                        // split portion's quantity.
                        val dishNum = dish.product.productInfo.quantity
                        singleList.clear()
                        modifyBeforeList.clear()
                        if (PRTUtil.isEmpty(dish.child)) {
                            // A splittable dish without children becomes one label per portion,
                            // each marked as split. A child of a combination, its parent uuid
                            // being in combList, is split with groupSplit, which also receives the
                            // combination's quantity; other dishes use split.
                            if (dish.product.canSplit()) {
                                val foreGroundSingle: List<PRTProduct> = if (combList.contains(dish.product.productInfo.parentUuid)) {
                                    dish.product.groupSplit(dish.product.productInfo.quantity, foreGroundMap[dish.product.productInfo.parentUuid]!!.quantity)
                                } else {
                                    dish.product.split(dish.product.productInfo.quantity)
                                }
                                for (itemP in foreGroundSingle) {
                                    singleList.clear()
                                    modifyBeforeList.clear()
                                    singleList.add(itemP)
                                    dispatchTradeUse.products = singleList
                                    revertGroupMeal(dispatchTrade, dispatchTradeUse.products, itemP)
                                    if (isModifyOper == 1) {
                                        val modifyBefore = dispatchTradeUse.findModifyBefore(itemP, oldData)
                                        // break leaves the portion loop at the first portion found
                                        // unchanged, so that portion and all later portions of the
                                        // dish get no label.
                                        if (modifyBefore == null || !modifyBefore.isSame(itemP) || modifyBefore.productInfo.quantity.compareTo(dishNum) != 0) {
                                            if (modifyBefore != null) {
                                                modifyBeforeList.add(modifyBefore)
                                            }
                                            dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                        } else {
                                            break
                                        }
                                    }
                                    labelIndexNum += 1
                                    val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse, true)
                                    kitchenCellBeans.add(initCellBean)
                                }
                            } else {
                                singleList.clear()
                                modifyBeforeList.clear()
                                singleList.add(dish.product)
                                dispatchTradeUse.products = singleList
                                revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                                if (isModifyOper == 1) {
                                    //菜品不可拆分，合并打印
                                    val modifyBefore = dispatchTrade.findModifyBefore(dish.product, oldData)
                                    if (modifyBefore == null || !modifyBefore.isSame(dish.product) || modifyBefore.productInfo.quantity.compareTo(dishNum) != 0) {
                                        if (modifyBefore != null) {
                                            modifyBeforeList.add(modifyBefore)
                                        }
                                        dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                    } else {
                                        continue
                                    }
                                }
                                labelIndexNum += 1
                                kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                            }
                        } else {
                            //菜品，每一项都可以拆分，都合并打印，生成打印份数
                            if (dish.product.canSplit()) {
                                // A splittable main with children is split as a whole group, and
                                // each part's main and children share one split label; in a modify
                                // every member's before-modify match is attached with no unchanged
                                // check.
                                val splitMain: List<ForegroundDish> = if (combList.contains(dish.product.productInfo.parentUuid)) {
                                    dish.groupSplit(foreGroundMap[dish.product.productInfo.parentUuid]!!.quantity)
                                } else {
                                    dish.split()
                                }
                                for (main in splitMain) {
                                    singleList.clear()
                                    singleList.add(main.product)
                                    singleList.addAll(main.child)
                                    dispatchTradeUse.products = singleList
                                    //清空上次的修改前数据
                                    dispatchTradeUse.mModBeforePRTProductList.clear()
                                    revertGroupMeal(dispatchTrade, dispatchTradeUse.products, main.product)
                                    if (isModifyOper == 1) {
                                        for (pro in singleList) {
                                            //生成之后的修改前集合
                                            val modifyBefore = dispatchTradeUse.findModifyBefore(pro, oldData)
                                            dispatchTradeUse.mModBeforePRTProductList.add(modifyBefore)
                                        }
                                    }
                                    labelIndexNum += 1
                                    val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse, true)
                                    kitchenCellBeans.add(initCellBean)
                                }
                            } else {
                                // A non-splittable main with children gets one unsplit label
                                // holding the main and every child.
                                singleList.add(dish.product)
                                singleList.addAll(dish.child)
                                dispatchTradeUse.products = singleList
                                //清空上次的修改前数据
                                dispatchTradeUse.mModBeforePRTProductList.clear()
                                revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                                if (isModifyOper == 1) {
                                    for (pro in singleList) {
                                        //生成之后的修改前集合
                                        val modifyBefore = dispatchTradeUse.findModifyBefore(pro, oldData)
                                        dispatchTradeUse.mModBeforePRTProductList.add(modifyBefore)
                                    }
                                }
                                labelIndexNum += 1
                                val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse)
                                kitchenCellBeans.add(initCellBean)
                            }
                        }
                    }
                } else {//不打印子项
                    // Childless dishes are handled exactly as in the print-all-children branch;
                    // only dishes with children differ, getting one label per child instead of one
                    // per group.
                    for (dish in foreGroundDishes) {
                        //菜品可拆分，拆分后，每一项均带子项
                        singleList.clear()
                        modifyBeforeList.clear()
                        val dishNum = dish.product.productInfo.quantity
                        if (PRTUtil.isEmpty(dish.child)) {
                            if (dish.product.canSplit()) {
                                val listProduct: List<PRTProduct> = if (combList.contains(dish.product.productInfo.parentUuid)) {
                                    dish.product.groupSplit(dish.product.productInfo.quantity, foreGroundMap[dish.product.productInfo.parentUuid]!!.quantity)
                                } else {
                                    dish.product.split(dish.product.productInfo.quantity)
                                }
                                for (itemP in listProduct) {
                                    singleList.clear()
                                    modifyBeforeList.clear()
                                    singleList.add(itemP)
                                    dispatchTradeUse.products = singleList
                                    revertGroupMeal(dispatchTrade, dispatchTradeUse.products, itemP)
                                    if (isModifyOper == 1) {
                                        val modifyBefore = dispatchTradeUse.findModifyBefore(itemP, oldData)
                                        if (modifyBefore == null || !modifyBefore.isSame(itemP) || modifyBefore.productInfo.quantity.compareTo(dishNum) != 0) {
                                            if (modifyBefore != null) {
                                                modifyBeforeList.add(modifyBefore)
                                            }
                                            dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                        } else {
                                            // As above, the first unchanged portion ends labelling
                                            // for the rest of the dish.
                                            break
                                        }
                                    }
                                    labelIndexNum += 1
                                    val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse, true)
                                    kitchenCellBeans.add(initCellBean)
                                }
                            } else {
                                singleList.clear()
                                modifyBeforeList.clear()
                                singleList.add(dish.product)
                                dispatchTradeUse.products = singleList
                                revertGroupMeal(dispatchTrade, dispatchTradeUse.products, dish.product)
                                if (isModifyOper == 1) {
                                    //菜品不可拆分，合并打印
                                    val modifyBefore = dispatchTradeUse.findModifyBefore(dish.product, oldData)
                                    if (modifyBefore == null || !modifyBefore.isSame(dish.product) || modifyBefore.productInfo.quantity.compareTo(dishNum) != 0) {
                                        if (modifyBefore != null) {
                                            modifyBeforeList.add(modifyBefore)
                                        }
                                        dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                    } else {
                                        continue
                                    }
                                }
                                labelIndexNum += 1
                                kitchenCellBeans.add(initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse))
                            }
                        } else {
                            //菜品，每一项都可以拆分，都合并打印，生成打印份数
                            if (dish.product.canSplit()) {
                                // Each split part of the main is paired with each of its children,
                                // e.g. 2 parts with 3 children each yield 6 split labels, less any
                                // skipped as unchanged in a modify.
                                val foreGroundSingle: List<ForegroundDish> = if (combList.contains(dish.product.productInfo.parentUuid)) {
                                    dish.groupSplit(foreGroundMap[dish.product.productInfo.parentUuid]!!.quantity)
                                } else {
                                    dish.split()
                                }
                                //一个主菜拆分打印ticket
                                for (main in foreGroundSingle) {
                                    val mainDish = main.product
                                    for (sub in main.child) {
                                        singleList.clear()
                                        modifyBeforeList.clear()
                                        singleList.add(mainDish)
                                        singleList.add(sub)
                                        dispatchTradeUse.products = singleList
                                        revertGroupMeal(dispatchTrade, dispatchTradeUse.products, mainDish)
                                        if (isModifyOper == 1) {
                                            val modifyBeforeSub = dispatchTradeUse.findModifyBefore(sub, oldData) //获取修改前的子项
                                            val modifyBeforeMain = dispatchTradeUse.findModifyBefore(mainDish, oldData) //获取修改前的主项
                                            // continue skips only this child, so the other
                                            // children of the same main are still compared and may
                                            // be labelled.
                                            if (modifyBeforeSub == null || !modifyBeforeSub.isSame(sub) || modifyBeforeMain == null || !modifyBeforeMain.isParentSame(mainDish) ||
                                                    modifyBeforeSub.productInfo.quantity.compareTo(sub.productInfo.quantity) != 0 || modifyBeforeMain.productInfo.quantity.compareTo(mainDish.productInfo.quantity) != 0) {
                                                if (modifyBeforeSub != null) {
                                                    modifyBeforeList.add(modifyBeforeSub)
                                                }
                                                if (modifyBeforeMain != null) {
                                                    modifyBeforeList.add(modifyBeforeMain)
                                                }
                                                dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                            } else {
                                                continue
                                            }
                                        }
                                        labelIndexNum += 1
                                        val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse, true)
                                        kitchenCellBeans.add(initCellBean)
                                    }
                                }
                            } else {
                                // 不可拆分，主菜与每个子菜分别组装
                                val mainDish = dish.product
                                // Same one-child-per-label pairing without splitting, so these
                                // labels are not marked as split.
                                for (sub in dish.child) {
                                    singleList.clear()
                                    modifyBeforeList.clear()
                                    singleList.add(mainDish)
                                    singleList.add(sub)
                                    dispatchTradeUse.products = singleList
                                    revertGroupMeal(dispatchTrade, dispatchTradeUse.products, mainDish)
                                    if (isModifyOper == 1) {
                                        val modifyBeforeSub = dispatchTradeUse.findModifyBefore(sub, oldData) //获取修改前的子项
                                        val modifyBeforeMain = dispatchTradeUse.findModifyBefore(mainDish, oldData) //获取修改前的主项
                                        if (modifyBeforeSub == null || !modifyBeforeSub.isSame(sub) || modifyBeforeMain == null || !modifyBeforeMain.isParentSame(mainDish) ||
                                                modifyBeforeSub.productInfo.quantity.compareTo(sub.productInfo.quantity) != 0 || modifyBeforeMain.productInfo.quantity.compareTo(mainDish.productInfo.quantity) != 0) {
                                            if (modifyBeforeSub != null) {
                                                modifyBeforeList.add(modifyBeforeSub)
                                            }
                                            if (modifyBeforeMain != null) {
                                                modifyBeforeList.add(modifyBeforeMain)
                                            }
                                            dispatchTradeUse.mModBeforePRTProductList = modifyBeforeList
                                        } else {
                                            continue
                                        }
                                    }
                                    labelIndexNum += 1
                                    val initCellBean = initCellBean(reprintType, labelIndexNum, ticketDocument, dispatchTradeUse)
                                    kitchenCellBeans.add(initCellBean)
                                }
                            }
                        }
                    }
                }
            }
            // Page numbers are set only after every label exists, because the total is the final
            // label count: with 3 labels they read 1/3, 2/3 and 3/3.
            val total = kitchenCellBeans.size
            for (item in kitchenCellBeans) {
                // indexNumber comes from labelIndexNum, which starts at 1, so every label built in
                // this method gets a page number.
                if (item.indexNumber != 0) {
                    item.pageIndex = "${item.indexNumber}/$total"
                }
                // Each label is added documentPrintCount times in a row, e.g. 3 labels with a
                // count of 2 add 6 tickets ordered 1, 1, 2, 2, 3, 3.
                val documentPrintCount = ticketDocument.documentPrintCount
                for (index in 0 until documentPrintCount) {
                    tempTicketList.add(initCustomTicket(item, ticketPoint, dispatchTradeUse))
                }
            }
        }
    }

    /**
     * Rebuilds a modify in place: modified dishes without a related uuid move to the add list,
     * before-modify dishes that no modified dish points to through relateUuid move to the return
     * list, and each moved dish whose parent is absent from its list gets that parent added. For
     * example, if before-modify holds B1 and B2 and the only modified dish relates to B1, B2
     * becomes a return.
     */
    private fun splitModifyData(dispatchTrade: PRTKitchenOrder) {
        val allProducts: MutableList<PRTProduct> = ArrayList()
        allProducts.addAll(dispatchTrade.mAddPRTProductList)
        allProducts.addAll(dispatchTrade.mDelPRTProductList)
        allProducts.addAll(dispatchTrade.mModBeforePRTProductList)
        allProducts.addAll(dispatchTrade.mModPRTProductList)
        // The uuid map is taken before splitModifyPreClear runs, so parents can be looked up from
        // all four lists as they were; for a duplicate uuid the product added last wins, the
        // modify list being added last.
        val allMap = allProducts.associateBy { it.uuid() }
        dispatchTrade.splitModifyPreClear()
        // relateUuid values are collected from the modify list as it stands before new dishes are
        // moved out of it.
        val modifyBeforeRelaUuids: MutableList<String> = ArrayList()
        for (pro in dispatchTrade.mModPRTProductList) {
            modifyBeforeRelaUuids.add(pro.productInfo.relateUuid)
        }

        for (`object` in dispatchTrade.mModPRTProductList) {
            //没有关联修改前菜品的修改均为新增
            if (TextUtils.isEmpty(`object`.productInfo.relateUuid)) {
                dispatchTrade.mAddPRTProductList.add(`object`)
            }
        }

        // Removal happens after the loop so mModPRTProductList is not changed while being
        // iterated; removeAll uses equals, so it drops every modified item equal to one now in the
        // add list.
        dispatchTrade.mModPRTProductList.removeAll(dispatchTrade.mAddPRTProductList)

        // A before-modify dish whose uuid is some modified dish's relateUuid stays in place as the
        // before-state of that change.
        for (`object` in dispatchTrade.mModBeforePRTProductList) {
            //非修改后的均为退菜
            if (!modifyBeforeRelaUuids.contains(`object`.productInfo.uuid)) {
                dispatchTrade.mDelPRTProductList.add(`object`)
            }
        }

        val alreadyExistUuids: MutableList<String> = mutableListOf()
        val newAddParents: MutableSet<PRTProduct> = HashSet()
        for (product in dispatchTrade.mAddPRTProductList) {
            alreadyExistUuids.add(product.uuid())
        }
        // A parent missing from the add list is pulled from allMap so the child is not left
        // without its parent; only direct parents are added. A parent absent from the map throws
        // NullPointerException, which generateCustomTicket catches and logs, dropping that ticket
        // point's tickets.
        for (product in dispatchTrade.mAddPRTProductList) {
            val parent = product.productInfo.parentUuid
            if (parent != null && !alreadyExistUuids.contains(parent)) {
                newAddParents.add(allMap[parent] ?: throw NullPointerException())
            }
        }
        dispatchTrade.mAddPRTProductList.addAll(newAddParents)
        // The set and the uuid list are reset so the return list is handled the same way without
        // carrying over the add list's entries.
        newAddParents.clear()

        alreadyExistUuids.clear()
        for (product in dispatchTrade.mDelPRTProductList) {
            alreadyExistUuids.add(product.uuid())
        }
        for (product in dispatchTrade.mDelPRTProductList) {
            val parent = product.productInfo.parentUuid
            if (parent != null && !alreadyExistUuids.contains(parent)) {
                newAddParents.add(allMap[parent] ?: throw NullPointerException())
            }
        }
        // Parents of returned dishes are added in the same way, using the same map and the same
        // exception when a parent cannot be found.
        dispatchTrade.mDelPRTProductList.addAll(newAddParents)
    }

    /**
     * Builds one label from the order's current products, which must hold at least one dish
     * because the first one is checked for a gift; splitStatus defaults to false for unsplit
     * labels.
     */
    private fun initCellBean(reprintType: Int, labelNum: Int, ticketDocument: PRTTicketDocument, dispatchTrade: PRTKitchenOrder, splitStatus: Boolean = false): PRTKitchenCellBean {
        val data = PRTCustomTicketFactory.initKitchenOriginData(TicketTypeEnum.KITCHENCELL, reprintType, entity.isReprint, dispatchTrade, ticketDocument)
        //printType为2时不显示过号
        data.needShowPassCode = 2 != reprintType
        // Callers pass true only for labels built from portions produced by split or groupSplit.
        data.isSplit = splitStatus
        val kitchenCellBean = PRTKitchenCellBeanFactory(data).convert()
        // Gift marking looks only at the first product, which every caller fills with the single
        // dish or the main dish. For a reprint the gift text is inserted before the last
        // occurrence of the reprint text, e.g. name + reprint becomes name + gift + reprint;
        // otherwise the gift text is appended.
        if (PrintUtils.isGive(dispatchTrade.products[0])) {
            if (data.isReprint) {
                val ticketNameIndex = kitchenCellBean.ticketName.lastIndexOf(PRTUtil.getString(R.string.print_front_ticket_reprint))
                kitchenCellBean.ticketName = kitchenCellBean.ticketName.substring(0, ticketNameIndex) + PRTUtil.getString(R.string.print_give) + PRTUtil.getString(R.string.print_front_ticket_reprint)
            } else {
                kitchenCellBean.ticketName = kitchenCellBean.ticketName + PRTUtil.getString(R.string.print_give)
            }
        }
        // The label number is set after conversion and becomes the page number once
        // dealOneDishOnePaper knows the total.
        kitchenCellBean.indexNumber = labelNum
        return kitchenCellBean
    }

    /**
     * The parameter entity is the label being printed and shadows the request field, so
     * this.entity is used for the reprint flag; docTemplate and the ticket point come from the
     * current factory state.
     */
    private fun initCustomTicket(entity: PRTKitchenCellBean, ticketPoint: PRTCashierPoint, dispatchTrade: PRTKitchenOrder): PRTCustomTicket {
        val customTicket = PRTCustomTicketFactory.prtCustomTicket(TicketTypeEnum.KITCHENCELL.code, this.entity.isReprint, dispatchTrade, docTemplate, entity, ticketPoint)
        // Every custom ticket gets the fixed name from ticketName.
        customTicket.ticketName = ticketName()
        return customTicket
    }

    /**
     * Fixed name used as the prefix of every log line in this class and as the name of each custom
     * ticket.
     */
    override fun ticketName(): String {
        return "调度中心堂口单"
    }
}
