/*
 * Runs one foreground print batch and reports per-order results to a PRTBatchPrintListener. The
 * config-check methods load cashier points, label points and the document template through
 * PRTConfigDao; on an empty or unmatched result they report a negative code to the listener and
 * return true. doPrint then filters, packages and sends the tickets, and the send-result methods
 * update mapReturn, returnCashierArray and dishMap before calling the listener. printListener and
 * prtOrderList must be set before any callback path runs, because onPrintBatchCallBack uses
 * printListener with !! and the Int overload iterates prtOrderList.
 */
package com.jalsatra.print.ticketfactory.foreground

import android.util.LongSparseArray
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTPackCashierVoList
import com.jalsatra.print.bean.ticket.PRTSendData
import com.jalsatra.print.constant.PrintConfigNameEnum
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTTemplate
import com.jalsatra.print.listener.ConfigCheckListener
import com.jalsatra.print.listener.OnPreCheckListener
import com.jalsatra.print.listener.OnPreCheckListenerImpl
import com.jalsatra.print.listener.PRTBatchPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.printconfig.PRTConfigDao
import com.jalsatra.print.manager.printconfig.PRTConfigDaoImpl
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticketfactory.TicketFactory
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils
import kotlin.properties.Delegates

abstract class BaseForegroundTicketFactory : ConfigCheckListener, TicketFactory {
    private val tag = BaseForegroundTicketFactory::class.java.simpleName
    /**
     * Delegates.notNull makes a read before assignment throw IllegalStateException;
     * queryTemplateError assigns docTemplate from the DAO.
     */
    var docTemplate: PRTTemplate by Delegates.notNull()
    var prtOrderList: List<PRTBaseOrder> by Delegates.notNull()
    var isKitchen = false
    var labelPRTTicketPointList: List<PRTLabelPoint>? = null
    var labelSafeFoodPRTTicketPointList: List<PRTLabelPoint>? = null
    var packTicketPointList: PRTPackCashierVoList? = null
    var orderNumBuilder = StringBuilder()
    var sendData = PRTSendData()
    /**
     * Keyed by a Long id; sendPrintServerFailed overwrites every value with 2, and the map is
     * serialised into sendData only for kitchen batches.
     */
    var dishMap = hashMapOf<Long, Int>()
    /**
     * Its beans are edited in place by changReturnStateSuccess, which turns -15 into -14.
     */
    var returnCashierArray = LongSparseArray<PRTReturnCashierTicketBean>()
    /**
     * Keyed by order id (orderInfo.id, also passed as tradeId); each bean carries a globalCode and
     * a returnArray of results per ticket point.
     */
    var mapReturn = hashMapOf<Long, PRTPrintCallbackBean>()
    var printListener: PRTBatchPrintListener? = null

    var ticketList = arrayListOf<AbstractTicket>()
    var onPreCheckListener: OnPreCheckListener = OnPreCheckListenerImpl(this)
    val printDao: PRTConfigDao = PRTConfigDaoImpl()

    override fun orderNumber() = orderNumBuilder.toString()

    override fun checkPRTConfig(ticketTypeEnum: TicketTypeEnum) {
        PrintConfigManager.getInstance().printConfig(ticketTypeEnum)
    }

    fun doPrint(tickets: List<AbstractTicket>) {
        // The check after filterDirectTicket shows that call may shrink the list, so it works on a
        // copy and leaves the caller's list unchanged.
        val printTickets = ArrayList(tickets)
        // No tickets at all gives every order globalCode -9.
        if (PRTUtil.isEmpty(printTickets)) {
            onPrintBatchCallBack(-9, dishMap, null)
            return
        }
        // tradeNo comes from the first ticket before filtering, so it is set even when filtering
        // empties the list.
        sendData.tradeNo = printTickets[0].orderNum
        filterDirectTicket(printTickets)
        // All tickets were handled by filterDirectTicket, so the success callback runs without
        // anything being sent.
        if (printTickets.isEmpty()) {
            mapReturn = PrintUtils.filterGlobalCodeMap(mapReturn, prtOrderList)
            onPrintBatchCallBack(dishMap, sendData)
            return
        }
        val tempPrintTickets = packageCommonTicketLocal(printTickets)
        sendTickets(sendData, tempPrintTickets)
    }

    abstract fun generateTicket(content: String, listener: PRTBatchPrintListener)

    override fun deliverDataError(dataObject: Any?, errorMessage: String?): Boolean {
        if (dataObject == null) {
            // Returns true only for a null dataObject; the message is only logged, and no listener
            // callback is made here.
            PLog.e("PRT_LogData", ticketName() + "调用方传输数据异常,无法打印${PRTUtil.getStrValue(errorMessage)}---$tag----->deliverDataError")
            return true
        }
        return false
    }

