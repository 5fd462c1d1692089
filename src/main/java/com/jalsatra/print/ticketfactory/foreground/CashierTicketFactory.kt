/*
 * Turns a JSON payload into checkout (consumption list) tickets and hands them to doPrint. The
 * public generateTicket deserializes the entity, registers a callback bean for each order and runs
 * the configuration checks. For each order with usable products it then picks a template and calls
 * the private generateTicket. That method walks every cashier point, filters it, and builds a deep
 * copy of the order with same-item products split or combined. It then appends the configured
 * number of ticket copies to ticketList. Several fields from the base class are shared:
 * printListener, prtOrderList, mapReturn, orderNumBuilder, docTemplate, ticketList and
 * packTicketPointList. docTemplate must be set for an order before the private generateTicket
 * reads it.
 */
package com.jalsatra.print.ticketfactory.foreground

import com.google.gson.reflect.TypeToken
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTCashierCashEntity
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.bean.normal.PRTTemplateDataManager
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
import com.jalsatra.print.util.isDeliveryCanteenSlected
import com.jalsatra.print.util.isDeliveryTypeSelected
import com.jalsatra.print.util.splitProductExtra

/**
 * 消费清单工厂类
 */
class CashierTicketFactory : BaseForegroundTicketFactory() {

    /**
     * Used as the prefix of every log line and set as mTickName on each produced ticket.
     */
    override fun ticketName(): String {
        return "消费清单"
    }

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        // Stored first, before any check can end the call early.
        printListener = listener
        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始转换为实体:" + content)
        /**
         * 订单对象,将cashOrder建模
         */
        val cashEntity = PRTJsonUtil.customDeserializeJsonToObject(content, PRTCashierCashEntity::class.java, object : TypeToken<PRTPaymentItem?>() {}.type, PRTPaymentItemGsonDeserialization())
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成:" + cashEntity)
        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        // 初始化
        prtOrderList = ArrayList<PRTCashierCashOrder>()

        // 初始化回调接口数据
        for (cashOrder in cashEntity.cashOrder) {
            (prtOrderList as ArrayList).add(cashOrder)
            // Every order gets a callback bean with globalCode -8, keyed by order id, before any
            // check runs. Orders skipped later still have an entry, and a repeated id overwrites
            // the earlier bean.
            val batchPrintBean = PRTPrintCallbackBean()
            batchPrintBean.globalCode = -8
            mapReturn[cashOrder.orderInfo.id] = batchPrintBean

            // Trade numbers are joined with a trailing comma each, e.g. orders A1 and B2 give
            // "A1,B2,".
            orderNumBuilder.append(cashOrder.orderInfo.tradeNo).append(",")
        }

        // 配置数据判断
        if (!onPreCheckListener.onPreFrontCheck(cashEntity, TicketTypeEnum.CHECK_OUT, cashEntity.cashierTicketIds, true)) {
            // A failed pre-check returns here without building tickets or calling doPrint.
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            return
        } else if (!cashEntity.isReprint) {
            // 配置有收银点；非补打打印
            var canPrint = 0
            // For a first print, at least one point must allow non-reprint printing. Example:
            // three points, all reprint-only, leave canPrint at 0, so -4 is reported and the call
            // stops. A null or empty point list also gives 0. Reprints skip this count.
            val ticketPoints: List<PRTCashierPoint>? = packTicketPointList?.ticketPoints
            if (ticketPoints != null) {
                for (ticketPoint: PRTCashierPoint in ticketPoints) {
                    if (!PrintUtils.isOnlyReprint(TicketTypeEnum.CHECK_OUT, ticketPoint)) {
                        canPrint += 1
                    }
                }
            }
            if (canPrint == 0) {
                onPrintBatchCallBack(-4, null, null)
                PLog.e("PRT_LogData", ticketName() + "当前票据不是补打，所有勾选该票据的出票口都是仅补打打印，配置校验不过---->queryFrontConfigError")
                PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
                return
            }
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常")
        PLog.d("PRT_LogData", ticketName() + ",票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        // 循环生产小票bean
        val defaultTemplate = docTemplate
        for (cashOrder in cashEntity.cashOrder) {
            // 要求有菜品时必须有正常菜品信息
            if (cashOrder.mustHasProduct() && cashOrder.products.isEmpty()) {
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",没有传递正常菜品信息")
                continue
            }

            // docTemplate is a field, so it is set here for each order in this call.
            docTemplate = if (shouldUseElmShopStyle(cashOrder)) {
                PRTTemplateDataManager.getCashElmTemplate()
            } else {
                defaultTemplate
            }
            generateTicket(cashEntity, cashOrder)
        }

        // ticketList holds every copy for every order and point. doPrint is still called when
        // filtering left the list empty. After the loop, docTemplate keeps the value chosen for
        // the last processed order.
        PLog.d("PRT_LogData", ticketName() + ",所有票据数据转换完成,需要打印的票据的数量--->" + ticketList.size)
        // 进行打印
        doPrint(ticketList)
    }

