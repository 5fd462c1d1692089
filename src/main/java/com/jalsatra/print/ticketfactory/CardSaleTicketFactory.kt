/*
 * Prints stored-value card sale, refund or void receipts. The JSON payload is decoded into
 * PRTCardSaleBean, and its order is kept on the base class and run through the STORE pre-check.
 * For each ticket point with a receipt printer and a STORE document, CardSaleTicket copies are
 * queued, each carrying the order's trade number, business type and reprint flag. The list then
 * goes to doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTCardSaleBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CardSaleTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 功能描述：实体卡销售单、退货单等工厂类
 */
class CardSaleTicketFactory : BaseTicketFactory() {

    override fun ticketName(): String {
        return "实体卡结账/退货/作废 储值单"
    }

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val cardSaleBean = GsonUtil.jsonToObject(content, PRTCardSaleBean::class.java)
        // Set before the pre-check, so prtOrder already holds this order for the check and for
        // every later step.
        this.prtOrder = cardSaleBean.order
        //1. 检查数据是否能够正常打印，如果不能，则直接返回给调用者
        if (!onPreCheckListener.onPreFrontCheck(cardSaleBean.order, TicketTypeEnum.STORE, false)) {
            //已经回调了，直接返回
            return
        }
        //2. 进行数据组装，在需要打印的小票集合中去掉无法和不合法的数据
        PLog.d("PRT_LogData", "${ticketName()},orderNum:${orderNumber()},数据组装开始;打印的数据为:$content")
        val printTicketTypeList = arrayListOf<AbstractTicket>()
        packTicketPointList!!.ticketPoints.forEach {
            val ticketPoint = it
            //判断是否收银点是否有打印机，没有打印机则直接跳过
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                // -10 marks a point without a receipt printer, and the point is skipped; every
                // other point is given -15.
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                //无打印机
                return@forEach
            } else {
                this.putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }

            // Only the first STORE document on the point counts, and its documentPrintCount
            // decides the copies: a count of 2 gives two tickets and a count of 0 gives none.
            val document = ticketPoint.ticketDocuments.firstOrNull { it.ticketTypeCode == TicketTypeEnum.STORE.code }
            if (document != null) {
                val printNum = document.documentPrintCount
                for (index in 0 until printNum) {
                    printTicketTypeList.add(CardSaleTicket(cardSaleBean.order).apply {
                        this@CardSaleTicketFactory.generateTicketBaseInfo(this, ticketPoint, ticketName())
                        // These three fields are assigned after generateTicketBaseInfo, so their
                        // values stand even if that call also sets them.
                        orderNum = cardSaleBean.order.orderInfo.tradeNo
                        businessType = cardSaleBean.order.orderInfo.businessType
                        isRePrint = cardSaleBean.isReprint
                    })
                }
            }
        }
        //3. 接收到了最新的打印集合，进行小票数据生成
        //生成对应的打印票据
        doPrint(printTicketTypeList)

    }
}
