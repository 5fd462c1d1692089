/*
 * Builds printable pre-settlement tickets from a JSON payload and sends them to print in one
 * batch. The public generateTicket parses the payload and records each order with a default
 * callback. It then runs the front configuration check and stops early if that check fails.
 * Otherwise it merges identical products and cancelled products per order and hands each order to
 * the private overload. That overload builds one ticket bean per order and copies it into
 * ticketList for every eligible cashier point. The shared state it uses (ticketList, mapReturn,
 * docTemplate, packTicketPointList, printListener) is held by the base class.
 */
package com.jalsatra.print.ticketfactory.foreground.dinner

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.PRTPreDinnerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.splitProductExtra

/// 功能描述：预结单票据生成
class PreDinnerTicketFactory : BaseForegroundTicketFactory() {

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        val dinnerTicketEntity: PRTPreDinnerTicketEntity = GsonUtil.jsonToObject(content, PRTPreDinnerTicketEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成:$dinnerTicketEntity")
        PLog.d("PRT_LogData", "${ticketName()},数据和配置校验开始")
        // prtOrderList gets a fresh list on every call, but this method appends to mapReturn and
        // orderNumBuilder without clearing them.
        prtOrderList = ArrayList()
        dinnerTicketEntity.preOrderList.forEach {
            (prtOrderList as ArrayList).add(it)
            //创建记录值
            val rePrintCallbackBean = PRTPrintCallbackBean().apply {
                // Each order starts with a callback record whose code is -8. Records are keyed by
                // order id, so a repeated id keeps only the later record.
                globalCode = -8
            }
            mapReturn[it.orderInfo.id] = rePrintCallbackBean
            // Trade numbers are joined with a trailing comma, e.g. orders A1 and B2 give "A1,B2,".
            orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
        }
        //校验配置
        if (!onPreCheckListener.onPreFrontCheck(dinnerTicketEntity, TicketTypeEnum.PRECASH, dinnerTicketEntity.cashierIds, true)) {
            // When the front check fails, no order is merged, ticketed or printed.
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},配置校验结束,校验正常")
        PLog.d("PRT_LogData", "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        dinnerTicketEntity.preOrderList.forEach { order ->
            val products = order.products
            //同品项合并处理
            if (products.isEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有传递正常菜品信息")
                // An order with no products is skipped entirely, cancelled items included, because
                // return@forEach also bypasses the cancel merge and ticket generation.
                return@forEach
            } else {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(products)}")
                val map = CombineHelper(products).combine()
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},正常菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(map)}")
                splitProductExtra(map)
                // The merged map, after splitProductExtra has run on it, replaces the original
                // products. Ticket building below therefore sees only the combined list.
                order.products = map
            }
            val cancels = order.cancelProducts
            // A null or empty cancel list still lets the order go on to ticket generation.
            if (cancels.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},没有作废菜品信息")
            } else {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},有作废菜品,作废菜品同品项合并开始,源数据-->${GsonUtil.objectToJson(cancels)}")
                val cancelList = CombineHelper(cancels).combine()
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${order.orderInfo.tradeNo},有作废菜品,作废菜品同品项合并完成,合并后数据-->${GsonUtil.objectToJson(cancelList)}")
                splitProductExtra(cancelList)

                order.cancelProducts = cancelList
            }
            // Orders are ticketed one at a time, and a single order may add several tickets to
            // ticketList.
            generateTicket(dinnerTicketEntity, order);
        }
        PLog.d("PRT_LogData", "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}")
        // doPrint runs once, after every order has been processed, with all the accumulated
        // tickets.
        doPrint(ticketList)
    }

    /**
     * 票据数据实体转换成bean实体
     * */
    private fun generateTicket(dinnerTicketEntity: PRTPreDinnerTicketEntity, dinnerCashOrder: PRTBaseForegroundOrder) {
        // If packTicketPointList is null, ticketPoints below is null as well and this order adds
        // no tickets.
        val pRTPackCashierVoList = packTicketPointList
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉前数据为--->${GsonUtil.objectToJson(dinnerCashOrder)}")
        // This runs after merging, so zero-quantity removal acts on the combined product list, in
        // place on the order.
        PrintUtils.deleteQuantityZeroProduct(dinnerCashOrder)
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},去掉数量为0的菜品，去掉后数据为--->${GsonUtil.objectToJson(dinnerCashOrder)}")
        val prtOriginData = PRTOriginData().apply {
            mTicketType = dinnerTicketEntity.ticketTypeEnum
            isReprint = dinnerTicketEntity.isReprint
            isOwnBill = dinnerTicketEntity.isOwnBill
            mOrder = dinnerCashOrder
        }
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体开始")
        val baseTicketBean = TicketBeanFactory.getTicketBean(dinnerTicketEntity.ticketTypeEnum, prtOriginData)
        if (baseTicketBean == null) {
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体出错,不用打印直接返回")
            // A null bean ends this order's processing here, and this method adds no further
            // callback for it.
            return
        }
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},生成票据bean实体成功,数据为--->${GsonUtil.objectToJson(baseTicketBean)}")
        val ticketPointList = pRTPackCashierVoList?.ticketPoints
        val bizType = dinnerCashOrder.orderInfo.businessType ?: 0
        // A businessType of 15 skips the table filter below. Any other value, including a null
        // treated as 0, keeps the filter.
        val isMiniProgramQr = if (bizType == 15)
            1
        else
            0
        if (! ticketPointList.isNullOrEmpty()) {
            for (it in ticketPointList) {
                PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${it.name}]")
                val cashierPointConfig = it as PRTTicketPoint
                if (!PrintUtils.hasReceiptPrinter(cashierPointConfig)) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${it.name},打印机未配置],不进行打印")
                    //通知打印错误结果
                    putSingleCallBack(dinnerCashOrder.orderInfo.id, cashierPointConfig, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                    // A point without a receipt printer reports -10 for this order and is skipped.
                    // The other points are still tried.
                    continue
                }
                //业务类型为15的订单不判断桌台
                if (isMiniProgramQr == 0) {
                    //处理桌台过滤
                    if (it.filterTable && dinnerCashOrder.tableId() != null
                            && it.selectTableIds != null
                            && !it.selectTableIds!!.contains(dinnerCashOrder.tableId())) {
                        // The table filter rejects a point only when filtering is on, the order
                        // has a table id, and a selection list exists that lacks that id. A null
                        // table id or a null list lets the point print.
                        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${it.name}],桌台未配置,不进行打印")
                        //通知打印错误结果
                        putSingleCallBack(dinnerCashOrder.orderInfo.id, cashierPointConfig, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                        continue
                    }
                }
                // Only the first PRECASH document of the point is used. If the point has none, it
                // produces no ticket and no callback.
                val preCoupeDocument = it.ticketDocuments.find {
                    TicketTypeEnum.PRECASH.code == it.ticketTypeCode
                }
                //构建票据模板数据
                if (preCoupeDocument != null) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCashOrder.orderInfo.tradeNo},当前收银点[${it.name}],配置打印票据数量为${preCoupeDocument.documentPrintCount}")
                    // documentPrintCount sets how many copies are made, e.g. 2 adds two separate
                    // custom tickets built from the same bean, and 0 adds none.
                    for (i in 0 until preCoupeDocument.documentPrintCount) {
                        val customTicket = PRTCustomTicketFactory.prtCustomTicket(docTemplate, baseTicketBean, it)
                        customTicket.mTickName = ticketName()
                        ticketList.add(customTicket)
                    }
                }
            }
        }
    }

    /**
     * This name prefixes every log line and is set as mTickName on each generated ticket.
     */
    override fun ticketName() = "预结单"
}
