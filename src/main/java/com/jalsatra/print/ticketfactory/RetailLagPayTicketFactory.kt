/*
 * Builds retail-lag pay tickets from a JSON batch of orders. Every order is first registered in
 * inherited shared state (prtOrderList, mapReturn, orderNumBuilder) before the batch-wide
 * pre-check runs. Each order that has products then has its normal and cancelled items merged by
 * item, is turned into a dinner-cash ticket bean, and is expanded into one ticket per copy at each
 * cashier point that passes the printer, table and document checks. Tickets from all orders
 * collect in the inherited ticketList and go to doPrint in a single call at the end.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTRetailLagEntity
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.dinnercash.PRTDinnerCashTicketTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

class RetailLagPayTicketFactory : BaseForegroundTicketFactory() {


    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // Stored on the inherited field so that callbacks raised later during printing reach this
        // caller.
        printListener = listener

        //转成对像
        val ticketEntity = GsonUtil.jsonToObject(content, PRTRetailLagEntity::class.java)
        //2.数据和配置校验
        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")

        //初始化数据
        ticketEntity.orderList.forEach {
            // This runs for every order, including ones skipped later for having no products, so
            // each order id has a callback entry before any check.
            initCallback(it)
        }

        // On failure nothing reaches doPrint, but the callbacks from initCallback are already
        // registered with their starting code.
        if (!onPreCheckListener.onPreFrontCheck(ticketEntity, TicketTypeEnum.CHECK_OUT, null, true)) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))

        //4.遍历订单,进行打印
        ticketEntity.orderList.forEach {
            val products = it.products
            // An order with no normal products is skipped even if it has cancelled products, and
            // its callback keeps the code set in initCallback.
            if (products.isEmpty()) {
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + it.orderInfo.tradeNo + ",没有传递正常菜品信息")
                return@forEach
            }

            //5.零售挂账单，同品项合并，作废同品项合并
            buildCombineAndCancelProductList(it, products)

            //6.把订单全部转换完成生成对应的bean-->生成ticket
            generateTicket(ticketEntity, it)
        }

        // ticketList is inherited and is never cleared here, so this count covers every order in
        // the batch.
        PLog.d("PRT_LogData", ticketName() + ",所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size)
        //7.将票据加入打印队列
        doPrint(ticketList)
    }

    /**
     * 生成票据之前,构建回调实体bean
     */
    private fun initCallback(order: PRTDinnerCashOrder) {
        (prtOrderList as ArrayList).add(order)
        // The cast means the inherited prtOrderList has to be an ArrayList at runtime, or this
        // line throws a ClassCastException.
        val callback = PRTPrintCallbackBean()
        // Every order starts with globalCode -8, which remains unless other code replaces the
        // callback.
        callback.globalCode = -8
        // The callback is keyed by order id, so two orders with the same id leave only the later
        // callback.
        mapReturn[order.orderInfo.id] = callback
        // Trade numbers are joined with a trailing comma, so orders T1 and T2 give "T1,T2,".
        orderNumBuilder.append(order.orderInfo.tradeNo).append(",")
    }

    private fun generateTicket(ticketEntity: PRTRetailLagEntity, order: PRTBaseForegroundOrder) {
        //最后处理:
        //1.删除 数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(order as PRTBaseOrder)
        // Zero-quantity products were just removed from the order in place, so the bean factory
        // never sees them.
        val originData = PRTOriginData()
        originData.mTicketType = TicketTypeEnum.CHECK_OUT
        // The reprint flag comes from the batch, so it is the same for every order in it.
        originData.isReprint = ticketEntity.isReprint
        originData.mOrder = order
        originData.isOwnBill = true

        // 【1】根据票据数据，生成待打印的票据数据bean实体的组装
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",生成票据bean实体开始")
        val dinnerCashTicketBean = PRTDinnerCashTicketTicketBeanFactory(originData).convert()
        // A null bean ends this order with no tickets and leaves its callback unchanged here, and
        // the remaining orders still go ahead.
        if (dinnerCashTicketBean == null) {
            PLog.e("PRT_LogData", ticketName() + "单,orderNum:" + order.orderInfo.tradeNo + ",生成票据bean实体出错,不用打印直接返回")
            return
        } else {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",生成票据bean实体成功,数据为--->" + GsonUtil.objectToJson(dinnerCashTicketBean))
        }

        // 【2】根据当前票据的收银点配置信息，循环生成需要打印的票据
        // 【2.1】获取当前订单对应的所有收银点
        packTicketPointList?.ticketPoints?.forEach point@{ point ->
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",当前收银点[${point.name}]")
            //打印机未配置的处理
            if (!PrintUtils.hasReceiptPrinter(point)) {
                // For a point with no receipt printer, this order's callback at that point gets
                // code -10 and the loop moves on to the next point.
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",当前收银点[${point.name},打印机未配置],不进行打印")
                val orderId = order.orderInfo.id
                putSingleCallBack(orderId, point, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                return@point
            }
            // 【3】根据收银点，进行订单过滤处理
            //如果订单有桌号,根据当前收银点是否配置了指定桌台判断是否过滤
            if (point.filterTable && (order.tableId() != null) && point.selectTableIds != null && !point.selectTableIds.contains(order.tableId())) {
                // Filtering only applies when the point filters by table, the order has a table id
                // and a selection list exists, so orders without a table are never filtered out.
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",当前收银点[${point.name}],桌台未配置,不进行打印")
                val orderId = order.orderInfo.id
                putSingleCallBack(orderId, point, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                return@point
            }
            //3.根据具体的票据类型，从当前收银点中的打印的票据信息列表中获取该票据类型的票据信息
            val printDocument = point.ticketDocuments.find { it.ticketTypeCode == TicketTypeEnum.CHECK_OUT.code }
            //4.不存在对应的票据信息，则不打印
            if (printDocument == null) {
                // A point without a CHECK_OUT document is skipped silently, with no callback
                // recorded.
                return@point
            } else {
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",当前收银点[${point.name}],配置打印票据数量为" + printDocument.documentPrintCount)
            }
            //6.循环生成指定的打印份数的票据
            for (i in 0 until printDocument.documentPrintCount) {
                // 【4】根据票据模板生成需要打印的内容列表
                //7.将票据bean实体 根据票据模板格式 生成该收银点需要展示的票据
                //注：当前订单可根据不同的收银点生成多张票据
                val ticket = PRTCustomTicketFactory.prtCustomTicket(docTemplate, dinnerCashTicketBean, point)

                // Each copy is a separate ticket built from the same template and bean, so a count
                // of 2 at two points gives 4 tickets, and a count of 0 gives none.
                ticket.mTickName = ticketName()
                //8.将当前收银点生成的该票据实体添加到列表中
                ticketList.add(ticket)
            }
        }
    }

    /**
     * 零售挂账单,零售挂账单同品项合并,退菜项同品项合并
     */
    private fun buildCombineAndCancelProductList(order: PRTDinnerCashOrder, productList: List<PRTProduct>) {
        //正常菜品同品项合并
        val normalProductList = CombineHelper(productList).combine()
        // The merged list replaces order.products in place, and generateTicket reads it from there
        // afterwards.
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",正常菜品同品项合并完成,合并后数据-->" + GsonUtil.objectToJson(normalProductList))
        order.products = normalProductList
        //作废菜品同品项合并
        val cancelList = order.cancelProducts
        // A null or empty cancel list is left as it is.
        if (null == cancelList || cancelList.isEmpty()) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",没有作废菜品信息")
        } else {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",有作废菜品,作废菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(cancelList))
            val canceledProductList = CombineHelper(cancelList).combine()
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + order.orderInfo.tradeNo + ",有作废菜品,作废菜品同品项合并完成,合并后数据-->" + GsonUtil.objectToJson(canceledProductList))
            order.cancelProducts = canceledProductList
        }
    }

    /**
     * Reloads docTemplate from the retail templates by the ticket type's code and always returns
     * false, whatever the error message.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryRetailDocTemplates(ticketTypeEnum.code)
        return false
    }

    override fun ticketName() = "零售挂账单"

}
