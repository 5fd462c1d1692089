/*
 * Turns one JSON print request into dinner customer-view tickets and sends them to print.
 * generateTicket parses the entity, records each sub-order in the inherited prtOrderList,
 * mapReturn and orderNumBuilder, and runs the front pre-check. Each sub-order can yield up to four
 * ticket groups: normal, modified, added and retreated items. For each group,
 * generateTicketByOrder builds one ticket bean and expands it into one ticket per configured copy
 * at every eligible cashier point. These tickets are gathered in the shared ticketList, and
 * doPrint gets them all in one call.
 */
package com.jalsatra.print.ticketfactory.foreground

import com.jalsatra.print.bean.config.PRTTicketDocument
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerTicketEntity
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicketFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.dinnercustomer.PRTDinnerCustomerTicketBeanFactory
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.util.CombineHelper
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils
import com.jalsatra.print.util.splitProductExtra

import kotlin.properties.Delegates

/**
 * 客看单票据生成
 */
class DinnerCustomerTicketFactory : BaseForegroundTicketFactory() {
    /**
     * Delegates.notNull makes a read before the first assignment throw, so generateTicketByOrder
     * may only run after generateTicket has parsed the content.
     */
    private var dinnerCustomerTicketEntity: PRTDinnerCustomerTicketEntity by Delegates.notNull()

    override fun generateTicket(content: String, listener: PRTBatchPrintListener) {
        PLog.d("PRT_LogData", "${ticketName()},收到打印数据,开始转换为实体:$content")

        printListener = listener

        // json转bean
        dinnerCustomerTicketEntity =
            GsonUtil.jsonToObject(content, PRTDinnerCustomerTicketEntity::class.java)

        PLog.d(
            "PRT_LogData",
            "${ticketName()},数据实体转换完成:$dinnerCustomerTicketEntity"
        )

        PLog.d("PRT_LogData", "${ticketName()},开始进行数据和配置校验开始")

        // A fresh list is set on each call, and the loop below casts it back to ArrayList to
        // append.
        this.prtOrderList = ArrayList<PRTBaseOrder>()

        dinnerCustomerTicketEntity.dinnerCustomerOrder.forEach {
            (this.prtOrderList as ArrayList).add(it as PRTBaseOrder)

            // 填充回调bean,用于返回结果回调
            val prtPrintCallbackBean = PRTPrintCallbackBean()

            // Every order gets a callback entry with globalCode -8 before any check runs;
            // putSingleCallBack later records per-point codes such as -10 or -11.
            prtPrintCallbackBean.globalCode = -8

            // Keyed by order id, so a second sub-order with the same id replaces the first entry.
            mapReturn[it.orderInfo.id] = prtPrintCallbackBean

            // Each trade number is followed by a comma, so orders A1 and A2 give "A1,A2,".
            orderNumBuilder.append(it.orderInfo.tradeNo).append(",")
        }

        // 数据校验
        if (!onPreCheckListener.onPreFrontCheck(
                dinnerCustomerTicketEntity,
                TicketTypeEnum.CUSTOMER,
                dinnerCustomerTicketEntity.idList,
                true
            )
        ) {
            // On a failed check this returns before doPrint, leaving the order list and callback
            // map already filled.
            PLog.d("PRT_LogData", "${ticketName()},配置校验错误,结束打印")
            return
        }
        PLog.d("PRT_LogData", "${ticketName()},结束数据和配置校验结束,校验正常")

        val mDinnerCustomerOrder: MutableList<PRTDinnerCustomerOrder> =
            dinnerCustomerTicketEntity.dinnerCustomerOrder.toMutableList()

        PLog.d("PRT_LogData", "${ticketName()},票据模板数据为--->${GsonUtil.objectToJson(docTemplate)}")
        // 遍历所有子单，分别进行生成票据操作
        mDinnerCustomerOrder.forEach { dinnerCustomerOrder ->
            // 构建正常点菜子单
            if (!dinnerCustomerOrder.products.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建正常点菜ticket开始")
                // Each group overwrites the order's products with its own merged list, so the
                // original products are gone once a later group runs.
                dinnerCustomerOrder.products =
                    CombineHelper(dinnerCustomerOrder.products).combine()
                splitProductExtra(dinnerCustomerOrder.products)

                generateTicketByOrder(dinnerCustomerOrder, 0)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},}构建正常点菜ticket结束")
            }

            // 构建改菜子单
            if (!dinnerCustomerOrder.modifyProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建改菜ticket开始")
                dinnerCustomerOrder.products =
                    CombineHelper(dinnerCustomerOrder.modifyProductList).combine()
                splitProductExtra(dinnerCustomerOrder.products)
                generateTicketByOrder(dinnerCustomerOrder, -2)

                // This list is emptied only after the modified-items ticket has been built from
                // the order.
                dinnerCustomerOrder.befortModifyProductList?.clear()
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建改菜ticket结束")
            }

