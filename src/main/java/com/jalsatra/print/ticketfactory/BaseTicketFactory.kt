/*
 * Base ticket factory that checks print configuration, turns an order into tickets, sends them and
 * reports one combined result to the caller's listener. The query*Error checks load
 * packTicketPointList and docTemplate; when a check fails it reports through onPrintCallBack and
 * returns true so the caller can stop. putReturnBean records a result per print point in
 * returnCashierArray, keyed by point id. doPrint filters and packages tickets, which writes ticket
 * type, reprint flag and, for kitchen queries, the dish map JSON into sendData before sendTickets.
 * sendPrintServerSuccess and sendPrintServerFailed end the run by turning the recorded results
 * into a global code, or -9, and calling onPrintCallBack.
 */
package com.jalsatra.print.ticketfactory

import android.content.res.Resources
import android.util.LongSparseArray

import com.jalsatra.print.bean.config.PRTPrintDevice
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
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.printconfig.PRTConfigDao
import com.jalsatra.print.manager.printconfig.PRTConfigDaoImpl
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

import kotlin.properties.Delegates

abstract class BaseTicketFactory : TicketFactory, ConfigCheckListener {

    /**
     * Set only by queryKitchenConfigError, and stays set even when that query fails;
     * packageCommonTicketLocal uses it to decide whether dishMap is serialized into sendData.
     */
    private var isKitchen = false
    var packTicketPointList: PRTPackCashierVoList? = null
    var printListener: PRTOnPrintListener? = null
    var prtOrder: PRTBaseOrder? = null
    var sendData = PRTSendData()
    /**
     * Values are rewritten to 2 by sendPrintServerFailed, and the map is passed to every callback
     * that has it.
     */
    var dishMap = HashMap<Long, Int>()
    /**
     * Per-print-point results keyed by PRTTicketPoint.id, written by putReturnBean; the
     * changReturnState methods rewrite entries whose errorCode is -15 to -14.
     */
    var returnCashierArray = LongSparseArray<PRTReturnCashierTicketBean>()
    var ticketList = ArrayList<AbstractTicket>()
    /**
     * The listener is given this factory at construction.
     */
    var onPreCheckListener: OnPreCheckListener = OnPreCheckListenerImpl(this)
    /**
     * Delegates.notNull throws IllegalStateException if read before queryTemplateError assigns it.
     */
    var docTemplate: PRTTemplate by Delegates.notNull()
    val printDao: PRTConfigDao = PRTConfigDaoImpl()
    /**
     * Excluded from Java serialization; filled once in init from PrintConfigManager's
     * first-language resources.
     */
    @Transient
    var mRes: Resources

    init {
        mRes = PrintConfigManager.getInstance().firstLanguageResources
    }

    abstract fun generateTicket(content: String, listener: PRTOnPrintListener)

    /**
     * Copies the input so the filtering below works on a private list rather than the caller's.
     */
    fun doPrint(tickets: List<AbstractTicket>) {
        val printTickets = ArrayList(tickets)
        PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + orderNumber() + ",拆单结束，需要打印票据数量--->" + printTickets.size
        )
        // An empty input reports -9 with no send data and sends nothing.
        if (PRTUtil.isEmpty(printTickets)) {
            onPrintCallBack(
                    -9, returnCashierArray,
                    dishMap, null
            )
            return
        }
        // The list is checked again after filtering; if nothing is left, the result is derived
        // from the points already recorded in returnCashierArray instead of sending.
        filterDirectTicket(printTickets)

