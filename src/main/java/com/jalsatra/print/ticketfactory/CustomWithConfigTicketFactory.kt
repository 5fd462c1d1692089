/*
 * Prints one custom template to the ticket points found through a configuration lookup. When
 * type.type is 1, the lookup uses the cashier point for this device's MAC address; any other value
 * uses the ticket outlet. The resulting packTicketPointList is then walked. Points without a
 * receipt printer are recorded and skipped. Each remaining point whose documents include type.code
 * gets documentPrintCount copies of the template, and the whole list goes to doPrint.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.CustomWithConfigBean
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticket.CustomTicket
import com.jalsatra.print.ticket.Template
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

/**
 * 描述: 自定义小票生成实现类
 */
class CustomWithConfigTicketFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val baseBean: CustomWithConfigBean = GsonUtil.jsonToObject(content, CustomWithConfigBean::class.java)

        val template = baseBean.template
        val type = baseBean.type


        when (type.type) {
            1 -> { // 通过 收银点 打印
                val macAddress = PrintConfigManager.getInstance().macAddress
                queryFrontConfigError(macAddress, type, null, "查询收银点出错")
            }
            else -> { // 通过 出票口 打印
                queryKitchenConfigError(type, "查询出票口出错")
            }
        }

        val list: MutableList<AbstractTicket> = ArrayList()
        // The !! throws if packTicketPointList is still null after the lookup above. The cast
        // throws if an element is not a PRTTicketPoint.
        for (cashierPoint: PRTCashierPoint in packTicketPointList!!.ticketPoints) {
            val ticketPoint = cashierPoint as PRTTicketPoint
            if (!PrintUtils.hasReceiptPrinter(ticketPoint)) {
                // The status codes differ by outcome: -10 for a point without a receipt printer,
                // which is skipped, and -15 for a point that goes on to the document check.
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -10)
                continue
            } else {
                putReturnBean(ticketPoint, PrintConfigNameEnum.CASHIER_POINT_NAME, -15)
            }
            val documents = ticketPoint.ticketDocuments
            // Only the first document whose ticketTypeCode equals type.code is used. Later
            // duplicates are ignored, and a point with no match adds nothing.
            val optional = documents.firstOrNull {
                when {
                    it.ticketTypeCode != null && it.ticketTypeCode == type.code -> true
                    else -> false
                }
            }
            if (optional != null) {
                // A count of 0 or less adds no tickets. A count of 2 adds two separate tickets
                // built from the same template.
                for (i in 0 until optional.documentPrintCount) {
                    list.add(generateTicket(template, ticketPoint))
                }
            }
        }
        doPrint(list)
    }

    /**
     * Each call creates a new CustomTicket around the shared template, stamps it with the point's
     * base info, and fills the order and serial numbers, using placeholders when they are absent.
     */
    private fun generateTicket(template: Template, ticketPoint: PRTTicketPoint): CustomTicket {
        val ticket = CustomTicket(template)
        generateTicketBaseInfo(ticket, ticketPoint, ticketName() ?: "")
        ticket.orderNum = template.templateExtra?.orderNum ?: "未传递订单号"

        ticket.serialNumber = template.templateExtra?.serialNum ?: "未传递流水号"

        return ticket
    }

    override fun ticketName(): String {
        return "自定义票据"
    }
}