    override fun queryBaseInfoError(): Boolean {
        return false
    }

    override fun queryTradeVoError(): Boolean {
        return false
    }

    override fun queryFrontConfigError(macAddress: String, typeEnum: TicketTypeEnum, idList: ArrayList<Long>?, errorMessage: String?): Boolean {
        // The DAO result is dereferenced with !!. A missing device (-5) is checked before a
        // missing ticket choice (-4), so a batch matching neither reports -5.
        packTicketPointList = printDao.queryCashierPoints(macAddress, typeEnum.code, idList)
        if (packTicketPointList!!.isNoChooseDevice) {
            PLog.e("PRT_LogData", "${ticketName()}所有的收银点都没有选择该下单设备${PRTUtil.getStrValue(errorMessage)}  --- $tag ---->queryFrontConfigError")
            onPrintBatchCallBack(-5, null, null)
            return true
        }

        if (packTicketPointList!!.isNoChooseTicket) {
            onPrintBatchCallBack(-4, null, null)
            PLog.e("PRT_LogData", "${ticketName()}所有的收银点都没有选择该票据或者查询收银点出错${PRTUtil.getStrValue(errorMessage)}  --- $tag ---->queryFrontConfigError")
            return true

        }
        return false
    }

    override fun queryKitchenConfigError(typeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        return false
    }

    override fun queryLabelConfigError(macAddress: String): Boolean {
        // A null or empty list of label points reports -5 and returns true.
        labelPRTTicketPointList = printDao.queryLabelPoints(macAddress)
        if (PRTUtil.isEmpty(labelPRTTicketPointList)) {
            PLog.e("PRT_LogData", "${ticketName()}所有的标签都没有选择该下单设备;LabelTicketFactory->queryLabelConfigError")
            onPrintBatchCallBack(-5, null, null)
            return true
        }
        return false
    }

