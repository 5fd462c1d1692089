/*
 * Turns a JSON batch of label orders into label tickets and sends them to printers, either through
 * the print-server path or by converting them for direct printing. generateTicket parses the batch
 * and registers every order in the shared base-class state (prtOrderList, mapReturn,
 * orderNumBuilder). It then runs the pre-check and calls generateTicketByData for each order. For
 * each configured label point, that method filters the order's products through getChooseProduct,
 * merges combo and child lines, and appends one LabelTicket per product per print copy to the
 * inherited ticketList. ticketList and labelPRTTicketPointList must already be non-null when
 * generateTicket runs, because both are dereferenced with !!.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.util.getChildProduct
import com.jalsatra.print.util.getComProduct
import com.jalsatra.print.util.getSingleProduct
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.LabelTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity
import com.jalsatra.print.bean.ticket.ThirdInfo
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.custom.data.foreground.LabelProduct
import com.jalsatra.print.driver.DriverFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.LabelTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import java.math.BigDecimal

/**
 * Label ticket factory on top of the foreground base. Apart from the computed merchantInfo getter,
 * all batch state it reads and writes lives in the base class.
 */
class LabelTicketFactory : BaseForegroundTicketFactory() {

    /**
     * Parse, register, pre-check, build, dispatch: the order matters, because tickets are only
     * built once the pre-check on the whole entity has passed.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始转换为实体:" + content)
        val prtLabelOrderEntity = GsonUtil.jsonToObject(content, PRTLabelOrderEntity::class.java)
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成")

        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        // Every order is registered before the pre-check, so an early return still leaves one
        // mapReturn entry per order id, each with globalCode -8. Two orders sharing an id
        // overwrite each other's entry.
        prtOrderList = ArrayList()
        for (labelOrder in prtLabelOrderEntity.orderList) {
            (prtOrderList as ArrayList).add(labelOrder)
            val printCallbackBean = PRTPrintCallbackBean()
            printCallbackBean.globalCode = -8
            mapReturn.put(labelOrder.orderInfo.id, printCallbackBean)
            // Trade numbers are joined with a trailing comma, e.g. orders A1 and A2 give "A1,A2,",
            // which is used only in the summary log below.
            orderNumBuilder.append(labelOrder.orderInfo.tradeNo).append(",")
        }
        // When the pre-check fails, this method returns before building any ticket and before any
        // print or callback call.
        if (!onPreCheckListener.onPreLabelCheck(prtLabelOrderEntity)) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")
        // 循环打印遍历
        for (labelOrder in prtLabelOrderEntity.orderList) {
            // Orders are processed in input order, and each appends its tickets to the same
            // ticketList.
            generateTicketByData(labelOrder, prtLabelOrderEntity.isRePrint)
        }

        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + orderNumBuilder + ",所有票据数据转换完成" + ",需要打印的票据的数量:" + ticketList!!.size
        )
        // The print-server path hands the whole ticket list to doPrint. The direct path converts
        // the tickets and reports the batch callback right after printMultiTicket returns, passing
        // dishMap and null.
        if (PrintConfigManager.getInstance().isUsePrintServer) {
            doPrint(ticketList!!)
        } else {
            // 直接上传打印
            DirectPrintService.getPrinterService().printMultiTicket(packageCommonTicket(ticketList))
            // 直接调用打印回调
            onPrintBatchCallBack(dishMap, null)
        }
    }

    /**
     * Renders each ticket with its driver and copies the ticket's routing metadata plus the
     * driver's rendered bytes into a NewCommonTicket. A null or empty list returns null rather
     * than an empty list.
     */
    private fun packageCommonTicket(ticketList: List<com.jalsatra.print.ticket.AbstractTicket>?): kotlin.collections.ArrayList<com.jalsatra.print.ticket.AbstractTicket>? {
        if (PRTUtil.isEmpty(ticketList)) {
            return null
        }
        val newTickets = java.util.ArrayList<com.jalsatra.print.ticket.AbstractTicket>()
        for (ticket in ticketList!!) {
            val printDriver = DriverFactory.getDriverByTicket(ticket, true)
            // Rendering must come before getContentBytes below, because the bytes are read back
            // from the same driver after doPrint has filled it.
            ticket.doPrint(printDriver)
            val newCommonTicket = NewCommonTicket()
            newCommonTicket.encodeChar = printDriver.ENCODE_CHAR
            newCommonTicket.port = printDriver.DEFAULT_DATA_PORT
            newCommonTicket.orderNum = ticket.orderNum
            newCommonTicket.setBusinessType(ticket.businessType)
            newCommonTicket.orderTime = ticket.orderTime
            newCommonTicket.printerIp = ticket.printerIp
            newCommonTicket.printerName = ticket.printerName
            newCommonTicket.contentBytes = printDriver.getContentBytes()
            newCommonTicket.ticketName = ticket.ticketName
            newCommonTicket.isRePrint = ticket.isRePrint
            newCommonTicket.printerDeviceType = 1
            newCommonTicket.printerDeviceModel = ticket.printerDeviceModel
            // The destination IP is the same printerIp taken from the source ticket.
            newCommonTicket.destIp = ticket.printerIp
            newCommonTicket.isTest = false
            newTickets.add(newCommonTicket)
        }
        return newTickets
    }