        if (printTickets.isEmpty()) {
            onPrintCallBack(
                    PrintUtils.filterGlobalCode(returnCashierArray), returnCashierArray,
                    dishMap, null
            )
            return
        }
        // packageCommonTicketLocal runs first because it fills sendData fields that sendTickets
        // receives.
        sendTickets(sendData, packageCommonTicketLocal(printTickets))
    }

    /**
     * Logs the outcome, then dispatches by listener type: batch listeners get a per-order map,
     * plain listeners get the raw arguments.
     */
    internal fun onPrintCallBack(
            globalCodeEnum: Int,
            returnCashierSparseArray: LongSparseArray<PRTReturnCashierTicketBean>?,
            dishMap: HashMap<Long, Int>?, prtSendData: PRTSendData?
    ) {
        PLog.d(
                "PRT_LogData",
                "打印整体回调状态;票据名称:(" + ticketName() + "),orderNum:" + orderNumber() +
                        ";是否有传递回调:" + (printListener != null) +
                        ";errorCode:" + globalCodeEnum + '(' +
                        PrintUtils.errorMessage(globalCodeEnum) + ")" +
                        ";dishMap:" + GsonUtil.objectToJson(dishMap) +
                        ";returnArray:" + returnCashierSparseArray +
                        ";prtSendData:" + GsonUtil.objectToJson(prtSendData)
        )
        when (printListener) {
            is PRTBatchPrintListener -> {
                // The map holds one entry keyed by the order id; if prtOrder or its orderInfo is
                // null, the batch listener receives an empty map.
                val map = HashMap<Long, PRTPrintCallbackBean>()
                val bean = PRTPrintCallbackBean()
                bean.globalCode = globalCodeEnum
                bean.returnArray = returnCashierSparseArray
                if (prtOrder != null && prtOrder!!.orderInfo != null) {
                    map[prtOrder!!.orderInfo!!.id!!] = bean
                }
                (printListener as PRTBatchPrintListener).onPrintCallBack(map, dishMap, prtSendData)
            }
            // With no listener the result is only logged.
            null -> return
            else -> printListener!!.onPrintCallBack(
                    globalCodeEnum, returnCashierSparseArray,
                    dishMap, prtSendData
            )
        }
    }

    /**
     * With an ip, only beans at that exact ipAddress change; with null, every bean that has any
     * ipAddress changes. In both cases only errorCode -15 becomes -14. Example: beans at X and Y
     * both -15; passing X leaves Y at -15, passing null changes both.
     */
    override fun changReturnStateSuccess(ipAddress: String?) {
        // Collects values by index with valueAt so the loop can walk the sparse array like a list.
        for (bean in (0 until returnCashierArray.size()).toList().map { returnCashierArray.valueAt(it) }) {
            if (ipAddress != null) {
                if (bean.ipAddress != null && bean.ipAddress == ipAddress && PRTUtil.equals(
                                bean.errorCode,
                                -15
                        )
                ) {
                    bean.errorCode = -14
                }
            } else if (bean.ipAddress != null && PRTUtil.equals(
                            bean.errorCode,
                            -15
                    )
            ) {
                bean.errorCode = -14
            }
        }
    }

    /**
     * Same -15 to -14 rewrite, but ignores ipAddress and touches every bean.
     */
    override fun changReturnStateSuccessForUsb() {
        for (bean in (0 until returnCashierArray.size()).toList().map { returnCashierArray.valueAt(it) }) {
            if (PRTUtil.equals(bean.errorCode, -15)) {
                bean.errorCode = -14
            }
        }
    }

    override fun packageCommonTicketLocal(tickets: List<AbstractTicket>): ArrayList<AbstractTicket> {
        // Non-kitchen runs get an empty string, not the JSON of dishMap.
        sendData.dishMapContent = if (isKitchen) {
            GsonUtil.objectToJson(dishMap)
        } else {
            ""
        }
        // Type and reprint flag come from the first ticket only, so the list must be non-empty;
        // doPrint returns before this on empty input.
        sendData.ticketType = tickets[0].classType
        // Encoded as 1 for a reprint and 2 otherwise.
        sendData.isReprint = if (tickets[0].isRePrint) {
            1
        } else {
            2
        }
        return PrintUtils.packageNewCommonTickets(tickets)
    }

    /**
     * Every dish entry is set to 2 before the failure is reported as -9 together with sendData.
     */
    override fun sendPrintServerFailed() {
        for (l in dishMap.keys) {
            dishMap[l] = 2
        }
        onPrintCallBack(
                -9,
                returnCashierArray, dishMap, sendData
        )
    }

    /**
     * Points with an ipAddress are moved from -15 to -14 before filterGlobalCode reads the array,
     * so the global code reflects that change.
     */
    override fun sendPrintServerSuccess() {
        changReturnStateSuccess(null)
        onPrintCallBack(
                PrintUtils.filterGlobalCode(returnCashierArray), returnCashierArray,
                dishMap, sendData
        )
    }

    /**
     * Copies the device's settings onto the ticket; the device address becomes printerIp.
     */
    fun generateTicketBaseInfo(ticket: AbstractTicket, printDevice: PRTPrintDevice, ticketName: String) {
        ticket.printerIp = printDevice.address
        ticket.printerName = printDevice.deviceName
        ticket.paperSize = printDevice.paperSize
        ticket.isOpenTwinkle = printDevice.isOpenRing
        ticket.ringCount = printDevice.ringCount
        ticket.printerDeviceModel = printDevice.printDeviceModel
        ticket.printerDeviceType = printDevice.deviceType
        ticket.ticketName = ticketName
    }

    /**
     * 记录出票口的打印结果状态
     * @param statesEnum Int
     */
    fun putReturnBean(ticketPoint: PRTTicketPoint, configTypeName: PrintConfigNameEnum, statesEnum: Int) {
        // A null device leaves ip null in the stored bean.
        val printDevice = ticketPoint.printDevice
        val ip: String? = printDevice?.address

        val id = ticketPoint.id
        // An entry already at -15 can only be replaced by -14; any other status is dropped.
        // Example: point 7 holds -15; a call with -10 returns early, a call with -14 overwrites
        // it.
        if (returnCashierArray.indexOfKey(id) >= 0 && PRTUtil.equals(
                        returnCashierArray[id].errorCode,
                        -15
                )
        ) {
            if (PRTUtil.equals(statesEnum, -14)) {
                // 覆盖错误码;
            } else {
                return
            }
        }
        // -10 on a device flagged isUnable is stored as -18; every other status is stored
        // unchanged.
        val globalCode =
                if (PRTUtil.equals(statesEnum, -10) && printDevice != null && printDevice.isUnable) {
                    -18
                } else {
                    statesEnum
                }
        returnCashierArray.put(
                ticketPoint.id,
                PRTReturnCashierTicketBean(
                        ticketPoint.name, configTypeName.getName(),
                        ip, globalCode
                )
        )
    }

    /**
     * 打印票据基本信息查询错误
     * @return Boolean
     */
    override fun queryBaseInfoError(): Boolean {
        // Never reports an error.
        return false
    }

    /**
     * 订单信息异常
     * @return Boolean
     */
    override fun queryTradeVoError(): Boolean {
        // Never reports an error.
        return false
    }

    /**
     * 传输数据异常
     * @param any Any
     * @param rorMessage String
     * @return Boolean
     */
    override fun deliverDataError(any: Any?, rorMessage: String?): Boolean {
        // A null payload reports -1 with no data and returns true so the caller stops.
        if (any == null) {
            PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + orderNumber() + ",调用方传输数据异常,无法打印;" + PRTUtil.getStrValue(rorMessage)
            )
            onPrintCallBack(-1, null, null, null)
            return true
        }
        return false
    }

    /**
     * 查询是否有打印机差配置信息
     * @param macAddress String
     * @param typeEnum TicketTypeEnum
     * @param errorMessage String?
     * @return Boolean
     */
    override fun queryFrontConfigError(macAddress: String, typeEnum: TicketTypeEnum, idList: java.util.ArrayList<Long>?, errorMessage: String?): Boolean {
        // The device check runs before the ticket check, so a result flagged both ways reports -5,
        // not -4; the dao result is assumed non-null.
        packTicketPointList = printDao.queryCashierPoints(macAddress, typeEnum.code, idList)
        if (packTicketPointList!!.isNoChooseDevice) {
            PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + orderNumber() + ",所有的收银点都没有选择该下单设备 " + PRTUtil.getStrValue(
                            errorMessage
                    )
            )
            onPrintCallBack(-5, null, null, null)
            return true
        }
        if (packTicketPointList!!.isNoChooseTicket) {
            // Unlike the branch above, the callback fires before the log line.
            onPrintCallBack(-4, null, null, null)
            PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + orderNumber() + ",所有的收银点都没有选择该票据或者查询收银点出错" + PRTUtil.getStrValue(
                            errorMessage
                    )
            )
            return true
        }
        return false
    }

    override fun queryKitchenConfigError(typeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        packTicketPointList = printDao.queryKitchenPoints(typeEnum.code)
        // Marks the run as kitchen before the check, so packageCommonTicketLocal will include the
        // dish map.
        isKitchen = true

        if (packTicketPointList!!.isNoChooseTicket) {
            PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + orderNumber() + ", 查询出票口出错或者没有该票据对应的出票口" + PRTUtil.getStrValue(
                            errorMessage
                    )
            )
            // Kitchen failures still pass dishMap to the listener.
            onPrintCallBack(
                    -4, null, dishMap,
                    null
            )
            return true
        }
        return false
    }

    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Always returns false; it only loads the template.
        docTemplate = printDao.queryDocTemplates(ticketTypeEnum.code)
        return false
    }

    internal fun isEmptyTrade(order: PRTBaseOrder?): Boolean {
        // A null order or one with no products reports -3 and returns true.
        if (null == order || PRTUtil.isEmpty(order.products)) {
            PLog.d(
                    "PRT_LogData",
                    ticketName() + ",orderNum:" + order?.orderInfo?.tradeNo + ",没有品项不能出单--->" + PrintUtils.getOrderNo(order)
            )
            onPrintCallBack(
                    -3, null,
                    null, null
            )
            return true
        }
        return false
    }

    /**
     * 生成票据基础信息
     * @param ticket AbstractTicket
     */
    fun generateTicketBaseInfo(ticket: AbstractTicket, ticketPoint: PRTTicketPoint, ticketName: String) {
        // With a device attached, its settings are copied; otherwise the local print-ticket config
        // is looked up by the point's uuid.
        val printDevice = ticketPoint.printDevice
        if (printDevice != null) {
            generateTicketBaseInfo(ticket, printDevice, ticketName)
            ticket.printPointName = ticketPoint.name
        } else {
            val printTicketConfig = PrintConfigManager.getInstance().getLocalPrintTicketConfig()
            val newPrintPoint = printTicketConfig[ticketPoint.uuid]
            // No local entry for the uuid leaves the ticket untouched; a found entry's deviceId
            // becomes printerIp.
            newPrintPoint?.let { point ->
                ticket.printerIp = point.deviceId
                ticket.printerName = point.deviceName
                ticket.paperSize = point.paperSize
                ticket.isOpenTwinkle = point.isOpenRing
                ticket.ringCount = point.ringCount
                ticket.printerDeviceModel = point.printDeviceModel
                ticket.printerDeviceType = point.deviceType
                ticket.ticketName = ticketName
                ticket.printPointName = ticketPoint.name
            }
        }
    }

    /**
     * 订单号唯一标识
     * @return String?
     */
    override fun orderNumber(): String? {
        // Returns the order's tradeNo, or null when prtOrder or its orderInfo is null.
        prtOrder?.let {
            val info = it.orderInfo

            info?.let {
                return it.tradeNo
            }

        }
        return null
    }

    /**
     * 检查当前的票据配置是否支持该打印方式;
     * @param ticketTypeEnum TicketTypeEnum
     */
    override fun checkPRTConfig(ticketTypeEnum: TicketTypeEnum) {
        // Hands the ticket type to PrintConfigManager.printConfig; nothing is returned or reported
        // here.
        PrintConfigManager.getInstance().printConfig(ticketTypeEnum)
    }

}
