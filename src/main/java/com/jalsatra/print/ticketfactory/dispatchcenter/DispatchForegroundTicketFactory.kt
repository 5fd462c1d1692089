/*
 * Checks dispatch-center print configuration before tickets are built. The ticket check accepts
 * only CHECK_OUT and loads its ticket points for the given shops into packTicketPointList. The
 * label check loads safe-food or ordinary label points into separate lists. Each check returns
 * true when the configuration is unusable, after logging and reporting -5 through
 * onPrintBatchCallBack with null payloads. False means the list just loaded is non-empty and the
 * caller may continue.
 */
package com.jalsatra.print.ticketfactory.dispatchcenter

import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory
import com.jalsatra.print.util.PRTUtil

abstract class DispatchForegroundTicketFactory : BaseForegroundTicketFactory() {

    private val tag = "DispatchForegroundTicketFactory"

    /**
     * Returns true on error. Any type other than CHECK_OUT is rejected without a database query.
     * packTicketPointList is overwritten with the query result even when that result is empty.
     */
    override fun queryDispatchCenterTicketConfigError(ticketTypeEnum: TicketTypeEnum, shopIds: ArrayList<Long>): Boolean {
        if (ticketTypeEnum == TicketTypeEnum.CHECK_OUT) {
            packTicketPointList = printDao.queryDispatchCenterTicketPoint(false, ticketTypeEnum, shopIds)
            if (packTicketPointList == null || PRTUtil.isEmpty(packTicketPointList?.ticketPoints)) {
                PLog.e("PRT_LogData", ticketName() + "所有的收银点都没有选择该下单设备或票据  --- " + tag + " ---->queryFrontConfigError")
                onPrintBatchCallBack(-5, null, null)
                return true
            }
        } else {
            PLog.e("PRT_LogData", ticketName() + "调度中心不支持该票据类型 " + ticketTypeEnum.type + "  --- " + tag + " ---->queryFrontConfigError")
            onPrintBatchCallBack(-5, null, null)
            return true
        }
        return false
    }

    /**
     * isSafeLabel picks which list is queried, stored and checked. The other label list keeps
     * whatever value it had before.
     */
    override fun queryDispatchCenterLabelConfigError(shopIds: ArrayList<Long>, isSafeLabel: Boolean): Boolean {
        if (isSafeLabel) {
            labelSafeFoodPRTTicketPointList = printDao.queryDispatchCenterLabelPoint(shopIds, true)
            if (PRTUtil.isEmpty(labelSafeFoodPRTTicketPointList)) {
                PLog.e("PRT_LogData", ticketName() + "所有的食安封签都没有选择该下单设备;LabelTicketFactory->queryLabelConfigError")
                onPrintBatchCallBack(-5, null, null)
                return true
            }
        } else {
            labelPRTTicketPointList = printDao.queryDispatchCenterLabelPoint(shopIds, false)
            if (PRTUtil.isEmpty(labelPRTTicketPointList)) {
                PLog.e("PRT_LogData", ticketName() + "所有的标签都没有选择该下单设备;LabelTicketFactory->queryLabelConfigError")
                onPrintBatchCallBack(-5, null, null)
                return true
            }
        }
        return false
    }
}