    /**
     * Builds the tickets for one order across every label point. Each label point is filtered
     * independently, so one product can end up on labels for several points.
     */
    private fun generateTicketByData(prtOrder: PRTLabelOrder, isReprint: Boolean) {
        // The !! throws if the label point list is null; an empty list only logs and yields no
        // tickets for this order.
        val labelPRTTicketPointList = labelPRTTicketPointList!!
        if (labelPRTTicketPointList.isEmpty()) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",没有配置标签")
            return
        }
        //解析商户信息
        val merchantInfo = merchantInfo
        //解析第三方信息
        val thirdInfo = getThirdInfo(prtOrder)

        for (ticketPoint in labelPRTTicketPointList) {
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",当前标签:" + ticketPoint.name
            )

            // With filtering on, no dishes selected and network goods off, getChooseProduct could
            // return nothing, so the point is skipped before its deep copy is made.
            if (ticketPoint.isFilterGoods && ticketPoint.selectDishes.isEmpty() && !ticketPoint.isPrintNetworkGoods) {
                PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",当前标签:" + ticketPoint.name + ",开启了菜品过滤，没有选中任何菜品并且不打印网络菜"
                )
                continue
            }
            val prtProductList = getChooseProduct(ticketPoint, prtOrder)
            // The list can be empty even when the point has a selection, because unmatched dishes
            // and zero-quantity lines are removed.
            if (prtProductList.isEmpty()) {
                PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",当前标签:" + ticketPoint.name + ",没有勾选传递过来的菜品"
                )
                continue
            }
            // With no printer, a -10 callback is recorded under the cashier point name, using a
            // minimal PRTTicketPoint carrying only id, name and device.
            if (!PrintUtils.hasLabelPrinter(ticketPoint)) {
                PLog.e(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",当前标签[" + ticketPoint.name + ",打印机未配置],不进行打印"
                )
                val prtTicketPoint = com.jalsatra.print.bean.config.PRTTicketPoint()
                prtTicketPoint.id = ticketPoint.id
                prtTicketPoint.name = ticketPoint.name
                prtTicketPoint.printDevice = ticketPoint.printDevice
                putSingleCallBack(prtOrder.orderInfo.id, prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }
            // 配置层级菜品过滤
            //过滤就餐方式
            if (!com.jalsatra.print.util.isDeliveryTypeSelected(ticketPoint.deliveryType, prtOrder)) {
                PLog.e(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + prtOrder.orderInfo.tradeNo + ",当前标签[" + ticketPoint.name + ",订单类型未选择不能进行打印"
                )
                continue
            }
            //配置信息初始化
            val configInfo = initConfigInfo(ticketPoint)
            //菜品过滤拆分
            val singleProductListTemp = prtProductList.getSingleProduct()
            val comProductListTemp = prtProductList.getComProduct()
            val childProductListTemp = prtProductList.getChildProduct()

            //整单和普通菜品列表
            val singleProductList = com.jalsatra.print.util.assembleComAndSingle(singleProductListTemp).toMutableList()
            // isPrintCombSub comes from isPrintSubmenu == 1; when it is set, children are
            // assembled alongside their combos instead of being folded into them.
            if (configInfo.isPrintCombSub) {
                //套餐和子菜合并
                val comAssList =
                    com.jalsatra.print.util.assembleComAndChild(comProductListTemp, childProductListTemp)
                //菜品列表 = comAssList+singleProductList
                singleProductList.addAll(comAssList)
            } else {
                //子菜合并到套餐
                for (comProduct in comProductListTemp) {
                    for (childProduct in childProductListTemp) {
                        // Children match their combo by parentUuid == uuid. Example: a combo at
                        // 20.00 with children at 3.00 and 2.00 ends at 25.00 and prints as one
                        // label. These products come from the per-point copy made in
                        // getChooseProduct.
                        if (comProduct.productInfo.uuid == childProduct.productInfo.parentUuid) {
                            comProduct.productInfo.actualAmount =
                                comProduct.productInfo.actualAmount.add(childProduct.productInfo.actualAmount)
                        }
                    }
                }
                //菜品列表 = comProductListTemp +singleProductList
                singleProductList.addAll(com.jalsatra.print.util.assembleComAndSingle(comProductListTemp))
            }

            // totalNumber counts product lines, not copies. Example: 3 lines with printCount 2
            // give 6 tickets numbered 1/3, 1/3, 2/3, 2/3, 3/3, 3/3.
            val totalNumber = singleProductList.size
            var currentNumber = 1
            for (labelProduct in singleProductList) {
                // printCount is force-unwrapped. A count of 0 adds no tickets, but currentNumber
                // still advances.
                for (i in 0 until ticketPoint.printCount!!) {
                    val labelTicket = getLabelTicket(
                        configInfo,
                        currentNumber,
                        totalNumber,
                        isReprint,
                        prtOrder,
                        merchantInfo,
                        labelProduct,
                        thirdInfo
                    )
                    labelTicket.printerName = ticketPoint.name
                    labelTicket.orderNum = prtOrder.orderInfo.tradeNo
                    labelTicket.businessType = prtOrder.orderInfo.businessType
                    labelTicket.orderTime = prtOrder.orderInfo.clientCreateTime
                    labelTicket.ticketName = ticketName()
                    labelTicket.printerDeviceType = 1

                    // Printer resolution order: the point's own printDevice address first, then a
                    // local device looked up by point uuid (model 4, identified by deviceId),
                    // otherwise the copy is dropped with only a log and no callback.
                    if (ticketPoint.printDevice != null) {
                        // 本地打印机IP
                        labelTicket.printerIp = ticketPoint.printDevice.address
                        ticketList!!.add(labelTicket)
                    } else {
                        //标签内部打印机
                        if (PrintConfigManager.getInstance().localPrintTicketConfig.containsKey(ticketPoint.uuid)) {
                            // 本地打印机
                            labelTicket.printerDeviceModel = 4
                            labelTicket.printerIp =
                                PrintConfigManager.getInstance().localPrintTicketConfig[ticketPoint.uuid]?.deviceId
                            ticketList!!.add(labelTicket)
                        } else {
                            PLog.d(
                                "PRT_LogData",
                                ticketName() + ", 无法找到打印机, 当前标签忽略,当前标签:" + ticketPoint.name
                            )
                        }
                    }
                }
                // currentNumber advances per product line, outside the copy loop, so every copy of
                // a line shares the same page number.
                currentNumber++
            }
        }
    }

    /**
     * Collects the third-party platform name from the order source, plus the third-party
     * transaction and serial numbers from the order extra.
     */
    private fun getThirdInfo(labelOrder: PRTBaseOrder): ThirdInfo {
        val thirdInfo = ThirdInfo()
        val source = labelOrder.orderInfo.source
        thirdInfo.thirdPlateName = com.jalsatra.print.util.getThirdOriginName(source, true)
        thirdInfo.thirdOrderNum = labelOrder.extra.thirdTranNo
        thirdInfo.thirdSerialNum = labelOrder.extra.thirdSerialNo
        return thirdInfo
    }

    /**
     * 获取label-ticket
     */
    private fun getLabelTicket(
        configInfo: LabelTicketBean.ConfigInfo, currentNum: Int, totalNum: Int, isReprint: Boolean,
        labelOrder: PRTLabelOrder, merchantInfo: LabelTicketBean.MerchantInfo,
        labelProduct: LabelProduct, thirdInfo: ThirdInfo
    ): LabelTicket {
        // Page numbers are stored as strings, so the ticket renders currentNum and totalNum as
        // given, with no formatting of its own.
        val ticketBean = LabelTicketBean()
        ticketBean.configInfo = configInfo
        ticketBean.currentNumber = currentNum.toString()
        ticketBean.totalNumber = totalNum.toString()
        val deliverType = labelOrder.orderInfo.deliveryType
        // A delivery type that initDeliveryType cannot map becomes an empty string rather than
        // null.
        ticketBean.deliverTypeString = com.jalsatra.print.util.initDeliveryType(deliverType) ?: ""
        ticketBean.isRePrint = isReprint
        ticketBean.labelProduct = labelProduct
        ticketBean.remark = labelOrder.orderInfo.tradeMemo
        ticketBean.merchantInfo = merchantInfo
        ticketBean.thirdInfo = thirdInfo
        ticketBean.serialNum = labelOrder.extra.serialNumber
        // The order's own plate is used only when both its name and its value are non-empty;
        // otherwise a plate is derived from the order by initTableOrNumberPlate.
        if (labelOrder.tableOrNumberPlate != null && !labelOrder.tableOrNumberPlate
                .name.isNullOrEmpty() && !labelOrder.tableOrNumberPlate.value
                .isNullOrEmpty()
        ) {
            ticketBean.plate = labelOrder.tableOrNumberPlate
        } else {
            ticketBean.plate = com.jalsatra.print.util.initTableOrNumberPlate(labelOrder)
        }
        return LabelTicket(ticketBean)
    }

    private val merchantInfo: LabelTicketBean.MerchantInfo
        /**
         * 获取商户信息
         *
         * @return MerchantInfo
         */
        get() {
            val merchantInfo = LabelTicketBean.MerchantInfo()
            // A missing shop address or phone becomes "", so the label always receives non-null
            // strings.
            merchantInfo.address = PrintConfigManager.getInstance().shopInfo.shopAddress ?: ""
            merchantInfo.phone = PrintConfigManager.getInstance().shopInfo.shopTel ?: ""

            return merchantInfo
        }

    /**
     * Label point switches are integers, and only exactly 1 turns a flag on; 0, any other number
     * or null leaves it off.
     */
    private fun initConfigInfo(ticketPoint: PRTLabelPoint): LabelTicketBean.ConfigInfo {
        val configInfo = LabelTicketBean.ConfigInfo()
        configInfo.isShowMark = ticketPoint.isShowMark == 1
        configInfo.isShowOrderTime = ticketPoint.isShowOrderTime == 1
        configInfo.isShowPageNumber = ticketPoint.isShowPageNum == 1
        configInfo.isShowShopAddress = ticketPoint.isShowShopAddress == 1
        configInfo.isShowShopPhone = ticketPoint.isShowShopPhone == 1
        configInfo.showPrice = ticketPoint.isPrintPrice == 1
        configInfo.isPrintCombSub = ticketPoint.isPrintSubmenu == 1
        return configInfo
    }

    /**
     * Works on a deep copy of the order, so the combo amount merging done by the caller does not
     * touch the original order shared by other label points.
     */
    private fun getChooseProduct(labelPoint: PRTLabelPoint, labelOrder: PRTBaseOrder): kotlin.collections.List<com.jalsatra.print.bean.PRTProduct> {
        // 复制一份 labelOrder
        val prtOrderCopy = com.jalsatra.print.util.PRTJsonUtil.deepCopyObject(
            labelOrder,
            com.jalsatra.print.bean.ticket.PRTBaseOrder::class.java
        )
        // 用于存储过滤后的菜品列表
        val rtnList: MutableList<com.jalsatra.print.bean.PRTProduct> = java.util.ArrayList()
        // 所有的网络菜品
        val networkProducts = java.util.ArrayList<com.jalsatra.print.bean.PRTProduct>()
        printSkUUIDListLog(prtOrderCopy.products, true)
        // 将所有网络菜品添加到列表
        for (prtProduct in prtOrderCopy.products) {
            // Network dishes are collected up front so they can be appended as a group when the
            // point prints network goods.
            if (prtProduct.productInfo.isNetWorkDish) {
                PLog.d("PRT_LogData", ticketName() + ",当前菜品 " + prtProduct.productInfo.skuName + "是网络菜")
                networkProducts.add(prtProduct)
            }
        }
        // 是否开启过滤
        if (labelPoint.isFilterGoods) {
            PLog.d("PRT_LogData", "当前标签出票口: " + labelPoint.name + ",开启过滤菜品开关")
            // 判断是否选中菜品
            if (labelPoint.selectDishes.isNotEmpty()) {
                //菜品过滤
                for (prtProduct in prtOrderCopy.products) {
                    // Matching is by skUuid() against selectDishes. A network product whose sku is
                    // also selected is added once here and once more below, which gives two label
                    // lines.
                    if (labelPoint.selectDishes.contains(prtProduct.skUuid())) {
                        rtnList.add(prtProduct)
                    }
                }
            }
            // 当前标签配置了打印网络菜
            if (labelPoint.isPrintNetworkGoods) {
                PLog.d("PRT_LogData", "当前标签出票口: " + labelPoint.name + ",开启打印网络菜开关")
                PLog.d(
                    "PRT_LogData", "当前标签出票口: " + labelPoint.name
                            + ",将虚拟菜品加入到过滤后的菜品中,菜品个数:%s", networkProducts.size
                )
                rtnList.addAll(networkProducts)
            } else {
                PLog.d("PRT_LogData", "当前标签出票口: " + labelPoint.name + ",未开启打印网络菜开关")
            }
        } else {
            PLog.d("PRT_LogData", "当前标签出票口: " + labelPoint.name + ",未开启过滤菜品开关")
            // With filtering off, every product is taken and the network switch is not consulted.
            for (prtProduct in prtOrderCopy.products) {
                rtnList.add(prtProduct)
            }
        }

        val iterator = rtnList.iterator()
        while (iterator.hasNext()) {
            val prtProduct = iterator.next()
            // compareTo is used so that values like 0.00 also count as zero, which
            // BigDecimal.equals would not treat as equal to ZERO. Null quantities are removed as
            // well.
            if (prtProduct.productInfo.quantity == null || prtProduct.productInfo.quantity.compareTo(
                    BigDecimal.ZERO
                ) == 0
            ) {
                PLog.d(
                    "PRT_LogData", "当前标签出票口: " + labelPoint.name
                            + ",过滤菜品数量为0的菜品：" + prtProduct.productInfo.skuName
                )
                // Removal goes through the iterator so the list can shrink safely while it is
                // being traversed.
                iterator.remove()
            }
        }
        // Logging the list before and after filtering shows which uuids and names the point kept.
        printSkUUIDListLog(rtnList, false)
        return rtnList
    }

    private fun printSkUUIDListLog(
        productList: kotlin.collections.List<com.jalsatra.print.bean.PRTProduct>?,
        isFilterBefore: Boolean
    ) {
        val skUUIDList = java.util.ArrayList<Any>()
        val nameList = java.util.ArrayList<Any>()
        // A null list logs nothing; the two lists are only filled when there are products.
        if (productList == null) return
        for (temp in productList) {
            skUUIDList.add(temp.productInfo.skuUuid)
            nameList.add(temp.productInfo.skuName)
        }
        if (isFilterBefore) {
            PLog.d(
                "PRT_LogData",
                "标签菜品过滤:过滤前的菜品uuid:%s --->菜品名称:%s", skUUIDList, nameList
            )
        } else {
            PLog.d(
                "PRT_LogData",
                "标签菜品过滤:过滤后的菜品uuid:%s ---> 菜品名称:%s}",
                skUUIDList,
                nameList
            )
        }
    }

    /**
     * Used as the prefix of every log line and as ticketName on each built ticket.
     */
    override fun ticketName(): String {
        return "标签"
    }
}
