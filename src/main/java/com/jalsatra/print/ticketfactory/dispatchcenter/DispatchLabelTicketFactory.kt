/*
 * Turns a JSON batch of dispatch-center label orders into label print tickets and prints them all
 * in one `doPrint` call. `generateTicket` parses the payload, seeds a callback entry for each
 * order and runs the pre-check. It then calls `generateTicketByData` for each order, which walks
 * the configured label points, filters them by product-label type and shop, and splits the
 * products into singles, combos and children. One ticket is built per product per copy count. The
 * steps share the inherited `ticketList`, `mapReturn`, `orderNumBuilder`, `prtOrderList` and
 * `docTemplate`, so nothing is printed until every order has been converted.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTLabelType
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.LabelTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.LabelProduct
import com.jalsatra.print.custom.data.foreground.PRTLabelTicketBeanFactory
import com.jalsatra.print.custom.food_label.PRTCustomLabelTicketFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.assembleComAndChild
import com.jalsatra.print.util.assembleComAndSingle
import com.jalsatra.print.util.getChildProduct
import com.jalsatra.print.util.getComProduct
import com.jalsatra.print.util.getSingleProduct

class DispatchLabelTicketFactory : DispatchForegroundTicketFactory() {

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始转换为实体:" + content)
        // The whole payload is parsed in one call, and `isRePrint` is read once here and applied
        // to every order in the batch.
        val labelOrderEntity = GsonUtil.jsonToObject(content, PRTLabelOrderEntity::class.java)
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成")
        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        prtOrderList = ArrayList()
        val shopIds = ArrayList<Long>()

        //需要先检查配置
        labelOrderEntity.orderList.forEach {
            shopIds.add(it.orderInfo.shopId)
            (prtOrderList as ArrayList).add(it)

            // Each order gets a callback with `globalCode` -8 before the pre-check, so an order
            // the later steps never reach still has an entry in `mapReturn`.
            val printCallBackBean = PRTPrintCallbackBean()
            printCallBackBean.globalCode = -8
            mapReturn[it.orderInfo.id] = printCallBackBean
            orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
        }

        // The check receives the full entity plus the shop id of each order, duplicates included;
        // on false the method returns before any ticket is built and `doPrint` is never reached.
        val mirrorCheck = onPreCheckListener.onPreDispatchCenterLabelCheck(labelOrderEntity, shopIds, false)
        if (!mirrorCheck) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")

        PLog.d("PRT_LogData", ticketName() + ",票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        // Tickets from every order pile up in the shared `ticketList`, so the batch goes to
        // `doPrint` only once.
        for (labelOrder in labelOrderEntity.orderList) {
            generateTicketByData(labelOrder, labelOrderEntity.isRePrint)
        }
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumBuilder + ",所有票据数据转换完成,需要打印的票据的数量:" + ticketList.size)

        //开始打印
        doPrint(ticketList)
    }

    /**
     * 生成每个订单的打印任务数据
     */
    private fun generateTicketByData(labelOrder: PRTLabelOrder, isReprint: Boolean) {

        // One `originData` is shared by all tickets of this order, across every label point and
        // copy.
        val originData = PRTOriginData().apply {
            this.mTicketType = TicketTypeEnum.LABEL_CUSTOM
            this.isReprint = isReprint
            this.isOwnBill = false
            this.mOrder = labelOrder
        }

        // Sorting happens in place on the order's own list, so the deep copies made later for each
        // label point inherit the sorted order.
        labelOrder.products?.let {
            if (it.isNotEmpty() && it.size > 1) {
                it.sortBy { it.productInfo.sort }
            }
        }

        // A null list throws here; an empty list skips the order without adding any callback, so
        // the preset -8 entry is left as it is.
        val labelTicketPointList = labelPRTTicketPointList!!
        if (labelTicketPointList.isEmpty()) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",没有配置标签")
            return
        }

        for (labelTicketPoint in labelTicketPointList) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",当前标签:" + labelTicketPoint.name)
            //没有勾选标签信息，不进行打印
            if (!isCanPrintProduct(labelTicketPoint)) {
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",当前标签:" + labelTicketPoint.name + ",没有勾选商品标签")
                continue
            }
            //复制订单中的菜品
            val chooseProduct = getChooseProduct(labelTicketPoint, labelOrder)
            //当前订单没有菜品
            val chooseEmpty = chooseProduct.isEmpty()
            if (chooseEmpty) {
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",当前标签:" + labelTicketPoint.name + ",没有勾选传递过来的菜品")
                continue
            }

            val ticketPoint = labelTicketPoint
            //只打印标签选中门店的订单
            if (ticketPoint.dispatchCenterShops?.contains(labelOrder.orderInfo.shopId) == true) {
                //当前标签没有配置打印机
                if (!PrintUtils.hasLabelPrinter(labelTicketPoint)) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",当前标签[" + labelTicketPoint.name + ",打印机未配置],不进行打印")
                    // Reports -10 for this order and label point, carrying its `printDevice`, and
                    // moves on to the next point.
                    val curTicketPoint = PRTTicketPoint()
                    curTicketPoint.id = labelTicketPoint.id
                    curTicketPoint.name = labelTicketPoint.name
                    curTicketPoint.printDevice = labelTicketPoint.printDevice
                    putSingleCallBack(labelOrder.orderInfo.id, curTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                    continue
                }

                val configInfo = initConfigInfo(labelTicketPoint)
                //拆分单品、套餐和子品
                val singleProducts = chooseProduct.getSingleProduct()
                val products = chooseProduct.getComProduct()
                val childProducts = chooseProduct.getChildProduct()

                // Singles come first and combos after, and this order sets the `productIndex` that
                // each label shows.
                val combProductList: MutableList<LabelProduct> = assembleComAndSingle(singleProducts).toMutableList()
                if (configInfo.isPrintCombSub) {
                    combProductList.addAll(assembleComAndChild(products, childProducts))
                } else {
                    // When sub-items are not printed, each combo absorbs the amounts of all its
                    // children. `return@out` only ends the current child's lambda, so every
                    // matching child is added. For example, a combo of 10.00 with children of 2.00
                    // and 3.00 ends at 15.00.
                    products.forEach { product ->
                        childProducts.forEach out@{ childProduct ->
                            if (product.productInfo.uuid == childProduct.productInfo.parentUuid) {
                                product.productInfo.actualAmount = product.productInfo.actualAmount.add(childProduct.productInfo.actualAmount)
                                return@out
                            }
                        }
                    }
                    combProductList.addAll(assembleComAndSingle(products))
                }

                // `productSize` counts every entry, and `productIndex` advances even for products
                // skipped by the filter below, so "2 of 5" reflects the position in the full list.
                val productSize = combProductList.size
                var productIndex = 1
                val realPrintProductUuids = labelOrder.realPrintProductUuids
                for (combProduct in combProductList) {
                    //如果此标签有配置份数，则此标签份数为标签配置份数，否则则为标签打印机的份数
                    val printCount = if (null != getProductLabel(labelTicketPoint)) getProductLabel(labelTicketPoint)?.documentPrintCount else labelTicketPoint.printCount
                    // A null or empty `realPrintProductUuids` prints every product; otherwise only
                    // products whose parent uuid is listed are printed.
                    if (realPrintProductUuids != null && realPrintProductUuids.isNotEmpty()) {
                        //判断该product需不需要打印
                        if (realPrintProductUuids.contains(combProduct.parentProduct.uuid())) {
                            for (index in 0 until printCount!!) {
                                //根据每一个标签的配置，打印对应数据
                                val ticketFactory = PRTLabelTicketBeanFactory(originData, configInfo, productIndex, productSize, isReprint, combProduct)
                                val ticketBean = ticketFactory.convert()
                                val customLabelTicket = PRTCustomLabelTicketFactory.prtCustomLabelTicket(docTemplate, ticketBean as PRTBaseTicketBean, labelTicketPoint)
                                customLabelTicket.mTickName = ticketName()
                                ticketList.add(customLabelTicket)
                            }
                        }
                    } else {
                        for (index in 0 until printCount!!) {
                            //根据每一个标签的配置，打印对应数据
                            val ticketFactory = PRTLabelTicketBeanFactory(originData, configInfo, productIndex, productSize, isReprint, combProduct)
                            val ticketBean = ticketFactory.convert()
                            val customLabelTicket = PRTCustomLabelTicketFactory.prtCustomLabelTicket(docTemplate, ticketBean as PRTBaseTicketBean, labelTicketPoint)
                            customLabelTicket.mTickName = ticketName()
                            ticketList.add(customLabelTicket)
                        }
                    }
                    productIndex += 1
                }
            } else {
                // Reports -5 when the label point does not include this order's shop; unlike the
                // -10 case, no `printDevice` is set.
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + labelOrder.orderInfo.tradeNo + ",当前收银点[" + ticketPoint.name + ",未选择当前订单门店，不进行打印")
                val curTicketPoint = PRTTicketPoint()
                curTicketPoint.id = labelTicketPoint.id
                curTicketPoint.name = labelTicketPoint.name
                putSingleCallBack(labelOrder.orderInfo.id, curTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -5)
            }
        }
    }

    /**
     * 当前标签下是否可打印单品
     */
    private fun isCanPrintProduct(ticketPoint: PRTLabelPoint): Boolean {
        // A point with no types at all counts as printable; otherwise at least one type must have
        // code 1. For example, types with codes 2 and 3 return false.
        val types = ticketPoint.prtLabelTypes
        if (types != null && types.size > 0) {
            for (type in types) {
                if (type.ticketTypeCode != null && type.ticketTypeCode == 1) {
                    return true
                }
            }
        } else {
            return true
        }

        return false
    }


    /**
     * 获取单品标签的打印设置
     */
    private fun getProductLabel(ticketPoint: PRTLabelPoint): PRTLabelType? {
        // Uses the same code-1 test as `isCanPrintProduct` and returns the first match, or null
        // when the list is null or empty or has no match.
        val types = ticketPoint.prtLabelTypes
        if (types != null && types.size > 0) {
            for (type in types) {
                if (type.ticketTypeCode != null && type.ticketTypeCode == 1) {
                    return type
                }
            }
        }
        return null
    }

    /**
     * 深拷贝订单，返回其中的菜品
     */
    private fun getChooseProduct(labelPoint: PRTLabelPoint, labelOrder: PRTBaseOrder): MutableList<PRTProduct> {
        // The order is copied through `PRTJsonUtil`, and only the copy's products are returned.
        val deepCopyOrder = PRTJsonUtil.deepCopyObject(labelOrder, PRTBaseOrder::class.java)
        return deepCopyOrder.products
    }

    /**
     * 查询模板出现错误时的回调事件
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Reloads `docTemplate` from `printDao` using the type's code and template version, and
        // always returns false.
        docTemplate = printDao.queryDocTemplates(ticketTypeEnum.code, ticketTypeEnum.templateVersion)
        return false
    }

    /**
     * 初始化打印的配置信息
     */
    private fun initConfigInfo(ticketPoint: PRTLabelPoint): LabelTicketBean.ConfigInfo {
        val configInfo = LabelTicketBean.ConfigInfo()
        // The submenu flag comes from the product-label type when one exists, otherwise from the
        // point; only the value 1 enables printing of combo sub-items.
        configInfo.isPrintCombSub = if (null != getProductLabel(ticketPoint)) getProductLabel(ticketPoint)?.isPrintSubmenu == 1 else ticketPoint.isPrintSubmenu == 1
        return configInfo
    }

    /**
     * 票据名称
     */
    override fun ticketName(): String {
        // This name prefixes every log line and is stamped on each ticket as `mTickName`.
        return "调度中心标签"
    }
}