            // 构建加菜子单
            if (!dinnerCustomerOrder.addProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建加菜ticket开始")
                dinnerCustomerOrder.products =
                    CombineHelper(dinnerCustomerOrder.addProductList).combine()
                splitProductExtra(dinnerCustomerOrder.products)
                generateTicketByOrder(dinnerCustomerOrder, -1)
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建加菜ticket结束")
            }
            // 构建退菜子单
            if (!dinnerCustomerOrder.retreatProductList.isNullOrEmpty()) {
                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建退菜ticket开始")
                dinnerCustomerOrder.products =
                    CombineHelper(dinnerCustomerOrder.retreatProductList).combine()
                splitProductExtra(dinnerCustomerOrder.products)
                generateTicketByOrder(dinnerCustomerOrder, 2)

                PLog.d("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},构建退菜ticket结束")
            }

        }

        PLog.d(
            "PRT_LogData",
            "${ticketName()},所有票据数据转换完成,需要打印的票据的数量--->${ticketList.size}"
        )
        // Runs once, with the tickets from every sub-order and group.
        doPrint(ticketList)
    }

    /**
     * Builds one ticket bean for the order's current products, then appends to ticketList one
     * ticket per configured copy for each cashier point. Points with no printer or an excluded
     * table get a failure callback instead.
     */
    private fun generateTicketByOrder(
        dinnerCustomerOrder: PRTDinnerCustomerOrder,
        printType: Int
    ) {
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},去掉数量为0的菜品并标记赠送菜品，去掉前数据为--->${GsonUtil.objectToJson(dinnerCustomerOrder)}"
        )
        // 去掉数量为0的菜品
        PrintUtils.deleteQuantityZeroProduct(dinnerCustomerOrder as PRTBaseOrder?)
        // 标记赠送菜品
        PrintUtils.signGiveProduct(dinnerCustomerOrder as PRTBaseOrder?)
        PLog.d(
            "PRT_LogData",
            "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},去掉数量为0的菜品并标记赠送菜品，去掉后数据为--->${GsonUtil.objectToJson(dinnerCustomerOrder)}"
        )
        val originData = PRTOriginData()
        originData.mTicketType = TicketTypeEnum.CUSTOMER
        originData.isReprint = dinnerCustomerTicketEntity.isReprint
        originData.printType = printType
        originData.mOrder = dinnerCustomerOrder

        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean开始")
        val prtBaseTicketBean =
            PRTDinnerCustomerTicketBeanFactory(originData).convert()
        // When conversion fails, this group adds no tickets and records no per-point callback.
        if (prtBaseTicketBean == null) {
            PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean出错,不用打印直接返回")
            return
        }
        PLog.e("PRT_LogData", "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},生成票据实体bean成功,数据为--->${GsonUtil.objectToJson(prtBaseTicketBean)}")
        // With no configured ticket points, the loop is skipped and this group adds no tickets.
        val ticketPointList = packTicketPointList?.ticketPoints

        // 业务类型为15时不按桌台过滤
        val isTakeOutOpen = dinnerCustomerOrder.orderInfo.businessType == 15

        ticketPointList?.forEach {
            PLog.d(
                "PRT_LogData",
                "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点: [${it.name}]"
            )
            if (!PrintUtils.hasReceiptPrinter(it)) {
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${it.name}],打印机未配置,不进行打印"
                )
                putSingleCallBack(
                    dinnerCustomerOrder.orderInfo.id, it,
                    PrintConfigNameEnum.CASHIER_POINT_NAME, -10
                )
            } else if (!isTakeOutOpen && it.filterTable
                && null != dinnerCustomerOrder.tableId() && it.selectTableIds != null
                && !it.selectTableIds.contains(dinnerCustomerOrder.tableId())
            ) {
                PLog.e(
                    "PRT_LogData",
                    "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${it.name}],桌台未配置,不进行打印"
                )
                putSingleCallBack(
                    dinnerCustomerOrder.orderInfo.id, it,
                    PrintConfigNameEnum.CASHIER_POINT_NAME, -11
                )
            } else {
                val documentList: List<PRTTicketDocument> = it.ticketDocuments
                // Only the first document with the CUSTOMER type code counts. A point without one
                // adds no tickets and records no callback.
                val documentOpt = documentList.firstOrNull { document ->
                    document.ticketTypeCode == TicketTypeEnum.CUSTOMER.code
                }
                if (documentOpt != null) {
                    PLog.e(
                        "PRT_LogData",
                        "${ticketName()},orderNum:${dinnerCustomerOrder.orderInfo.tradeNo},当前收银点[${it.name}],配置票据打印数量${documentOpt.documentPrintCount}"
                    )
                    val documentPrintCount = documentOpt.documentPrintCount

                    // A print count of 2 adds two tickets built from the same bean and template; a
                    // count of 0 or less adds none.
                    for (i in 0 until documentPrintCount) {
                        val printCustomTicket =
                            PRTCustomTicketFactory.prtCustomTicket(
                                docTemplate,
                                prtBaseTicketBean,
                                it
                            )
                        printCustomTicket.mTickName = ticketName()

                        ticketList.add(printCustomTicket)
                    }
                }
            }
        }
    }

    override fun ticketName(): String {
        return "正餐客看单"
    }
}
