/*
 * Turns a JSON payload of customer orders into a batch of customer tickets and hands the batch to
 * doPrint. Each order is first recorded with a default callback and trade number, and a front-end
 * config check must pass before any ticket is built. Each order can yield up to four tickets, one
 * each for its ordered, modified, added and retreated product lists, and all of them are built
 * from the same order object with its products list swapped in. Each build converts the order to a
 * ticket bean, then adds copies for each ticket point whose printer and table settings allow it.
 */
package com.jalsatra.print.ticketfactory.foreground

import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.beautycustomer.PRTBeautyCustomerTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.splitProductExtra

import kotlin.properties.Delegates

class BeautyCustomerTicketFactory : BaseForegroundTicketFactory() {
    /**
     * Delegates.notNull throws if read before assignment, so generateTicket must set this before
     * generateTicketByOrder reads isReprint.
     */
    private var dinnerCustomerTicketEntity: PRTDinnerCustomerTicketEntity by Delegates.notNull()

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")
        printListener = listener
        dinnerCustomerTicketEntity = GsonUtil.jsonToObject(content, PRTDinnerCustomerTicketEntity::class.java)
        PLog.d("PRT_LogData", "${ticketName()},数据实体转换完成:$dinnerCustomerTicketEntity")
        PLog.d("PRT_LogData", "${ticketName()},开始进行数据和配置校验开始")
        // 遍历所有的订单，记录订单、回执和订单号
        prtOrderList = ArrayList()
        for (order in dinnerCustomerTicketEntity.dinnerCustomerOrder) {
            (prtOrderList as ArrayList).add(order)
            // Every order starts with globalCode -8, keyed by order id; a later order with the
            // same id replaces the earlier entry.
            mapReturn[order.orderInfo.id] = PRTPrintCallbackBean().also { it.globalCode = -8 }
            // Every number is followed by a comma, so orders A and B give "A,B,".
            orderNumBuilder.append(order.orderInfo.tradeNo).append(",")
        }

