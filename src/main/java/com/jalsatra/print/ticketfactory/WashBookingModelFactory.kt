/*
 * Builds wash-booking tickets from a JSON retail cash entity that can hold several orders,
 * rendering each one through docTemplate for every qualifying cashier point. The public
 * generateTicket parses the payload and registers every order in prtOrderList. It also gives each
 * order a default callback in mapReturn and appends its trade number to orderNumBuilder, all
 * before the pre-check runs. If the check passes, each order with products has its normal and
 * cancelled items merged and is converted into a ticket bean. For each point that passes the
 * printer, table and delivery-type checks, documentPrintCount copies of the ticket go into
 * ticketList, which is then printed once. queryTemplateError swaps docTemplate for the retail
 * template of the given type.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTRetailCashEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.cashier.PRTWashBookTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.isDeliveryTypeSelected

class WashBookingModelFactory : BaseForegroundTicketFactory() {

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        this.printListener = listener;

        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        // 转换实体
        val cashEntity = GsonUtil.jsonToObject(content, PRTRetailCashEntity::class.java)

        // 配置项预校验，打印前配置校验,预校验不通过,则不打印
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // A fresh ArrayList is assigned on every call, which lets the cast in initCallback
        // succeed. Orders are registered before the pre-check so each one already has a default
        // callback if the check fails.
        prtOrderList = ArrayList()
        for (order in cashEntity.cashOrder) {
            initCallback(order)
        }
        // On failure no tickets are built and doPrint is not called.
        if (!onPreCheckListener.onPreFrontCheck(cashEntity, TicketTypeEnum.WASH_BOOKING, null, true)) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")

        for (cashOrder in cashEntity.cashOrder) {
            val productList = cashOrder.products
            // An order with no products is skipped and keeps the default -8 callback set in
            // initCallback.
            if (productList.isEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},没有传递正常菜品信息")
                continue
            }

            // 正常菜品和作废菜品分别进行同品项合并
            buildCombineAndCancelProductList(cashOrder, productList)

            // This resolves to the private two-argument overload below by its parameter types; it
            // is not a recursive call.
            generateTicket(cashEntity, cashOrder)
        }
        // ticketList holds the tickets of every order and every point together.
        PLog.d("PRT_LogData", "${ticketName()},所有票据数据转换完成,需要打印的票据的数量: ${ticketList.size}")
        // 开始打印
        doPrint(ticketList)
    }


    /**
     * The cast depends on prtOrderList having been set to an ArrayList first. Each order's -8
     * default is keyed by orderInfo.id, so a duplicate id overwrites the earlier entry. Trade
     * numbers are appended with a trailing comma, giving "A1,A2," for two orders.
     */
    private fun initCallback(cashOrder: PRTCashierCashOrder) {
        (prtOrderList as ArrayList).add(cashOrder)
        // 先为订单放入默认的回调结果
        val printCallBackBean = PRTPrintCallbackBean()
        printCallBackBean.globalCode = -8
        mapReturn[cashOrder.orderInfo.id] = printCallBackBean
        orderNumBuilder.append(cashOrder.orderInfo.tradeNo).append(",")
    }

    /**
     * Overwrites order.products with the merged list so the ticket bean is built from merged
     * items. Cancelled items are merged only when the list is non-null and non-empty; otherwise
     * they are left untouched.
     */
    private fun buildCombineAndCancelProductList(order: PRTCashierCashOrder, productList: List<PRTProduct>) {
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并开始,源数据: ${GsonUtil.objectToJson(productList)}")
        val combineHelper = CombineHelper(productList)
        val combineProducts = combineHelper.combine()
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并完成,合并后数据: ${GsonUtil.objectToJson(combineProducts)}")
        order.products = combineProducts

        val cancelProducts = order.cancelProducts

        //作废的菜品同品项合并
        if (cancelProducts != null && cancelProducts.isNotEmpty()) {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(cancelProducts)}")
            val combineHelperCancel = CombineHelper(cancelProducts)
            val combineCancelProducts = combineHelperCancel.combine()
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},作废菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(combineCancelProducts)}")
            order.cancelProducts = combineCancelProducts
        } else {
            PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有作废菜品信息")
        }
    }

    private fun generateTicket(cashEntity: PRTRetailCashEntity, cashOrder: PRTCashierCashOrder) {
        // Runs on the order before the data source is built, so the bean conversion sees the order
        // as changed here.
        PrintUtils.deleteQuantityZeroProduct(cashOrder)

        //票据数据源
        val mTicketDataInfo = PRTOriginData()
        mTicketDataInfo.mTicketType = TicketTypeEnum.WASH_BOOKING
        mTicketDataInfo.isReprint = cashEntity.isReprint
        mTicketDataInfo.isOwnBill = false
        mTicketDataInfo.mOrder = cashOrder
        // 4、bean类组装
        // 将数据转换成取衣单票据bean
        val bookingTicketBean = PRTWashBookTicketBeanFactory(mTicketDataInfo).convert()
        // A null bean ends processing for this order only; no per-point callbacks are written for
        // it.
        if (bookingTicketBean == null) {
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为: ${GsonUtil.objectToJson(bookingTicketBean)}")
        // 获取收银点列表
        val ticketPoints = packTicketPointList?.ticketPoints
        // With no points configured, the order adds no tickets and gets no per-point callback.
        if (ticketPoints.isNullOrEmpty()) {
            return
        }
        // 遍历所有收银点，组装各收银点需要打印的票据
        for (tempTicketPoint in ticketPoints) {

            PLog.d("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${tempTicketPoint.name}]")
            // 1 校验收银点级配置信息
            // 配置打印的收银点，当前收银点未绑定打印机,跳过
            if (!PrintUtils.hasReceiptPrinter(tempTicketPoint)) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${tempTicketPoint.name},打印机未配置],不进行打印")
                // Code -10 is recorded per order and per point.
                putSingleCallBack(cashOrder.orderInfo.id, tempTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            }

            // 当订单的TableId不为空的时候，并且收银点配置信息中设置了filterTable的时候，验证当前桌台是否选择了
            if (tempTicketPoint.filterTable && cashOrder.tableId() != null && tempTicketPoint.selectTableIds != null) {
                if (!tempTicketPoint.selectTableIds.contains(cashOrder.tableId())) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${tempTicketPoint.name}],桌台未配置,不进行打印")
                    putSingleCallBack(cashOrder.orderInfo.id, tempTicketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                    continue
                }
            }

            val ticketDocuments = tempTicketPoint.ticketDocuments

            // find returns the first WASH_BOOKING document, or null if the point has none.
            val tempDocumentBean = ticketDocuments.find {
                it.ticketTypeCode == TicketTypeEnum.WASH_BOOKING.code
            }

            // 4.5 预校验 订单类型是否选择
            if (!isDeliveryTypeSelected(tempDocumentBean?.deliveryType, cashOrder)) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${tempTicketPoint.name}],订单类型未选择不能进行打印")
                continue
            }

            if (null != tempDocumentBean) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${cashOrder.orderInfo.tradeNo},当前收银点[${tempTicketPoint.name}],配置打印票据数量为${tempDocumentBean.documentPrintCount}")
                // Each copy is built fresh from docTemplate for this point, so a count of 3 adds
                // three tickets.
                for (i in 0 until tempDocumentBean.documentPrintCount) {
                    val tempBookingPrintTicket = PRTCustomTicketFactory.prtCustomTicket(docTemplate,
                            bookingTicketBean, tempTicketPoint)

                    tempBookingPrintTicket.mTickName = ticketName()
                    ticketList.add(tempBookingPrintTicket)
                }
            }

        }
    }

    /**
     * 重新查询零售模板并替换当前模板
     * @return 始终返回false
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // The template is replaced for later ticket builds, and the method returns false whatever
        // the query yields.
        docTemplate = printDao.queryRetailDocTemplates(ticketTypeEnum.code)
        return false
    }

    override fun ticketName(): String {
        // Same label as WashBookingFactory; it prefixes the log lines and names each ticket.
        return "取衣单"
    }
}
