/*
 * Turns a JSON label print request into custom label tickets and sends them to print.
 * generateTicket parses the request, registers each order with a callback preset to globalCode -8
 * in mapReturn, and stops if the pre-check fails. Otherwise, for every order it walks each
 * configured label point in generateTicketByData. There it filters the products, checks the
 * printer and delivery type, groups single, combo and child items, and adds one
 * PRTCustomLabelTicket per printed copy to the shared ticketList. All generated tickets then go to
 * a single doPrint call.
 */
package com.jalsatra.print.ticketfactory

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
import com.jalsatra.print.custom.data.foreground.PRTLabelTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTLabelCustomTicketBean
import com.jalsatra.print.custom.food_label.PRTCustomLabelTicket
import com.jalsatra.print.custom.food_label.PRTCustomLabelTicketFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.isDeliveryTypeSelected
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.assembleComAndChild
import com.jalsatra.print.util.assembleComAndSingle
import com.jalsatra.print.util.getChildProduct
import com.jalsatra.print.util.getComProduct
import com.jalsatra.print.util.getSingleProduct
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils

import java.math.BigDecimal

class LabelTicketCustomFactory : BaseForegroundTicketFactory() {
    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // Stored before any early return, so the listener is set even when the pre-check ends the
        // call.
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        val labelOrderEntity = GsonUtil.jsonToObject(content, PRTLabelOrderEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成")

        //校验
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // prtOrderList is replaced with a fresh list of this request's orders. tradeNo values are
        // joined with a trailing comma, e.g. "A1,A2,", and only used in logs.
        prtOrderList = ArrayList()
        labelOrderEntity.orderList.forEach {
            (prtOrderList as ArrayList).add(it)
            val instance = PRTPrintCallbackBean()
            instance.globalCode = -8
            // Keyed by order id, so a second order with the same id overwrites the earlier preset
            // callback.
            mapReturn[it.orderInfo.id] = instance
            orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
        }
        // On failure nothing is generated or printed, and the -8 presets stay in mapReturn.
        if (!onPreCheckListener.onPreLabelCustomCheck(labelOrderEntity, TicketTypeEnum.LABEL_CUSTOM)) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")
        PLog.d("PRT_LogData", "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        //生成排版
        labelOrderEntity.orderList.forEach {
            // Every order and label point appends to the same ticketList, so doPrint receives one
            // combined batch.
            generateTicketByData(it, labelOrderEntity.isRePrint)
        }
        PLog.d("PRT_LogData","${ticketName()},orderNum:${orderNumBuilder},所有票据数据转换完成,需要打印的票据的数量:${ticketList.size}")
        //打印
        doPrint(ticketList)


    }

    private fun generateTicketByData(labelOrder: PRTLabelOrder, isReprint: Boolean) {
        val baseOriginData = PRTOriginData()
        baseOriginData.mTicketType = TicketTypeEnum.LABEL_CUSTOM
        baseOriginData.isReprint = isReprint
        baseOriginData.isOwnBill = false
        baseOriginData.mOrder = labelOrder
        // Sorting mutates the caller's order in place, so the deep copy taken later in
        // getChooseProduct already sees products in productInfo.sort order.
        if (!labelOrder.products.isNullOrEmpty()) {
            if(labelOrder.products.size > 1) labelOrder.products.sortBy { it.productInfo.sort }
        }
        //labelPRTTicketPointList 这个字段啊，必须要初始化啊
        val labelPointList = labelPRTTicketPointList!!
        if (labelPointList.isEmpty()) {
            PLog.d("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},没有配置标签")
            return
        }
        labelPointList.forEach { prtTicketPoint ->
            PLog.d("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签:${prtTicketPoint.name}")
            if (!isCanPrintProduct(prtTicketPoint)) {
                PLog.d("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签:${prtTicketPoint.name},没有勾选商品标签")
                return@forEach
            }
            //开启过滤菜品，但是没有选中任何菜品并且不打印网络菜
            if (prtTicketPoint.isFilterGoods && prtTicketPoint.selectDishes.isEmpty() && !prtTicketPoint.isPrintNetworkGoods) {
                PLog.d("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签:${prtTicketPoint.name},开启了菜品过滤，没有选中任何菜品并且不打印网络菜")
                return@forEach
            }

            //菜品为空舍弃
            val filteredProduct = getChooseProduct(prtTicketPoint, labelOrder)
            if (filteredProduct.isEmpty()) {
                PLog.d("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签:${prtTicketPoint.name},没有勾选传递过来的菜品")
                return@forEach
            }
            //打印机检查
            if (!PrintUtils.hasLabelPrinter(prtTicketPoint)) {
                PLog.e("PRT_LogData",
                       "${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签[${prtTicketPoint.name},打印机未配置],不进行打印"
                )
                // Only id, name and printDevice are copied into the PRTTicketPoint reported with
                // code -10 for this order.
                val ticketPoint = PRTTicketPoint()
                ticketPoint.id = prtTicketPoint.id
                ticketPoint.name = prtTicketPoint.name
                ticketPoint.printDevice = prtTicketPoint.printDevice
                putSingleCallBack(labelOrder.orderInfo.id, ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME,-10)
                return@forEach
            }
            //检查订单配送方式匹配
            // 需要检查是否被勾选【如果标签类型为商品标签，取商品标签的订单方式，其他情况取出票口配送类型】
            val deliveryType: Int? = if (getProductLabel(prtTicketPoint)!=null){
                getProductLabel(prtTicketPoint)?.deliveryType
            } else prtTicketPoint.deliveryType
            if (!isDeliveryTypeSelected(deliveryType, labelOrder)) {
                PLog.e("PRT_LogData","${ticketName()},orderNum:${labelOrder.orderInfo.tradeNo},当前标签[${prtTicketPoint.name},订单类型未选择不能进行打印")
                return@forEach
            }
            val configInfo = initConfigInfo(prtTicketPoint)
            //按单品、套餐、子菜分类
            val singleActivityProduct = filteredProduct.getSingleProduct()
            val comActivityProduct = filteredProduct.getComProduct()
            val comChildProductList = filteredProduct.getChildProduct()
            //套餐之前就打印商品
            val combList = assembleComAndSingle(singleActivityProduct).toMutableList()
            // When sub-items print, each combo row is followed by its child rows. Otherwise
            // children are dropped and their amounts are summed into the parent combo, e.g. a
            // combo of 20 with children of 3 and 5 prints 28.
            if (configInfo.isPrintCombSub) {
                val childProductList = assembleComAndChild(comActivityProduct, comChildProductList)
                combList.addAll(childProductList)
            } else {
                //子菜品合并
                //将子菜金额累加到所属套餐上
                comActivityProduct.forEach { comProduct ->
                    comChildProductList.forEach {
                        if (comProduct.productInfo.uuid == it.productInfo.parentUuid) {
                            comProduct.productInfo.actualAmount =
                                comProduct.productInfo.actualAmount.add(
                                    it.productInfo.actualAmount
                                )
                        }
                    }
                }
                val comProductList = assembleComAndSingle(comActivityProduct)
                combList.addAll(comProductList)
            }
            //商品行数 用于"1/10"中的总数
            val productCount = combList.size
            //只打印实际打印列表中的商品，列表为空时全部打印
            val nameUuidListOfRealPrint = labelOrder.realPrintProductUuids
            var tempIndex = 1
            for (prtProduct in combList) {
                //打印数量
                val printCount: Int? = if (getProductLabel(prtTicketPoint)!=null){
                    getProductLabel(prtTicketPoint)?.documentPrintCount
                } else prtTicketPoint.printCount
                // A null or empty realPrintProductUuids prints every row; otherwise only rows
                // whose parent product uuid is listed.
                if (nameUuidListOfRealPrint == null || nameUuidListOfRealPrint.isEmpty() || nameUuidListOfRealPrint.contains(prtProduct.parentProduct.uuid())) {
                    for (i in 0 until printCount!!) {
                        val factory = PRTLabelTicketBeanFactory(
                            baseOriginData,
                            configInfo,
                            tempIndex,
                            productCount,
                            isReprint,
                            prtProduct
                        )
                        val labelBean: PRTLabelCustomTicketBean = factory.convert()
                        val dataBean: PRTBaseTicketBean = labelBean
                        //生成排版
                        val labelTicket: PRTCustomLabelTicket =
                            PRTCustomLabelTicketFactory.prtCustomLabelTicket(
                                docTemplate,
                                dataBean,
                                prtTicketPoint
                            )
                        labelTicket.mTickName = ticketName()
                        //加入待打印列表中
                        ticketList.add(labelTicket)
                    }
                }
                tempIndex++
            }
            //设置所有标签的序号和总数
            if(!ticketList.isNullOrEmpty()) {
                var index = 1
                ticketList.forEach {
                    val dataBean: PRTLabelCustomTicketBean =
                        (it as PRTCustomLabelTicket).mDataBean as PRTLabelCustomTicketBean
                    dataBean.allTotalNumber = ticketList.size.toString()
                    dataBean.allIndex = index.toString()
                    index++
                }
            }

        }
    }


    //没有配置标签类型，或其中有商品标签时可打印
    private fun isCanPrintProduct(ticketPoint: PRTLabelPoint): Boolean {
        // Returns true for a null or empty type list or when any entry has ticketTypeCode 1; e.g.
        // codes [2,3] give false.
        val list = ticketPoint.prtLabelTypes
        if (list != null && list.size > 0) {
            list.forEach {
                if (it.ticketTypeCode != null) {
                    if (it.ticketTypeCode == 1) {
                        return true
                    }
                }
            }
        } else {
            return true
        }
        return false
    }


    /**
     * 获取商品标签
     */
    private fun getProductLabel(ticketPoint: PRTLabelPoint): PRTLabelType? {
        // Returns the first entry with ticketTypeCode 1, or null when there is none or the list is
        // null or empty.
        val list = ticketPoint.prtLabelTypes
        if (list != null && list.size > 0) {
            list.forEach {
                if (it.ticketTypeCode != null) {
                    if (it.ticketTypeCode == 1) {
                        return it
                    }
                }
            }
        }
        return null
    }


    //获取选中的菜品
    private fun getChooseProduct(labelPoint: PRTLabelPoint, labelOrder: PRTBaseOrder): MutableList<com.jalsatra.print.bean.PRTProduct> {
        // All filtering runs on a JSON deep copy, so returned products are independent objects
        // from labelOrder.products.
        val labelOrderDeepCopy: PRTBaseOrder =
            PRTJsonUtil.deepCopyObject(labelOrder, PRTBaseOrder::class.java)
        val filterProductList: MutableList<PRTProduct> = ArrayList()
        val netWorkFilterProductList: MutableList<PRTProduct> = ArrayList()

        printSkUUIDListLog(labelOrderDeepCopy.products, true)
        //找出网络菜
        labelOrderDeepCopy.products.forEach {
            if (it.productInfo.isNetWorkDish) {
                PLog.d("PRT_LogData",ticketName() + ",当前菜品 ${it.productInfo.skuName}是网络菜")
                netWorkFilterProductList.add(it)
            }
        }
        if (labelPoint.isFilterGoods) {
            PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},开启过滤菜品开关")
            //过滤原始商品，拿到匹配到被选中的商品
            if (labelPoint.selectDishes.isNotEmpty()) {
                labelOrderDeepCopy.products.forEach { originalProduct ->
                    if (labelPoint.selectDishes.contains(originalProduct.skUuid())) {
                        filterProductList.add(originalProduct)
                    }
                }
            }
            //是否打印网络菜
            if (labelPoint.isPrintNetworkGoods) {
                PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},开启打印网络菜开关")
                PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},将虚拟菜品加入到过滤后的菜品中,菜品个数:" +
                            "%s",
                    netWorkFilterProductList.size)
                filterProductList.addAll(netWorkFilterProductList)
            } else {
                PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},未开启打印网络菜开关")
            }
        } else {
            PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},未开启过滤菜品开关")
            // With filtering off, every product is kept, network dishes included.
            labelOrderDeepCopy.products.forEach {
                filterProductList.add(it)
            }
        }

        //移除购买数量为空或为0的菜品
        val iterator = filterProductList.iterator()
        while (iterator.hasNext()) {
            val filterProductNum = iterator.next()
            // compareTo ignores scale, so a quantity of 0.00 is also removed, as is a null
            // quantity.
            if(filterProductNum.productInfo.quantity == null || filterProductNum.productInfo.quantity.compareTo(BigDecimal.ZERO) == 0) {
                PLog.d("PRT_LogData","当前标签出票口: ${labelPoint.name},过滤菜品数量为0的菜品：${filterProductNum.productInfo.skuName}")
                iterator.remove()
            }
        }

        printSkUUIDListLog(filterProductList, false)
        return filterProductList
    }

    override fun ticketName(): String {
        return "标签"
    }

    /**
     * Reloads docTemplate for the ticket type's code and template version and always returns
     * false; errorMessage is not used.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate =
            printDao.queryDocTemplates(ticketTypeEnum.code, ticketTypeEnum.templateVersion)
        return false
    }

    private fun printSkUUIDListLog(productList: List<PRTProduct>?, isFilterBefore: Boolean) {
        val skuUuidList: MutableList<String?> = ArrayList()
        val skuNameList: MutableList<String?> = ArrayList()
        // A null list logs nothing; an empty list logs two empty lists.
        if (productList == null) {
            return
        }
        for (product in productList) {
            skuUuidList.add(product.productInfo.skuUuid)
            skuNameList.add(product.productInfo.skuName)
        }
        if (isFilterBefore) {
            PLog.d("PRT_LogData","标签菜品过滤:过滤前的菜品uuid:%s --->菜品名称:%s", skuUuidList, skuNameList)
        } else {
            PLog.d("PRT_LogData","标签菜品过滤:过滤后的菜品uuid:%s ---> 菜品名称:%s}", skuUuidList, skuNameList)
        }
    }

    /**
     * 根据标签配置生成 ConfigInfo（是否打印子菜品）
     */
    private fun initConfigInfo(ticketPoint: PRTLabelPoint): LabelTicketBean.ConfigInfo {
        val configInfo = LabelTicketBean.ConfigInfo()
        // A product label type takes precedence. Only an isPrintSubmenu value of 1 enables
        // sub-item printing, and any other value disables it.
        if (getProductLabel(ticketPoint)!=null){
            configInfo.isPrintCombSub = getProductLabel(ticketPoint)?.isPrintSubmenu == 1
        } else {
            //是否打印子菜品
            configInfo.isPrintCombSub = ticketPoint.isPrintSubmenu == 1
        }
        return configInfo
    }
}