    override fun querySafeFoodLabelConfigError(macAddress: String): Boolean {
        // Same -5 rule as queryLabelConfigError, applied to the safe-food label points.
        labelSafeFoodPRTTicketPointList = printDao.querySafeFoodLabelPoints(macAddress)
        if (PRTUtil.isEmpty(labelSafeFoodPRTTicketPointList)) {
            PLog.e("PRT_LogData", "${ticketName()}所有的食安封签都没有选择该下单设备;LabelTicketFactory->querySafeFoodLabelConfigError")
            onPrintBatchCallBack(-5, null, null)
            return true
        }
        return false
    }


    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Always returns false; its only effect is storing the template for later use.
        docTemplate = printDao.queryDocTemplates(ticketTypeEnum.code)
        return false
    }

    /**
     * 批量打印结束回调
     *
     * @param dishMap
     * @param prtSendData
     */
    fun onPrintBatchCallBack(dishMap: HashMap<Long, Int>?, prtSendData: PRTSendData?) {
        // Unlike the Int overload, this one leaves the globalCode values in mapReturn as they are.
        printListener!!.onPrintCallBack(mapReturn, dishMap, prtSendData)
        PLog.e(tag, "${ticketName()},${orderNumber()}:打印回调信息;mapReturn：${GsonUtil.objectToJson(mapReturn)};dishMap:${GsonUtil.objectToJson(dishMap)}")
    }

    /**
     * 批量打印结束回调
     *
     * @param globalCodeEnum
     * @param dishMap
     * @param prtSendData
     */
    open fun onPrintBatchCallBack(globalCodeEnum: Int, dishMap: HashMap<Long, Int>?, prtSendData: PRTSendData?) {
        // Every order in prtOrderList gets the same code; an existing bean keeps its returnArray
        // and only its globalCode is replaced.
        for (item in prtOrderList) {
            var printCallbackBean = mapReturn[item.orderInfo.id]
            if (printCallbackBean == null) {
                printCallbackBean = PRTPrintCallbackBean()
            }
            printCallbackBean.globalCode = globalCodeEnum
            mapReturn[item.orderInfo.id] = printCallbackBean
        }
        printListener!!.onPrintCallBack(mapReturn, dishMap, prtSendData)
    }


    /**
     * 更改票据归类
     *
     * @param tickets
     * @return 打包后的票据集合
     */
    override fun packageCommonTicketLocal(tickets: List<AbstractTicket>): ArrayList<AbstractTicket> {
        // Kitchen batches carry dishMap as JSON; all other batches get an empty string.
        sendData.dishMapContent = if (isKitchen) GsonUtil.objectToJson(dishMap) else ""
        sendData.ticketType = tickets[0].classType
        // Reprint is encoded as 1 and a normal print as 2, taken from the first ticket only.
        sendData.isReprint = if (tickets[0].isRePrint) 1 else 2
        val packageTickets = PrintUtils.packageNewCommonTickets(tickets)
        if (PRTUtil.isNotEmpty(packageTickets)) {
            // The count accumulates across calls, e.g. null then 3 packaged gives 3, and a later
            // call packaging 2 more gives 5.
            sendData.ticketCount = if (sendData.ticketCount == null) packageTickets.size else sendData.ticketCount!! + packageTickets.size
            // adInfoId and checkoutTicketDetail come from the first packaged ticket only.
            sendData.adInfoId = packageTickets[0].adInfoId
            sendData.checkoutTicketDetail = packageTickets[0].checkoutTicketDetail
        }
        return packageTickets
    }


    override fun sendPrintServerFailed() {
        // On failure every dish entry is set to 2 and all orders get -9.
        dishMap.keys.forEach {
            dishMap[it] = 2
        }
        onPrintBatchCallBack(-9, dishMap, sendData)
    }

    override fun sendPrintServerSuccess() {
        // A null ipAddress promotes every pending -15 entry that has an address, before mapReturn
        // is filtered against prtOrderList.
        changReturnStateSuccess(null)
        mapReturn = PrintUtils.filterGlobalCodeMap(mapReturn, prtOrderList)
        onPrintBatchCallBack(dishMap, sendData)
    }


    override fun changReturnStateSuccess(ipAddress: String?) {
        // Values are collected into a list first and then edited in place, so the sparse array's
        // keys are not touched.
        val beans = (0 until returnCashierArray.size()).map {
            returnCashierArray.valueAt(it)
        }
        beans.forEach {
            // With an ipAddress given, only entries whose address equals it change from -15 to
            // -14.
            if (ipAddress != null) {
                if (it.ipAddress != null && it.ipAddress == ipAddress && PRTUtil.equals(it.errorCode, -15)) {
                    it.errorCode = -14
                }
            } else {
                if (it.ipAddress != null && PRTUtil.equals(it.errorCode, -15)) {
                    it.errorCode = -14
                }
            }
        }
    }


    /**
     * usb打印中转成功,将mapReturn中的returnArray中的-15全部转成-14
     */
    override fun changReturnStateSuccessForUsb() {
        // The USB path walks each order's returnArray in mapReturn instead of returnCashierArray.
        for (printCallbackBean in mapReturn.values) {
            val size = printCallbackBean.returnArray.size()
            for (index in 0 until size) {
                val cashierTicketBean = printCallbackBean.returnArray.valueAt(index)
                if (PRTUtil.equals(cashierTicketBean.errorCode, -15)) {
                    cashierTicketBean.errorCode = -14
                }
            }
        }
    }

    /**
     * 记录订单在某收银点的打印状态
     */
    fun putSingleCallBack(tradeId: Long, ticketPoint: PRTTicketPoint, configTypeName: PrintConfigNameEnum, statesEnum: Int) {
        // A missing bean is created here and stored by the final put, so the first result for a
        // new order is kept.
        var cashierTicketEntityMap = mapReturn[tradeId]
        if (cashierTicketEntityMap == null) {
            cashierTicketEntityMap = PRTPrintCallbackBean()
        }
        val printDevice = ticketPoint.printDevice
        val cashierTicketBeanArray = cashierTicketEntityMap.returnArray
        val address = printDevice?.address
        val id = ticketPoint.id
        // Once a point holds -15, only -14 may replace it, e.g. a stored -15 followed by -10 is
        // ignored, while a following -14 overwrites it.
        if (cashierTicketBeanArray.indexOfKey(id) >= 0 && PRTUtil.equals(cashierTicketBeanArray.get(id).errorCode, -15) && !PRTUtil.equals(statesEnum, -14)) {
            return
        }
        // -10 on a device flagged isUnable is recorded as -18; any other state is stored as given.
        val errorCode = if (PRTUtil.equals(statesEnum, -10) && printDevice != null && printDevice.isUnable)
            -18
        else statesEnum
        val cashierTicketBean = PRTReturnCashierTicketBean(ticketPoint.name, configTypeName.getName(), address, errorCode)
        // The put replaces any earlier result for this ticket point id.
        cashierTicketBeanArray.put(id, cashierTicketBean)
        mapReturn[tradeId] = cashierTicketEntityMap
    }


}
