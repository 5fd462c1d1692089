/*
 * Turns a JSON retail cash payload into checkout tickets for the configured cashier points and
 * hands them to doPrint. generateTicket first registers every order in prtOrderList, mapReturn and
 * orderNumBuilder. It then runs the front pre-check, and for each order with products it merges
 * duplicate and cancelled items before the private overload builds a ticket bean and adds copies
 * to ticketList per cashier point. Points rejected for a missing printer or an unselected table
 * are recorded through putSingleCallBack with codes -10 or -11. docTemplate, loaded in
 * queryTemplateError, is the template every ticket here is built from.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTRetailCashEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicket
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.isDeliveryTypeSelected

/**   零售消费清单
 *
 */
internal class RetailCashierCashFactory : BaseForegroundTicketFactory() {

    public override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        val cashEntity = GsonUtil.jsonToObject(content, PRTRetailCashEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // A fresh ArrayList is needed because initCallback casts prtOrderList to ArrayList to
        // append, and the list is rebuilt on each call.
        prtOrderList = ArrayList()
        // Every order is registered before the pre-check, so orders later skipped for empty
        // products or a failed check still have a callback entry and a trade number in
        // orderNumBuilder.
        cashEntity!!.cashOrder.forEach { order ->
            initCallback(order)
        }

        // 配置校验
        if (!onPreCheckListener.onPreFrontCheck(cashEntity, TicketTypeEnum.CHECK_OUT, null, true)) {
            // A failed pre-check ends the call before any ticket is built, so doPrint is not
            // reached.
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        } else {
            PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")
        }

        cashEntity.cashOrder.forEach outer@{ order ->
            val productList = order.products
            if (productList.isEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有传递正常菜品信息")
                // Only this order is skipped; the remaining orders continue.
                return@outer
            }

            // 合并同品菜品
            buildCombineAndCancelProductList(order, productList)
            // The private overload adds zero or more tickets to ticketList for this order.
            generateTicket(cashEntity!!, order)
        }
        PLog.d("PRT_LogData", "${ticketName()},所有票据数据转换完成,需要打印的票据的数量: ${ticketList.size}")
        // doPrint runs once with the tickets from all orders, even when ticketList is empty.
        doPrint(ticketList)
    }

    private fun initCallback(order: PRTCashierCashOrder) {
        (prtOrderList as ArrayList).add(order)
        val callbackBean = PRTPrintCallbackBean()
        // Each order id maps to a fresh callback bean seeded with global code -8; a second order
        // with the same id replaces the earlier bean.
        callbackBean.globalCode = -8
        mapReturn[order.orderInfo.id] = callbackBean
        // Trade numbers are appended with a trailing comma, e.g. A1 then A2 gives "A1,A2,".
        orderNumBuilder.append(order.orderInfo.tradeNo).append(",")
    }

    private fun buildCombineAndCancelProductList(order: PRTCashierCashOrder, productList: List<PRTProduct>) {
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并开始,源数据: ${GsonUtil.objectToJson(productList)}")
        val list = CombineHelper(productList).combine()
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并完成,合并后数据: ${GsonUtil.objectToJson(list)}")
        // The order is changed in place, so the ticket bean built later sees the merged list.
        order.products = list
        val cancelProducts = order.cancelProducts
        // A null or empty cancel list leaves cancelProducts unchanged.
        if (cancelProducts != null && cancelProducts.isNotEmpty()) {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(cancelProducts)}")
            val combineList = CombineHelper(cancelProducts).combine()
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},作废菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(combineList)}")
            order.cancelProducts = combineList
        } else {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有作废菜品信息")
        }
    }

    private fun generateTicket(cashEntity: PRTRetailCashEntity, cashOrder: PRTCashierCashOrder) {
        // Zero-quantity products are removed after merging and before the bean is built, so they
        // don't reach the ticket.
        PrintUtils.deleteQuantityZeroProduct(cashOrder)
        val data = PRTOriginData()
        data.mTicketType = TicketTypeEnum.CHECK_OUT
        data.isReprint = cashEntity.isReprint
        data.isOwnBill = false
        data.mOrder = cashOrder
        val tickBean: PRTBaseTicketBean? = TicketBeanFactory.getTicketBean(TicketTypeEnum.CHECK_OUT, data)
        // A null bean drops this order with no ticket and no per-point callback.
        if (tickBean == null) {
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为: ${GsonUtil.objectToJson(tickBean)}")
        val packTicketPointList = packTicketPointList
        val prtTicketPoints = packTicketPointList?.ticketPoints
        // A null point list adds no tickets; return@forEach below skips only the current point.
        prtTicketPoints?.forEach {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${it.name}]")
            val cashierPoint = it as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(cashierPoint)) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${it.name},打印机未配置],不进行打印")
                // Records code -10 against this order and point.
                putSingleCallBack(cashOrder.orderInfo.id, cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@forEach
            }
            // Table filtering applies only when enabled and the order has a table, and a null
            // selectTableIds lets every table through. E.g. selectTableIds [3, 5] rejects table 7
            // with code -11 and lets table 5 pass.
            if (it.filterTable && cashOrder.tableId() != null) {
                if (it.selectTableIds != null && !it.selectTableIds.contains(cashOrder.tableId())) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${it.name}],桌台未配置,不进行打印")
                    putSingleCallBack(cashOrder.orderInfo.id, cashierPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                    return@forEach
                }
            }
            val documentPrintCount: Int
            // Only the first document whose type code is CHECK_OUT is used.
            val prtTicketDocument = it.ticketDocuments.firstOrNull { pt: PRTTicketDocument ->
                pt.ticketTypeCode == TicketTypeEnum.CHECK_OUT.code
            }
            // A mismatched delivery type logs and adds nothing, and unlike the checks above
            // records no callback code; a missing CHECK_OUT document is passed as a null delivery
            // type.
            if (!isDeliveryTypeSelected(prtTicketDocument?.deliveryType, cashOrder)) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${it.name}],订单类型未选择不能进行打印")
            } else if (prtTicketDocument != null) {
                documentPrintCount = prtTicketDocument.documentPrintCount
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${it.name}],配置打印票据数量为$documentPrintCount")
                // One ticket per configured copy: a count of 2 adds two tickets for this point,
                // and a count of 0 or less adds none.
                for (i in 0 until documentPrintCount) {
                    // All copies share the same tickBean and docTemplate.
                    val ticket: PRTCustomTicket? = PRTCustomTicketFactory.prtCustomTicket(docTemplate, tickBean, it)
                    ticket!!.mTickName = ticketName()
                    ticketList.add(ticket)
                }
            }
        }
    }

    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Loads the retail template for this ticket type into docTemplate, which the per-point
        // loop uses; the result is always false.
        docTemplate = printDao.queryRetailDocTemplates(ticketTypeEnum.code)
        return false
    }

    override fun ticketName(): String {
        return "零售消费清单"
    }
}