        // A failed check returns here, after mapReturn and prtOrderList are already filled, and no
        // ticket is built.
        if (!onPreCheckListener.onPreFrontCheck(dinnerCustomerTicketEntity, TicketTypeEnum.CUSTOMER, dinnerCustomerTicketEntity.idList, true)) {
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},结束数据和配置校验结束,校验正常")
        val dinnerCustomerOrders = dinnerCustomerTicketEntity.dinnerCustomerOrder
        PLog.d("PRT_LogData", "${ticketName()},票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        for (dinnerCustomerOrder in dinnerCustomerOrders) {
            // printType codes passed on are 0 for normal products, -2 for modified, -1 for added
            // and 2 for retreated; here the split result is not assigned back, while the three
            // blocks below replace products with it.
            if (!dinnerCustomerOrder.products.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建正常点菜ticket开始")
                splitProductExtra(dinnerCustomerOrder.products)
                generateTicketByOrder(dinnerCustomerOrder, 0)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},}构建正常点菜ticket结束")
            }
            if (!dinnerCustomerOrder.modifyProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建改菜ticket开始")
                // Each block below overwrites products on the same order object, so a later block
                // never sees the list used by an earlier one.
                dinnerCustomerOrder.products = splitProductExtra(dinnerCustomerOrder.modifyProductList!!)
                generateTicketByOrder(dinnerCustomerOrder, -2)
                // Cleared only after the -2 ticket is built, so the bean conversion still sees the
                // pre-modification list.
                dinnerCustomerOrder.befortModifyProductList?.clear()
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建改菜ticket结束")
            }
            if (!dinnerCustomerOrder.addProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建加菜ticket开始")
                dinnerCustomerOrder.products = splitProductExtra(dinnerCustomerOrder.addProductList!!)
                generateTicketByOrder(dinnerCustomerOrder, -1)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建加菜ticket结束")
            }
            if (!dinnerCustomerOrder.retreatProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建退菜ticket开始")
                dinnerCustomerOrder.products = splitProductExtra(dinnerCustomerOrder.retreatProductList!!)
                generateTicketByOrder(dinnerCustomerOrder, 2)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建退菜ticket结束")
            }
        }
        PLog.d("PRT_LogData", "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}")
        // Tickets from all orders and all change types go out in one call; the list may be empty.
        doPrint(ticketList)
    }

    /**
     * Cleans the order in place, converts it to a ticket bean for the given printType, then
     * appends one ticket per configured copy for each ticket point that passes the printer and
     * table checks.
     */
    private fun generateTicketByOrder(dinnerCustomerOrder: PRTDinnerCustomerOrder, printType: Int) {
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},去掉数量为0的菜品并标记赠送菜品，去掉前数据为--->" + GsonUtil.objectToJson(dinnerCustomerOrder))
        // 去掉数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(dinnerCustomerOrder)
        // 标记赠送菜品
        PrintUtils.signGiveProduct(dinnerCustomerOrder)
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},去掉数量为0的菜品并标记赠送菜品，去掉后数据为--->" + GsonUtil.objectToJson(dinnerCustomerOrder))
        val data = PRTOriginData()
        data.mTicketType = TicketTypeEnum.CUSTOMER
        data.isReprint = dinnerCustomerTicketEntity.isReprint
        data.printType = printType
        data.mOrder = dinnerCustomerOrder
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean开始")
        // A null bean ends this build with no tickets and no per-point callbacks.
        val prtBeautyCustomerTicketBean = PRTBeautyCustomerTicketBeanFactory(data).convert()
        if (prtBeautyCustomerTicketBean == null) {
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean出错,不用打印直接返回")
            return
        }
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean成功,数据为--->${GsonUtil.objectToJson(prtBeautyCustomerTicketBean)}")
        // If there is no point list or it has no ticket points, nothing is added and no callback
        // is recorded.
        val cashierVoList = packTicketPointList
        val ticketPoints = cashierVoList?.ticketPoints
        val orderBusinessType = dinnerCustomerOrder.orderInfo.businessType
        // 业务类型15的订单不做桌台过滤
        val isShopsy = orderBusinessType == 15
        if (null != ticketPoints) {
            for (uTicketPointVo in ticketPoints) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点: [" + uTicketPointVo.name + "]")
                val ticketPoint = uTicketPointVo as PRTTicketPoint
                if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                    PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${uTicketPointVo.name}],打印机未配置,不进行打印")
                    // A point with no receipt printer records -10 for this order and is skipped.
                    putSingleCallBack(dinnerCustomerOrder.orderInfo.id, ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                    continue
                }
                if (!isShopsy) {
                    // The filter applies only when the flag is set and both the order's table id
                    // and the point's selection are non-null; with selectTableIds [3,5] and table
                    // 4, the point records -11 and is skipped.
                    if (uTicketPointVo.filterTable && null != dinnerCustomerOrder.tableId() && null != uTicketPointVo.selectTableIds) {
                        if (!uTicketPointVo.selectTableIds.contains(dinnerCustomerOrder.tableId())) {
                            PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${uTicketPointVo.name}],桌台未配置,不进行打印")
                            putSingleCallBack(dinnerCustomerOrder.orderInfo.id, ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -11)
                            continue
                        }
                    }
                }
                val ticketDocuments = uTicketPointVo.ticketDocuments
                // Stays 0 when the point has no customer document, so that point adds no ticket
                // and records no callback.
                var printNum = 0
                for (ticketDocument in ticketDocuments) {
                    if (ticketDocument.ticketTypeCode == TicketTypeEnum.CUSTOMER.code) {
                        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${uTicketPointVo.name}],配置票据打印数量" + ticketDocument.documentPrintCount)
                        printNum = ticketDocument.documentPrintCount
                        break
                    }
                }
                // Each copy is built by its own call, so documentPrintCount 2 adds two tickets for
                // this point.
                for (i in 0 until printNum) {
                    val customTicket = PRTCustomTicketFactory.prtCustomTicket(docTemplate, prtBeautyCustomerTicketBean, uTicketPointVo)
                    customTicket.mTickName = ticketName()
                    ticketList.add(customTicket)
                }
            }
        }
    }

    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Always reloads the beauty template for the given type code into docTemplate and returns
        // false whatever the error message.
        docTemplate = printDao.queryBeautyDocTemplates(ticketTypeEnum.code)
        return false
    }

    override fun ticketName(): String {
        // This name prefixes every log line and is set as mTickName on each ticket built.
        return "美业客看单"
    }
}
