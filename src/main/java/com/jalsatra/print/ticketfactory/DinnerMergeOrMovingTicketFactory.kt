/*
 * Turns a merge-table, move-dish or transfer-table order from JSON into kitchen tickets, one batch
 * per ticket outlet. generateTicket parses and combines the products, runs the kitchen pre-check,
 * then loops over the outlets. For each outlet it deep-copies the order, checks the printer, table
 * and product filters, and builds a shared MergeOrMovingBean. It then adds one ticket per
 * configured copy and passes the full list to doPrint. An outlet that fails a check gets a return
 * code through putReturnBean and is skipped.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTTable
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.OperatorType
import com.jalsatra.print.bean.ticket.PRTDinnerMergeOrder
import com.jalsatra.print.bean.ticket.PRTDinnerMergeTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.data.kitchenAll.MergeOrMovingBean
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.DinnerMergeOrMovingTicket
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTSplitOrderUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.processProduct

class DinnerMergeOrMovingTicketFactory : BaseTicketFactory() {

    /**
     * Maps a product's skUuid() to the dish ids whose entries in dishMap get a new print state in
     * updateDishPrintState.
     */
    private val sameDishIdMap = hashMapOf<String, ArrayList<Long>>()

    /**
     * 生成合并或转台的票据
     * 出票口校验失败时记录对应的返回码
     *
     * @param content
     * 订单数据json串
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        this.printListener = listener
        val entity = GsonUtil.jsonToObject(content, PRTDinnerMergeTicketEntity::class.java)
        prtOrder = entity.dinnerMergeOrder
        (prtOrder as PRTDinnerMergeOrder).products = CombineHelper((prtOrder as PRTDinnerMergeOrder).products).combine()
        // The chosen ticket type drives three later steps: the pre-check, the outlet document
        // lookup by code, and which show-dish setting applies.
        val tte = when (entity.operatorType) {
            OperatorType.MERGE_TABLE -> TicketTypeEnum.MERGETABLE
            OperatorType.MOVING_DING -> TicketTypeEnum.MOVEDISH
            OperatorType.MOVING_TABLE -> TicketTypeEnum.TRANSFERTABLE
        }
        // 前置校验
        if (!onPreCheckListener.onPreKitchenCheck(entity.dinnerMergeOrder, tte, false)) {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},查询配置出错,源数据--->$content")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},源数据--->$content")
        val ticketList = arrayListOf<AbstractTicket>()
        // 业务类型15为团餐
        val isOnlyGroupMeal = ((prtOrder as PRTDinnerMergeOrder).orderInfo.businessType == 15)
        // packTicketPointList must be non-null here, because the !! throws otherwise.
        for (ticketPoint in packTicketPointList?.ticketPoints!!) {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:${ticketPoint.name}")
            // The copy keeps each outlet's product filtering from changing prtOrder, which later
            // outlets and the tickets themselves still read.
            val singlePrtOrder = PRTJsonUtil.deepCopyObject(prtOrder as PRTDinnerMergeOrder, PRTDinnerMergeOrder::class.java)
            val pos = ticketPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(pos)) {
                PLog.d(
                    "PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:" +
                            "${ticketPoint.name},没有配置打印机"
                )
                // -10 marks an outlet with no receipt printer.
                putReturnBean(pos, PrintConfigNameEnum.TICKET_OUTLET_NAME, -10)
                continue
            }
            // Only the first table of the copied order is checked against the outlet's table
            // configuration.
            if (!isOnlyGroupMeal && !PRTSplitOrderUtil.tableConfig(
                    (singlePrtOrder?.tables?.get(0) as PRTTable).tableId,
                    pos
                )
            ) {
                PLog.d(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:${ticketPoint.name},非团餐,桌台校验失败"
                )
                // -11 marks a failed table check for a non-group order.
                putReturnBean(pos, PrintConfigNameEnum.TICKET_OUTLET_NAME, -11)
                continue
            }
            val deepCopyList = PRTSplitOrderUtil.productConfig(false, singlePrtOrder.products, ticketPoint)
            // Every product that passed this outlet's filter gets print state 1, even if the
            // outlet is then skipped for having no products.
            updateDishPrintState(deepCopyList, 1)
            // This reads as "skip if not a group meal and the filtered list is empty". For
            // example, a non-group order whose products all go to other outlets ends here with
            // -12.
            if (!(isOnlyGroupMeal || !PRTUtil.isEmpty(deepCopyList))) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:${ticketPoint.name},非团餐,过滤后没有商品")
                putReturnBean(pos, PrintConfigNameEnum.TICKET_OUTLET_NAME, -12)
                continue
            }
            PLog.d(
                "PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo}" +
                        ",当前出票口:" + ticketPoint.name + ",配置校验后的菜品为:" + GsonUtil.objectToJson(
                    deepCopyList
                )
            )
            singlePrtOrder.products = deepCopyList
            val bean = MergeOrMovingBean()
            // Business types 16 and 15 both group products with generateGroupMiddleCategory. Any
            // other type first runs processProduct and then converts to middle categories, and a
            // null product list leaves middleCategoryList null.
            bean.middleCategoryList = when (singlePrtOrder!!.orderInfo.businessType) {
                16 ->
                    generateGroupMiddleCategory(
                        singlePrtOrder!!.products, 0, true,
                        PrintConfigManager.getInstance().isOpenShowShortName
                    )

                15 ->
                    generateGroupMiddleCategory(
                        singlePrtOrder!!.products, 0, true,
                        PrintConfigManager.getInstance().isOpenShowShortName
                    )

                else ->
                    singlePrtOrder?.products?.let { processProduct(it) }
                        ?.convertToMiddleCategoryBeanList(
                            true, 0, false,
                            PrintConfigManager.getInstance().isOpenShowShortName
                        )

            }
            PLog.d(
                "PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:" + ticketPoint.name
                        + ",生成的bean的数据为:" + GsonUtil.objectToJson(bean)
            )
            // Only the first document whose type code matches tte is used. With no match, the
            // outlet prints nothing and records no return code.
            val ticketPrintConfig = ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == tte.code.toLong() }
            PLog.d(
                "PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},当前出票口:" + ticketPoint.name
                        + ",查询出来的配置为:" + GsonUtil.objectToJson(ticketPrintConfig)
            )
            if (ticketPrintConfig != null) {
                PLog.d(
                    "PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo}" +
                            ",当前出票口:" + ticketPoint.name + ",配置的打印的票据数量为:" + ticketPrintConfig.documentPrintCount
                )
                // A documentPrintCount of 0 adds no tickets. A count of 3 adds three tickets that
                // share the same bean.
                for (i in 0 until ticketPrintConfig.documentPrintCount) {
                    // The ticket is built from the full prtOrder, while the outlet-filtered
                    // products reach it only through bean.
                    val newTicket = DinnerMergeOrMovingTicket(prtOrder)
                    newTicket.isOnlyGroupMeal = isOnlyGroupMeal
                    generateTicketBaseInfo(newTicket, pos, ticketName())
                    // Merge and transfer tickets follow their own config flags, and a move-dish
                    // ticket always shows dishes.
                    newTicket.isShowDish = when (tte) {
                        TicketTypeEnum.MERGETABLE -> PrintConfigManager.getInstance().isShowMergeDish
                        TicketTypeEnum.TRANSFERTABLE -> PrintConfigManager.getInstance().isShowTransferDish
                        else -> true
                    }
                    newTicket.orderTime = prtOrder!!.orderInfo.serverCreateTime
                    newTicket.orderNum = prtOrder!!.orderInfo.tradeNo
                    newTicket.businessType = prtOrder!!.orderInfo.businessType
                    newTicket.serialNumber = prtOrder!!.extra.serialNumber
                    newTicket.ticketName = ticketPoint.name
                    newTicket.bean = bean
                    ticketList.add(newTicket)
                }
            }
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${prtOrder?.orderInfo?.tradeNo},需要打印的票据数量" + ticketList.size)
        // doPrint is called even when ticketList is empty, which happens when every outlet was
        // skipped.
        doPrint(ticketList)
    }

    /**
     * 更新子订单下菜品的打印状态
     *
     * @param updateList  需要更新的菜品列表
     * @param printState     更新的菜品打印状态
     */
    private fun updateDishPrintState(updateList: List<PRTProduct>, printState: Int) {
        // Each product's skUuid() is looked up in sameDishIdMap. Only dish ids already present in
        // dishMap are set, so ids unknown to dishMap are never added.
        if (PRTUtil.isNotEmpty(updateList)) {
            for (product in updateList) {
                val key = product.skUuid()
                if (sameDishIdMap.containsKey(key)) {
                    val needUpdate = mutableListOf<Long>().apply {
                        addAll(sameDishIdMap[key]!!)
                    }
                    needUpdate.filter { dishMap.containsKey(it) }.forEach {
                        dishMap[it] = printState
                    }
                }
            }
        }
    }

    override fun ticketName(): String {
        // The name comes from the order's ticketType, so it needs prtOrder to be a
        // PRTDinnerMergeOrder with a non-null ticketType, and the !! throws otherwise.
        return (prtOrder as PRTDinnerMergeOrder).ticketType!!.getName()
    }

}
