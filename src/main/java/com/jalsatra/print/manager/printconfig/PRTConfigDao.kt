/*
 * Declares, without implementing, the lookups the print module needs from its configuration store:
 * printer devices, kitchen and cashier points per ticket, label points per MAC address, document
 * templates, the print server address, and dispatch-center points for a list of shop ids.
 * Subclasses supply the data, and callers depend only on these signatures.
 */
package com.jalsatra.print.manager.printconfig

import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTPrintDevice
import com.jalsatra.print.bean.ticket.PRTPackCashierVoList
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTTemplate

import java.util.ArrayList

abstract class PRTConfigDao {
    abstract fun queryPrinterDevices(): List<PRTPrintDevice>

    abstract fun queryKitchenPoints(ticketId: Long): PRTPackCashierVoList

    /**
     * idList is nullable, so implementations must also handle a call with no id filter.
     */
    abstract fun queryCashierPoints(
        macAddress: String,
        ticketId: Long,
        idList: ArrayList<Long>?
    ): PRTPackCashierVoList

    abstract fun queryLabelPoints(macAddress: String): List<PRTLabelPoint>

    abstract fun queryDocTemplates(ticketId: Long): PRTTemplate

    abstract fun queryDocTemplates(ticketId: Long, templateVersion: Long): PRTTemplate

    abstract fun queryLabelDocTemplates(templateId: Long): PRTTemplate

    /**
     * The result is nullable, so callers must handle the case where no server address is stored.
     */
    abstract fun queryPrinterServerIp(): String?

    abstract fun queryDispatchCenterLabelPoint(
        shopIds: ArrayList<Long>,
        isSafeLabel: Boolean
    ): List<PRTLabelPoint>

    abstract fun querySafeFoodLabelPoints(macAddress: String): List<PRTLabelPoint>

    abstract fun queryDispatchCenterTicketPoint(
        isKitchen: Boolean, ticketType: TicketTypeEnum, shopIds: ArrayList<Long>
    ): PRTPackCashierVoList

    abstract fun queryBeautyDocTemplates(ticketId: Long): PRTTemplate

    abstract fun queryRetailDocTemplates(ticketId: Long):PRTTemplate

}
