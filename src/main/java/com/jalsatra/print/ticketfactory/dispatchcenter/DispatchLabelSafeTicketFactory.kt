/*
 * Turns a JSON batch of dispatch-center orders into food-safety seal label tickets and sends them
 * to print. generateTicket parses the batch and gives each order a default error callback, then
 * runs the pre-check. If the check passes, it calls generateTicketByData for each order. That
 * method walks the configured label points and adds tickets to the inherited ticketList. The
 * tickets then go to doPrint when a print server is in use. Otherwise packageCommonTicket renders
 * them into driver bytes and they are printed directly, followed by a batch callback.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTOrderInfo
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.LabelSafeFoodTicketBean
import com.jalsatra.print.bean.ticket.LabelSafeFoodTicketBean.MerchantInfo
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity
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
import com.jalsatra.print.util.getThirdOriginName
import com.jalsatra.print.util.initDeliveryType
import com.jalsatra.print.util.initTableOrNumberPlate
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import java.math.BigDecimal

class DispatchLabelSafeTicketFactory : DispatchForegroundTicketFactory() {
    /**
     * This name starts every log line below and is stamped into each ticket's ticketName.
     */
    override fun ticketName(): String {
        return "食安封签"
    }

    /**
     * 根据传入的订单数据生成食安封签的厨打，在此不处理任何数据，仅包装到对应的食安封签Bean，和一些固定的数据
     *
     * @param content 收银下来的订单数据，可直接装载到实体类的json
     */
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        val dispatchCenterLabelOrderEntity = GsonUtil.jsonToObject(content, PRTLabelOrderEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成")
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // A new list is assigned on each call, which is why the cast to ArrayList when adding
        // below holds.
        prtOrderList = ArrayList()
        val shopIds = java.util.ArrayList<Long>()
        for (prtLabelOrder in dispatchCenterLabelOrderEntity.orderList) {
            shopIds.add(prtLabelOrder.orderInfo.shopId)
            (prtOrderList as ArrayList).add(prtLabelOrder)
            val printCallbackBean = PRTPrintCallbackBean()
            // Each order starts as failed with -8 until a later callback overwrites it. mapReturn
            // is keyed by order id, so two orders with the same id leave one entry.
            printCallbackBean.globalCode = -8 //先按出错处理
            mapReturn[prtLabelOrder.orderInfo.id] = printCallbackBean
            // Trade numbers are joined with a trailing comma, e.g. "A1,A2,", for the summary log
            // after ticket building.
            orderNumBuilder.append(prtLabelOrder.orderInfo.tradeNo).append(",")
        }
        //数据校验失败，打印订单数据为空则返回
        if (!onPreCheckListener.onPreDispatchCenterLabelCheck(dispatchCenterLabelOrderEntity, shopIds, true)) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")
        // A second pass over the same order list, run only after the check passed.
        for (prtLabelOrder in dispatchCenterLabelOrderEntity.orderList) {
            generateTicketByData(prtLabelOrder, dispatchCenterLabelOrderEntity.isRePrint)
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:$orderNumBuilder,所有票据数据转换完成,需要打印的票据的数量:${ticketList.size}")
        // The server path hands over ticket objects as they are. The direct path first renders
        // them with packageCommonTicket, then reports dishMap with a null second argument once
        // printMultiTicket returns.
        with(PrintConfigManager.getInstance()) {
            if (isUsePrintServer) {
                //服务端打印
                doPrint(ticketList)
            } else {
                //直接打印
                DirectPrintService.getPrinterService().printMultiTicket(packageCommonTicket(ticketList))
                //打印成功失败要做回调
                onPrintBatchCallBack(dishMap, null)
            }
        }
    }

    /**
     * 根据订单来拼装厨打的内容
     *
     * @param labelOrder 打印订单信息
     */
    private fun generateTicketByData(labelOrder: PRTLabelOrder, isReprint: Boolean) {
        // With no label points configured, this order adds no tickets and no callback entries.
        // Merchant and third-party info are built once per order and shared by all of its tickets.
        if (!labelSafeFoodPRTTicketPointList.isNullOrEmpty()) {
            val orderInfo = labelOrder.orderInfo
            val merchantInfo = getMerchantInfo(orderInfo)
            val thirdInfo = getThirdInfo(labelOrder)
            //有待打印的订单,拼装票据
            for (labelPoint in labelSafeFoodPRTTicketPointList!!) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前食安封:" + labelPoint.name + ", 该出票点配置的数量为:" + labelPoint.printCount)
                // A point prints this order only if its dispatchCenterShops list contains the
                // order's shopId. A null list counts as not selected and reports -5.
                if (labelPoint.dispatchCenterShops != null && labelPoint.dispatchCenterShops.contains(labelOrder.orderInfo.shopId)) {
                    // A point with no label printer reports -10, together with its id, name and
                    // device, and is skipped. The other points are still processed.
                    if (!PrintUtils.hasLabelPrinter(labelPoint)) {
                        PLog.e("PRT_LogData", "${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前食安封[" + labelPoint.name + ",打印机未配置],不进行打印")
                        val prtTicketPoint = PRTTicketPoint()
                        prtTicketPoint.id = labelPoint.id
                        prtTicketPoint.name = labelPoint.name
                        prtTicketPoint.printDevice = labelPoint.printDevice
                        putSingleCallBack(labelOrder.orderInfo.id, prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                        continue
                    }
                    // printCount sets the number of copies. Zero or a negative count adds no
                    // tickets and no callback for this point.
                    val labelNum = labelPoint.printCount
                    for (i in 0 until labelNum) {
                        // Each copy gets its own bean and ticket, but the copies share the same
                        // merchantInfo and thirdInfo objects.
                        val labelTicket = getSafeFoodLabelTicket(isReprint, labelOrder, merchantInfo, thirdInfo)
                        labelTicket.printerName = labelPoint.name
                        labelTicket.orderNum = labelOrder.orderInfo.tradeNo
                        labelTicket.businessType = labelOrder.orderInfo.businessType
                        labelTicket.orderTime = labelOrder.orderInfo.clientCreateTime
                        labelTicket.ticketName = ticketName()
                        labelTicket.printerDeviceType = 1
                        // If the point's uuid is in the local print config, the ticket is marked
                        // model 4 and printerIp takes that config's deviceId. The deviceId is the
                        // serial port and may be null. Otherwise printerIp is the point's device
                        // address.
                        if (PrintConfigManager.getInstance().localPrintTicketConfig.containsKey(labelPoint.uuid)) {
                            //说明是端内打印
                            labelTicket.printerDeviceModel = 4
                            val prtLocalPrintTicketConfig = PrintConfigManager.getInstance().localPrintTicketConfig[labelPoint.uuid]
                            labelTicket.printerIp = prtLocalPrintTicketConfig?.deviceId //端内打印时的串口号
                        } else {
                            labelTicket.printerIp = labelPoint.printDevice.address
                        }
                        // Example: two matching points with printCount 2 and 3 add five tickets
                        // for this order.
                        ticketList.add(labelTicket)
                    }
                } else {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前收银点[${labelPoint.name},未选择当前订单门店，不进行打印")
                    val prtTicketPoint = PRTTicketPoint()
                    prtTicketPoint.id = labelPoint.id
                    prtTicketPoint.name = labelPoint.name
                    putSingleCallBack(labelOrder.orderInfo.id, prtTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -5)
                }
            }
        } else {
            //没有配置食安封签
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},没有配置食安封签")
        }
    }

    /**
     * 获取门店信息
     * @param orderInfo
     * @return
     */
    private fun getMerchantInfo(orderInfo: PRTOrderInfo): MerchantInfo {
        // Address, phone, city, safeFoodStr and brandId come from the configured shop. Shop name
        // and id come from the order itself. Null text fields become empty strings.
        val merchantInfo = MerchantInfo()
        with(PrintConfigManager.getInstance()) {
            merchantInfo.address = shopInfo.shopAddress ?: ""
            merchantInfo.phone = shopInfo.shopTel ?: ""
            merchantInfo.shopName = orderInfo.shopName ?: ""
            merchantInfo.city = shopInfo.city ?: ""
            merchantInfo.safeFoodStr = shopInfo.safeFoodStr ?: ""
            merchantInfo.shopId = orderInfo.shopId.toString()
            merchantInfo.brandId = shopInfo.brandId ?: ""
        }

        return merchantInfo
    }

    /**
     * 获取第三方信息
     */
    private fun getThirdInfo(labelOrder: PRTBaseOrder): ThirdInfo {
        val thirdInfo = ThirdInfo()
        // The platform name is resolved from the order source, with true as the second argument.
        thirdInfo.thirdPlateName = getThirdOriginName(labelOrder.orderInfo.source, true)
        thirdInfo.thirdOrderNum = labelOrder.extra.thirdTranNo
        thirdInfo.thirdSerialNum = labelOrder.extra.thirdSerialNo
        return thirdInfo
    }

    /**
     * 根据原始订单和当前配置的筛选菜品，过滤原始菜品
     *
     * @param labelOrder 原生票据订单
     * @return 过滤后的所有需要打印菜品
     */
    private fun getChooseProduct(labelPoint: PRTLabelPoint, labelOrder: PRTBaseOrder): List<PRTProduct> {
        // Works on a deep copy, so the returned products are copies and not the caller's order
        // objects.
        val labelOrderNew = PRTJsonUtil.deepCopyObject(labelOrder, PRTBaseOrder::class.java)
        //选择后的物美品
        val chosen = ArrayList<PRTProduct>()
        val networkDishes = ArrayList<PRTProduct>()
        printSkUUIDListLog(labelOrderNew.products, true)

        // Network dishes are gathered first so they can be added back after the selection filter.
        for (prtProduct in labelOrderNew.products) {
            if (prtProduct.productInfo.isNetWorkDish) {
                PLog.d("PRT_LogData", "${ticketName()},当前菜品 " + prtProduct.productInfo.skuName + "是网络菜")
                //订单中所有的网络菜
                networkDishes.add(prtProduct)
            }
        }

        // With filtering on, a product is kept only if its skUuid is in selectDishes. All network
        // dishes are added too when isPrintNetworkGoods is set. An empty selectDishes with that
        // flag off yields an empty list.
        if (labelPoint.isFilterGoods) {
            //筛选菜品，确定对应的菜品，只打印选中的菜
            PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",开启过滤菜品开关")
            if (!labelPoint.selectDishes.isEmpty()) {
                for (prtProduct in labelOrderNew.products) {
                    if (labelPoint.selectDishes.contains(prtProduct.skUuid())) {
                        chosen.add(prtProduct)
                    }
                }
            }
            if (labelPoint.isPrintNetworkGoods) {
                //选中的是上面的所有菜+所有的网络菜
                PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",开启打印网络菜开关")
                PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",将虚拟菜品加入到过滤后的菜品中,菜品个数:%s", networkDishes.size)
                chosen.addAll(networkDishes)
            } else {
                PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",未开启打印网络菜开关")
            }
        } else {
            // 不走任何筛选
            PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",未开启过滤菜品开关")
            // With filtering off, every product is taken, network dishes included.
            for (prtProduct in labelOrderNew.products) {
                chosen.add(prtProduct)
            }
        }
        // Removes products whose quantity is null or numerically zero. compareTo treats 0.00 as
        // zero, unlike equals. For example, 0.00 is dropped while 0.5 and negative quantities
        // stay.
        val iterator = chosen.iterator()
        while (iterator.hasNext()) {
            val prtProduct = iterator.next()
            if (prtProduct.productInfo.quantity == null || prtProduct.productInfo.quantity!!.compareTo(BigDecimal.ZERO) == 0) {
                PLog.d("PRT_LogData", "当前食安封出票口: " + labelPoint.name + ",过滤菜品数量为0的菜品：" + prtProduct.productInfo.skuName)
                iterator.remove()
            }
        }
        printSkUUIDListLog(chosen, false)
        return chosen
    }

    /**
     * Logs the SKU uuids and names as two parallel lists. A null list logs nothing. isFilterBefore
     * picks the before or after message.
     */
    private fun printSkUUIDListLog(productList: List<PRTProduct>?, isFilterBefore: Boolean) {
        val skuUuid = ArrayList<Any?>()
        val skuNames = ArrayList<Any?>()
        if (productList == null) {
            return
        }
        for (product in productList) {
            skuUuid.add(product.productInfo.skuUuid)
            skuNames.add(product.productInfo.skuName)
        }
        if (isFilterBefore) {
            PLog.d("PRT_LogData", "食安封菜品过滤:过滤前的菜品uuid:%s --->菜品名称:%s", skuUuid, skuNames)
        } else {
            PLog.d("PRT_LogData", "食安封菜品过滤:过滤后的菜品uuid:%s ---> 菜品名称:%s}", skuUuid, skuNames)
        }
    }

    /**
     * Builds a new bean on every call. The create time prefers serverCreateTime over
     * clientCreateTime. Null receiver phone, name and address become empty strings.
     */
    private fun getSafeFoodLabelTicket(isReprint: Boolean, labelOrder: PRTLabelOrder, merchantInfo: MerchantInfo, thirdInfo: ThirdInfo): LabelSafeFoodTicket {
        val labelSafeFoodTicketBean = LabelSafeFoodTicketBean()
        labelSafeFoodTicketBean.thirdOrderNo = labelOrder.extra.thirdTranNo
        labelSafeFoodTicketBean.tradeId = labelOrder.orderInfo.id.toString()
        labelSafeFoodTicketBean.tableCreateTime = if (labelOrder.orderInfo.serverCreateTime != null) labelOrder.orderInfo.serverCreateTime else labelOrder.orderInfo.clientCreateTime
        labelSafeFoodTicketBean.receiverPhone = if (labelOrder.extra.receiverPhone != null) labelOrder.extra.receiverPhone else ""
        labelSafeFoodTicketBean.receiverName = if (labelOrder.extra.receiverName != null) labelOrder.extra.receiverName else ""
        labelSafeFoodTicketBean.deliverAddress = if (labelOrder.extra.deliveryAddress != null) labelOrder.extra.deliveryAddress else ""
        // A missing expectTime falls back to the build time, so copies of the same order can carry
        // slightly different times.
        labelSafeFoodTicketBean.expectTime = if (labelOrder.extra.expectTime != null) labelOrder.extra.expectTime else System.currentTimeMillis()
        labelSafeFoodTicketBean.receivingUserPhone = if (labelOrder.receivingUserPhone != null) labelOrder.receivingUserPhone else ""

        // The delivery type is converted to display text, and a null result becomes an empty
        // string.
        labelSafeFoodTicketBean.deliverTypeString = initDeliveryType(labelOrder.orderInfo.deliveryType) ?: ""

        labelSafeFoodTicketBean.isRePrint = isReprint
        labelSafeFoodTicketBean.remark = labelOrder.orderInfo.tradeMemo
        labelSafeFoodTicketBean.merchantInfo = merchantInfo
        labelSafeFoodTicketBean.thirdInfo = thirdInfo

        labelSafeFoodTicketBean.serialNum = labelOrder.extra.serialNumber

        //订单自带的牌号名称和值都不为空时直接使用，否则重新生成
        val tableOrNumberPlate =
            if (labelOrder.tableOrNumberPlate != null
                && !labelOrder.tableOrNumberPlate.name.isNullOrEmpty()
                && !labelOrder.tableOrNumberPlate.value.isNullOrEmpty()
            ) {
                // The order's own plate is used only when it exists and both its name and value
                // are non-empty. Otherwise a plate is generated from the order.
                labelOrder.tableOrNumberPlate
            } else {
                initTableOrNumberPlate(labelOrder)
            }
        labelSafeFoodTicketBean.plate = tableOrNumberPlate
        return LabelSafeFoodTicket(labelSafeFoodTicketBean)
    }

    private fun packageCommonTicket(ticketList: List<AbstractTicket>?): ArrayList<AbstractTicket>? {
        // A null or empty list returns null, and that null is what printMultiTicket then receives.
        if (PRTUtil.isEmpty(ticketList)) {
            return null
        }
        val newTickets = ArrayList<AbstractTicket>()
        for (ticket in ticketList!!) {
            // doPrint must render into the driver before contentBytes is read from it. Otherwise
            // the new ticket would carry the driver's bytes from before rendering.
            val prtDriver: GP_Base_Driver = DriverFactory.getDriverByTicket(ticket, true)
            ticket.doPrint(prtDriver)
            val ticketNew = NewCommonTicket()
            ticketNew.encodeChar = prtDriver.ENCODE_CHAR
            ticketNew.port = prtDriver.DEFAULT_DATA_PORT
            ticketNew.orderNum = ticket.orderNum
            ticketNew.businessType = ticket.businessType
            ticketNew.orderTime = ticket.orderTime
            ticketNew.printerIp = ticket.printerIp
            ticketNew.printerName = ticket.printerName
            ticketNew.contentBytes = prtDriver.contentBytes
            ticketNew.ticketName = ticket.ticketName
            ticketNew.isRePrint = ticket.isRePrint
            // Direct tickets are always device type 1, non-test, with destIp equal to printerIp.
            ticketNew.printerDeviceType = 1
            ticketNew.printerDeviceModel = ticket.printerDeviceModel
            ticketNew.destIp = ticket.printerIp
            ticketNew.isTest = false
            newTickets.add(ticketNew)
        }
        return newTickets
    }
}
