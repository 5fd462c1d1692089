/*
 * Turns a JSON batch of label orders into safe-food label tickets and sends them to print.
 * generateTicket parses the batch, records a callback entry per order and runs the pre-check. It
 * then calls generateTicketByData for each order, which builds tickets per configured label point
 * using getMerchantInfo, getThirdInfo and getSafeFoodLabelTicket. Finished tickets collect in the
 * inherited ticketList. They go either to doPrint when the print server is enabled or, rendered
 * through packageCommonTicket, to DirectPrintService, so the steps in generateTicket must run in
 * their written order.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTLocalPrintTicketConfig
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.LabelSafeFoodTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.bean.ticket.ThirdInfo
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.driver.DriverFactory
import com.jalsatra.print.driver.GP_Base_Driver
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.LabelSafeFoodTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.getThirdOriginName
import com.jalsatra.print.util.initDeliveryType
import com.jalsatra.print.util.initTableOrNumberPlate
import java.math.BigDecimal

/**
 * Relies on state inherited from BaseForegroundTicketFactory (printListener, mapReturn,
 * orderNumBuilder, ticketList, dishMap, onPreCheckListener, labelSafeFoodPRTTicketPointList) that
 * this class fills or reads but does not declare.
 */
class LabelTicketSafeFoodFactory : BaseForegroundTicketFactory() {
    /**
     * Entry point for one batch: content must be JSON that GsonUtil can map to
     * PRTLabelOrderEntity. Callback entries are written for every order before validation, so a
     * failed pre-check returns early with those entries already in place and no tickets built.
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener

        PLog.d(
            "PRT_LogData",
            ticketName() + ",收到打印数据,开始转换为实体:" + content
        )
        val deliverEntity = GsonUtil.jsonToObject(
            content,
            PRTLabelOrderEntity::class.java
        )
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成")
        //为所有订单设置默认的返回结果
        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        // prtOrderList is replaced with a fresh list on each call, so orders from an earlier batch
        // are not carried over; mapReturn, orderNumBuilder and ticketList are not reset here.
        super.prtOrderList = mutableListOf()
        for (prtOrder in deliverEntity.orderList) {
            (prtOrderList as ArrayList)?.add(prtOrder)
            //增加返回数据
            val prtPrintCallbackBean = PRTPrintCallbackBean().apply {
                // Each order starts with globalCode -8 in its callback bean; mapReturn is keyed by
                // order id, so two orders with the same id leave a single entry.
                globalCode = -8
            }

            mapReturn.put(prtOrder.orderInfo.id, prtPrintCallbackBean)
            // The builder keeps a trailing comma, e.g. trade numbers 101 and 102 give "101,102,",
            // and is used only in log lines here.
            orderNumBuilder.append(prtOrder.orderInfo.tradeNo).append(",")
        }
        // The pre-check sees the whole entity; on false the method returns without building
        // tickets, calling any print path or invoking the batch callback.
        if (!onPreCheckListener.onPreSafeFoodLabelCheck(deliverEntity)) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")

        // Tickets accumulate in ticketList ordered by order, then label point, then copy.
        for (prtOrder in deliverEntity.orderList) {
            generateTicketByData(prtOrder, deliverEntity.isRePrint)
        }
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + orderNumBuilder + ",所有票据数据转换完成,需要打印的票据的数量:" + ticketList.size
        )
        val printConfigManager = PrintConfigManager.getInstance()
        // With the print server the raw tickets go to doPrint; otherwise packageCommonTicket
        // renders them to bytes for DirectPrintService, and the batch callback is then invoked
        // with dishMap and a null second argument.
        if (printConfigManager.isUsePrintServer) {
            doPrint(ticketList)
        } else {
            DirectPrintService.getPrinterService().printMultiTicket(packageCommonTicket(ticketList))
            onPrintBatchCallBack(dishMap, null)
        }

    }

    /**
     * For each label point with a printer this adds printCount separate tickets; a point without a
     * printer gets a -10 callback under CASHIER_POINT_NAME instead. Example: points with
     * printCount 2 and 1 give three tickets, and printCount 0 gives none.
     */
    private fun generateTicketByData(prtOrder: PRTLabelOrder, isRePrint: Boolean) {
        // The inherited list must be non-null or !! throws; an empty list means no label point is
        // configured, so the order yields no tickets.
        val safeFoodLabelPRTTicketPointList = labelSafeFoodPRTTicketPointList!!
        if (safeFoodLabelPRTTicketPointList.isEmpty()) {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${prtOrder.orderInfo.tradeNo},没有配置食安封"
            )
            return
        }
        // Built once per order and shared by every ticket of that order, so all copies refer to
        // the same MerchantInfo and ThirdInfo objects.
        val merchantInfo: LabelSafeFoodTicketBean.MerchantInfo = getMerchantInfo()
        val thirdInfo: ThirdInfo = getThirdInfo(prtOrder)
        for (labelPoint in safeFoodLabelPRTTicketPointList) {//遍历所有的食安封打印机
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${prtOrder.orderInfo.tradeNo},当前食安封:${labelPoint.name}, 该出票点配置的数量为:${labelPoint.printCount}"
            )
            if (!PrintUtils.hasLabelPrinter(labelPoint)) {
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${prtOrder.orderInfo.tradeNo}," +
                            "当前食安封[${labelPoint.name},打印机未配置],不进行打印"
                )
                // This PRTTicketPoint carries only the label point's id, name and device, so
                // putSingleCallBack can record the result for this point.
                val ticketPoint = PRTTicketPoint().apply {
                    id = labelPoint.id
                    name = labelPoint.name
                    printDevice = labelPoint.printDevice
                }
                putSingleCallBack(
                    prtOrder.orderInfo.id,
                    ticketPoint,
                    PrintConfigNameEnum.CASHIER_POINT_NAME,
                    -10
                )
                continue
            }
            // Each copy calls getSafeFoodLabelTicket again, so every copy has its own bean and
            // ticket object.
            for (i in 0 until labelPoint.printCount) {
                val foodLabelTicket = getSafeFoodLabelTicket(
                    isRePrint,
                    prtOrder,
                    merchantInfo,
                    thirdInfo
                )
                // 底层票据参数附加--------
                foodLabelTicket.printerName = labelPoint.name
                foodLabelTicket.orderNum = prtOrder.orderInfo.tradeNo
                foodLabelTicket.businessType = prtOrder.orderInfo.businessType
                foodLabelTicket.orderTime = prtOrder.orderInfo.clientCreateTime
                foodLabelTicket.ticketName = ticketName()
                //使用固定的打印类型
                foodLabelTicket.printerDeviceType = 1
                val printConfigManager = PrintConfigManager.getInstance()
                // A point whose uuid is a key in localPrintTicketConfig gets model 4 and the
                // config's deviceId as printerIp, which is null if the stored value is null; other
                // points use the device address.
                if (printConfigManager.localPrintTicketConfig.containsKey(labelPoint.uuid)) {
                    foodLabelTicket.printerDeviceModel = 4
                    val localPrintTicketConfig: PRTLocalPrintTicketConfig? =
                        printConfigManager.localPrintTicketConfig[labelPoint.uuid]
                    foodLabelTicket.printerIp = localPrintTicketConfig?.deviceId
                } else {
                    foodLabelTicket.printerIp = labelPoint.printDevice.address
                }
                ticketList.add(foodLabelTicket)
            }
        }
    }


    /**
     * Copies shop fields from shopInfo, turning each null into an empty string so the bean never
     * holds null for these fields.
     */
    private fun getMerchantInfo(): LabelSafeFoodTicketBean.MerchantInfo {
        val merchantInfo: LabelSafeFoodTicketBean.MerchantInfo =
            LabelSafeFoodTicketBean.MerchantInfo()

        val printConfigManager = PrintConfigManager.getInstance()
        merchantInfo.address = printConfigManager.shopInfo.shopAddress ?: ""
        merchantInfo.phone = printConfigManager.shopInfo.shopTel ?: ""
        merchantInfo.shopName = printConfigManager.shopInfo.shopName ?: ""
        merchantInfo.city = printConfigManager.shopInfo.city ?: ""
        merchantInfo.safeFoodStr = printConfigManager.shopInfo.safeFoodStr ?: ""
        merchantInfo.shopId = printConfigManager.shopInfo.shopId ?: ""
        merchantInfo.brandId = printConfigManager.shopInfo.brandId ?: ""
        return merchantInfo
    }

    /**
     * 获取三方订单对象
     */
    private fun getThirdInfo(mainOrder: PRTBaseOrder): ThirdInfo {
        // The plate name is derived from the numeric order source via
        // getThirdOriginName(orderSource, true); the third-party order and serial numbers are
        // copied from extra without a null fallback.
        val thirdInfo = ThirdInfo()
        val orderSource: Int = mainOrder.orderInfo.source
        thirdInfo.thirdPlateName = getThirdOriginName(orderSource, true)
        thirdInfo.thirdOrderNum = mainOrder.extra.thirdTranNo
        thirdInfo.thirdSerialNum = mainOrder.extra.thirdSerialNo
        return thirdInfo
    }


    /**
     * With isFilterGoods off every product is kept. With it on, products whose skUuid is in
     * selectDishes come first, followed by all network dishes when isPrintNetworkGoods is set.
     * Null or zero quantities are then dropped. Example: A selected qty 1, B network qty 2, C
     * selected qty 0, both switches on, gives [A, C, B], then [A, B].
     */
    private fun getChooseProduct(
        labelPoint: PRTLabelPoint,
        labelOrder: PRTBaseOrder,
    ): List<PRTProduct> {
        // Every product returned comes from the object produced by PRTJsonUtil.deepCopyObject, not
        // from labelOrder's own list.
        val prtBaseOrder = PRTJsonUtil.deepCopyObject(labelOrder, PRTBaseOrder::class.java)
        // 所有过滤之后的菜品
        val filterGoods: MutableList<PRTProduct> = ArrayList()
        // 所有网络菜品
        val virtualGoods: MutableList<PRTProduct> = ArrayList()

        // 所有的菜品
        val allProducts = prtBaseOrder.products

        // 遍历所有菜品，找出所有网络菜品添加到virtualGoods中
        printSkUUIDListLog(allProducts, true)
        // Network dishes are collected regardless of the switches, but are used only when both the
        // filter and network switches are on.
        for (prtProduct in prtBaseOrder.products) {
            if (prtProduct.productInfo.isNetWorkDish) {
                PLog.d(
                    "PRT_LogData",
                    (ticketName() + ",当前菜品 " + prtProduct.productInfo.skuName) + "是网络菜"
                )

                virtualGoods.add(prtProduct)
            }
        }
        // 菜品过滤开关
        if (labelPoint.isFilterGoods) {
            PLog.d(
                "PRT_LogData",
                "当前食安封出票口: " + labelPoint.name + ",开启过滤菜品开关"
            )
            // 所选菜品
            if (!labelPoint.selectDishes.isEmpty()) {
                for (prtProduct in prtBaseOrder.products) {

                    if (labelPoint.selectDishes.contains(prtProduct.skUuid())) {
                        filterGoods.add(prtProduct)
                    }
                }
            }
            // 打印网络菜开关
            if (labelPoint.isPrintNetworkGoods) {
                PLog.d(
                    "PRT_LogData",
                    "当前食安封出票口: " + labelPoint.name + ",开启打印网络菜开关"
                )
                PLog.d(
                    "PRT_LogData",
                    "当前食安封出票口: " + labelPoint.name + ",将虚拟菜品加入到过滤后的菜品中,菜品个数:%s",
                    virtualGoods.size
                )
                filterGoods.addAll(virtualGoods)
            } else {
                PLog.d(
                    "PRT_LogData",
                    "当前食安封出票口: " + labelPoint.name + ",未开启打印网络菜开关"
                )
            }
        } else {
            PLog.d(
                "PRT_LogData",
                "当前食安封出票口: " + labelPoint.name + ",未开启过滤菜品开关"
            )
            // 未开启过滤菜品开关，所有菜品都需要打印
            for (prtProduct in prtBaseOrder.products) {
                filterGoods.add(prtProduct)
            }
        }
        // 过滤菜品数量为0的菜品
        val iterator = filterGoods.iterator()
        while (iterator.hasNext()) {
            val prtProduct = iterator.next()
            // compareTo is used rather than equals so zeros of any scale, such as 0.00, count as
            // zero; negative quantities are kept.
            if (prtProduct.productInfo.quantity == null
                || prtProduct.productInfo.quantity.compareTo(BigDecimal.ZERO) == 0
            ) {
                PLog.d(
                    "PRT_LogData",
                    "当前食安封出票口: " + labelPoint.name + ",过滤菜品数量为0的菜品："
                            + prtProduct.productInfo.skuName
                )
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from filterGoods inside a for loop would raise.
                iterator.remove()
            }
        }
        printSkUUIDListLog(filterGoods, false)
        return filterGoods
    }


    /**
     * 打印过滤前后的菜品skuUuid和名称日志
     */
    private fun printSkUUIDListLog(
        productList: List<PRTProduct>?,
        isFilterBefore: Boolean,
    ) {
        // Logging only: a null list returns before any log line, and the two branches differ only
        // in the before or after wording.
        val skuUUidList: MutableList<Any?> = ArrayList()
        val skuNameList: MutableList<Any?> = ArrayList()
        if (productList == null) {
            return
        }
        for (product in productList) {
            skuUUidList.add(product.productInfo.skuUuid)
            skuNameList.add(product.productInfo.skuName)
        }
        if (isFilterBefore) {
            PLog.d(
                "PRT_LogData",
                "食安封菜品过滤:"
                        + "过滤前的菜品uuid:%s ---"
                        + ">菜品名称:%s",
                skuUUidList, skuNameList
            )
        } else {
            PLog.d(
                "PRT_LogData",
                "食安封菜品过滤:"
                        + "过滤后的菜品uuid:%s --->"
                        + " 菜品名称:%s}",
                skuUUidList, skuNameList
            )
        }
    }

    /**
     * 设置通用食安封对象
     *
     * @param isRePrint
     * @param prtOrder
     * @param merchantInfo
     * @param thirdInfo
     */
    private fun getSafeFoodLabelTicket(
        isRePrint: Boolean,
        prtOrder: PRTLabelOrder,
        merchantInfo: LabelSafeFoodTicketBean.MerchantInfo,
        thirdInfo: ThirdInfo,
    ): LabelSafeFoodTicket {
        // Fills a fresh bean for one ticket copy: missing text fields become empty strings, and
        // the creation time prefers serverCreateTime over clientCreateTime.
        val bean = LabelSafeFoodTicketBean()
        bean.thirdOrderNo = prtOrder.extra.thirdTranNo
        bean.tradeId = prtOrder.orderInfo.id.toString()
        bean.tableCreateTime =
            prtOrder.orderInfo.serverCreateTime ?: prtOrder.orderInfo.clientCreateTime
        bean.receiverPhone = prtOrder.extra.receiverPhone ?: ""
        bean.receiverName = prtOrder.extra.receiverName ?: ""
        bean.deliverAddress = prtOrder.extra.deliveryAddress ?: ""
        // Without an expectTime the current time at build time is used, so copies built at
        // different moments can carry different values.
        bean.expectTime = prtOrder.extra.expectTime ?: System.currentTimeMillis()
        bean.receivingUserPhone = prtOrder.receivingUserPhone ?: ""
        val deliverString = initDeliveryType(prtOrder.orderInfo.deliveryType)
        bean.deliverTypeString = deliverString ?: ""

        bean.isRePrint = isRePrint
        bean.remark = prtOrder.orderInfo.tradeMemo
        bean.merchantInfo = merchantInfo
        bean.thirdInfo = thirdInfo
        bean.serialNum = prtOrder.extra.serialNumber
        // The order's own plate is used only when it exists with both name and value non-empty;
        // otherwise initTableOrNumberPlate derives one. The !! in the else branch cannot fail
        // because reaching it requires a non-null plate.
        if (prtOrder.tableOrNumberPlate?.name.isNullOrEmpty() || prtOrder.tableOrNumberPlate?.value.isNullOrEmpty()) {
            // 取号或取餐名称
            val tableOrNumberPlate: PRTTableOrNumberPlate = initTableOrNumberPlate(prtOrder as PRTBaseOrder)
            bean.plate = tableOrNumberPlate
        } else {
            bean.plate = prtOrder.tableOrNumberPlate!!
        }
        return LabelSafeFoodTicket(bean)
    }

    /**
     * Renders each ticket to bytes for the direct print path and wraps it in a NewCommonTicket,
     * one per ticket in the same order; an empty list gives null.
     */
    private fun packageCommonTicket(tickets: List<AbstractTicket>): ArrayList<AbstractTicket>? {
        if (PRTUtil.isEmpty(tickets)) {
            return null
        }
        val dataList = arrayListOf<AbstractTicket>()
        tickets.forEach {
            val driver: GP_Base_Driver = DriverFactory.getDriverByTicket(it, true)
            // doPrint writes the ticket into the driver, so it must run before contentBytes is
            // read below.
            it.doPrint(driver)
            val commonTicket = NewCommonTicket()
            commonTicket.encodeChar = driver.ENCODE_CHAR
            commonTicket.port = driver.DEFAULT_DATA_PORT
            commonTicket.orderNum = it.orderNum
            commonTicket.businessType = it.businessType
            commonTicket.orderTime = it.orderTime
            commonTicket.printerIp = it.printerIp
            commonTicket.printerName = it.printerName
            commonTicket.contentBytes = driver.contentBytes
            commonTicket.ticketName = it.ticketName
            commonTicket.isRePrint = it.isRePrint
            // Device type is fixed at 1 as in generateTicketByData, and destIp repeats printerIp.
            commonTicket.printerDeviceType = 1
            commonTicket.printerDeviceModel = it.printerDeviceModel
            commonTicket.destIp = it.printerIp
            commonTicket.isTest = false
            dataList.add(commonTicket)
        }
        return dataList
    }

    /**
     * The fixed name used as the prefix of every log line and set as ticketName on each ticket.
     */
    override fun ticketName(): String {
        return "食安封签"
    }


}
