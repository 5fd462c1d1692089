/*
 * Limits dispatch-center configuration to the KITCHENALL and KITCHENCELL ticket types, then loads
 * the ticket points for the given shops into the shared packTicketPointList. A true result means
 * the configuration cannot be used, and the batch callback has already been sent with -5.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.KitchenFactory
import com.jalsatra.print.util.PRTUtil

abstract class DispatchBaseKitchenTicketFactory : KitchenFactory() {

    private val tag = "DispatchBaseKitchenTicketFactory"

    override fun queryDispatchCenterTicketConfigError(
        ticketTypeEnum: TicketTypeEnum,
        shopIds: ArrayList<Long>
    ): Boolean {
        if ( ticketTypeEnum != TicketTypeEnum.KITCHENALL && ticketTypeEnum != TicketTypeEnum.KITCHENCELL){
            PLog.e("PRT_LogData",
                "${this.ticketName()}调度中心不支持该票据类型 ${ticketTypeEnum.type}  --- $tag ---->queryFrontConfigError")
            onPrintBatchCallBack(-5)
            return true
        }
        // The result goes into the inherited field rather than being returned, so later ticket
        // generation reads its ticket points from there.
        packTicketPointList = printDao.queryDispatchCenterTicketPoint(true, ticketTypeEnum, shopIds)
        if (packTicketPointList == null || PRTUtil.isEmpty(packTicketPointList!!.ticketPoints)) {
            PLog.e("PRT_LogData",
                "${this.ticketName()}所有的收银点都没有选择该下单设备或票据  --- $tag ---->queryFrontConfigError")
            onPrintBatchCallBack(-5)
            return true
        }
        return false
    }
}