    /**
     * Builds tickets for one order at each cashier point that passes the filters. originData is
     * shared across points, and its mOrder is replaced with each point's own copy before the bean
     * is built.
     */
    private fun generateTicket(cashEntity: PRTCashierCashEntity, cashOrder: PRTCashierCashOrder) {
        val originData = PRTOriginData()
        originData.mTicketType = TicketTypeEnum.CHECK_OUT
        originData.isReprint = cashEntity.isReprint
        originData.isOwnBill = false

        // 判断打印机配置 ->收银点配置
        val ticketPoints: List<PRTCashierPoint>? = packTicketPointList?.ticketPoints
        // With no points, nothing is added for this order.
        if (ticketPoints != null && ticketPoints.isNotEmpty()) {
            for (pointInfo: PRTCashierPoint in ticketPoints) {
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + "]")
                // 仅补打判断
                if (PrintUtils.isOnlyReprint(TicketTypeEnum.CHECK_OUT, pointInfo) && !cashEntity.isReprint) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + ",打印触发状态不对，当前仅支持补打打印],不进行打印")
                    val id = cashOrder.orderInfo.id
                    putSingleCallBack(id, pointInfo, PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -17)
                    continue
                }
                /**
                 * 消费清单增加校验，需有小票出票口存在
                 */
                if (!PrintUtils.hasReceiptPrinter(pointInfo)) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + ",打印机未配置]" + ",不进行打印")
                    val id = cashOrder.orderInfo.id
                    putSingleCallBack(id, pointInfo, PrintConfigNameEnum.CASHIER_POINT_NAME,
                        -10)
                    continue
                }
                // 判断桌台配置
                if (pointInfo.filterTable && cashOrder.tableId() != null) {
                    if (pointInfo.selectTableIds != null && !pointInfo.selectTableIds!!.contains(cashOrder.tableId())) {
                        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + "],桌台未配置" + ",不进行打印")
                        val id = cashOrder.orderInfo.id
                        putSingleCallBack(id, pointInfo, PrintConfigNameEnum.CASHIER_POINT_NAME,
                            -11)
                        continue
                    }
                }
                /**
                 * 由于同品项拆分有修改，因此每次都要重新深拷贝
                 */
                val cashOrderDeepCopy = PRTJsonUtil.deepCopyObjectCustomDeserialize(cashOrder, PRTCashierCashOrder::class.java, object : TypeToken<PRTPaymentItem?>() {}.type, PRTPaymentItemGsonDeserialization())
                originData.mOrder = cashOrderDeepCopy
                val products = cashOrderDeepCopy.products
                val cancelProducts = cashOrderDeepCopy.cancelProducts
                /**
                 * 消费清单同品项：合并和拆分的处理
                 */
                val ticketDocument = pointInfo.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.CHECK_OUT.code.toLong() }!!
                val type = ticketDocument.combinePolicy
                // Only combinePolicy exactly 1 combines; null or any other value splits.
                if (type == null || type != 1) {
                    /**
                     * 拆分
                     */
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",正常菜品同品项拆分开始,源数据-->" + GsonUtil.objectToJson(products))
                    // Split and combine use the same CombineHelper, and cancelled products follow
                    // the same policy as normal products.
                    val splitProducts = CombineHelper(products).splitAll()
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",正常菜品同品项拆分完成,拆分后数据-->" + GsonUtil.objectToJson(splitProducts))
                    cashOrderDeepCopy.products = splitProducts
                    if (!cancelProducts.isNullOrEmpty()) {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",作废菜品同品项拆分开始,源数据-->" + GsonUtil.objectToJson(cancelProducts))
                        val splitCancelProducts = CombineHelper(cancelProducts).splitAll()
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",作废菜品同品项拆分完成,拆分后数据-->" + GsonUtil.objectToJson(splitCancelProducts))
                        cashOrderDeepCopy.cancelProducts = splitCancelProducts
                    } else {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",没有作废菜品信息")
                    }
                } else {
                    /**
                     * 合并
                     */
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",正常菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(products))
                    val combineProducts = CombineHelper(products).combine()
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",正常菜品同品项合并完成,合并后数据-->" + GsonUtil.objectToJson(combineProducts))
                    // Runs on the merged list before it is stored on the copy, as the comment
                    // below describes for practices and remarks.
                    splitProductExtra(combineProducts)
                    // 将做法和备注重新赋值
                    cashOrderDeepCopy.products = combineProducts // 赋值
                    if (!cancelProducts.isNullOrEmpty()) {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",作废菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(cancelProducts))
                        val combineCancelProducts = CombineHelper(cancelProducts).combine()
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",作废菜品同品项合并完成,合并后数据-->" + GsonUtil.objectToJson(combineCancelProducts))
                        splitProductExtra(combineCancelProducts)
                        // 将做法和备注重新赋值
                        cashOrderDeepCopy.cancelProducts = combineCancelProducts // 赋值
                    } else {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",没有作废菜品信息")
                    }
                }
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",去掉数量为0的菜品，去掉前数据为--->" + GsonUtil.objectToJson(cashOrderDeepCopy))
                // Runs on the copy after the split or combine step, so the original order keeps
                // all of its lines.
                PrintUtils.deleteQuantityZeroProduct(cashOrderDeepCopy)
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",去掉数量为0的菜品，去掉后数据为--->" + GsonUtil.objectToJson(cashOrderDeepCopy))
                // 生成bean之前就要判断订单类型
                if (!cashOrder.isCanteen) {
                    // 需要知道何种类型的订单，对应的票据配置的是打印什么类型的订单
                    if (!isDeliveryTypeSelected(ticketDocument.deliveryType, cashOrder)) {
                        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + "],订单类型未选择不能进行打印")
                        continue
                    }
                } else {
                    if (!isDeliveryCanteenSlected(ticketDocument.deliveryType, cashOrder)) {
                        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + "],订单类型未选择不能进行打印")
                        continue
                    }
                }
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体开始")
                // Built from originData, whose mOrder is this point's prepared copy.
                val baseTicketBean = TicketBeanFactory.getTicketBean(TicketTypeEnum.CHECK_OUT, originData)
                // A null bean returns from the whole method, so the remaining points of this order
                // get no tickets. The caller's loop still moves on to the next order.
                if (baseTicketBean == null) {
                    PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体出错,不用打印直接返回")
                    return
                }
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体成功,数据为--->" + GsonUtil.objectToJson(baseTicketBean))
                PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",当前收银点[" + pointInfo.name + "],配置打印票据数量为" + ticketDocument.documentPrintCount)

                // 添加需要打印的票据--->根据票据的份数，重复多份
                for (i in 0 until ticketDocument.documentPrintCount) {
                    // Reads the docTemplate field that the caller set for this order.
                    val ticket = PRTCustomTicketFactory.prtCustomTicket(docTemplate, baseTicketBean, pointInfo)
                    ticket.mTickName = ticketName()
                    ticketList.add(ticket)
                }
            }
        }
    }

    /**
     * Returns true only when the global config enables Elm shop style and the order source is 16
     * or 18; every other case returns false.
     */
    private fun shouldUseElmShopStyle(cashOrder: PRTCashierCashOrder): Boolean {
        if (!PrintConfigManager.getInstance().isUseElmShopStyle) {
            return false
        }
        if (cashOrder.orderInfo.source == 16
              || cashOrder.orderInfo.source == 18) {
            return true
        }
        return false
    }
}
