/*
 * Builds kitchen tickets for a batch of orders and reports per-order and per-dish print results to
 * a PRTBatchPrintListener. The ConfigCheckListener hooks load the order list, set every dish's
 * starting print state and fill the ticket points and template from the DAO. Each hook returns
 * true to stop, after logging and, for config errors, sending a global error code. Subclasses
 * build tickets in generateTicket, reached through makeTicket, and pass them to doPrint. Results
 * build up in mapReturn (order id to callback bean with per-point entries) and dishMap (dish id to
 * state), and are sent with sendData; printListener and prtOrderList must be set before any
 * callback reads them, or the notNull delegates throw.
 */
package com.jalsatra.print.ticketfactory

import android.annotation.SuppressLint
import android.text.TextUtils

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTKitchenEntity
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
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
import com.jalsatra.print.util.init
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.PrintUtils

import kotlin.properties.Delegates

abstract class BaseBatchKitchenTicketFactory :
    ConfigCheckListener, TicketFactory {

    /**
     * Assigned by queryFrontConfigError or queryKitchenConfigError; reading it before either runs
     * throws IllegalStateException.
     */
    var packTicketPointList: PRTPackCashierVoList by Delegates.notNull()

    /**
     * Assigned only in queryTemplateError.
     */
    var docTemplate: PRTTemplate by Delegates.notNull()

    var sendData: PRTSendData = PRTSendData()
    /**
     * Dish id to print state: initDishPrintState sets each id to 2, updateDishPrintState
     * overwrites existing ids, and packageCommonTicketLocal serializes it into sendData.
     */
    var dishMap = HashMap<Long, Int>()

    /**
     * Groups dish ids by skUuid, so updating one dish also updates every duplicate of it in the
     * batch.
     */
    var sameDishIdMap = HashMap<String, ArrayList<Long>>()

    /**
     * Set by initKitchenOrderListError, which runs when deliverDataError gets a non-null entity;
     * the callbacks and queryTradeVoError iterate it.
     */
    var prtOrderList: List<PRTKitchenOrder> by Delegates.notNull()

    /**
     * Order id to callback bean; filterGlobalCodeMap may replace the whole map, so don't keep
     * references to an old instance.
     */
    var mapReturn = HashMap<Long, PRTPrintCallbackBean>()

    var ticketList = ArrayList<AbstractTicket>()

    var onPreCheckListener: OnPreCheckListener = OnPreCheckListenerImpl(this)

    /**
     * Set by makeTicket before generation; every result path calls it.
     */
    var printListener: PRTBatchPrintListener by Delegates.notNull()

    var entity: PRTKitchenEntity by Delegates.notNull()

    val printDao: PRTConfigDao = PRTConfigDaoImpl()

    /**
     * Only read here, through orderNumber, to tag log lines.
     */
    var orderNumBuilder = StringBuilder()

    /**
     * Returning false lets the flow continue past the base-info check.
     */
    override fun queryBaseInfoError(): Boolean {
        return false
    }


    /**
     * Copies the list so filterDirectTicket works on a local list, not the caller's. An empty
     * input reports -16; if filtering leaves nothing, the result is reported with no new global
     * code and nothing is sent.
     */
    fun doPrint(tickets: List<AbstractTicket>) {
        val printTickets = ArrayList(tickets)
        if (PRTUtil.isEmpty(printTickets)) {
            onPrintBatchCallBack(-16)
            return
        }
        filterDirectTicket(printTickets)
        if (printTickets.isEmpty()) {
            mapReturn = PrintUtils.filterGlobalCodeMap(mapReturn, prtOrderList)
            onPrintBatchCallBack()
            return
        }
        // packageCommonTicketLocal reads tickets[0], which is safe here because the list was
        // checked for emptiness just above.
        sendTickets(sendData, packageCommonTicketLocal(printTickets))
    }


    /**
     * Resets every dish to 2 before sending -9 to every order, so no dish is left in a success
     * state after a failed send.
     */
    override fun sendPrintServerFailed() {
        for (id in dishMap.keys) {
            dishMap[id] = 2
        }
        onPrintBatchCallBack(-9)
    }


    override fun sendPrintServerSuccess() {
        // Passing null turns every -15 entry that has an address into -14, not only the entries
        // for one printer.
        changReturnStateSuccess(null)
        mapReturn = PrintUtils.filterGlobalCodeMap(mapReturn, prtOrderList)
        onPrintBatchCallBack()
    }


    /**
     * The listener is stored first so any callback during generateTicket can reach it.
     */
    fun makeTicket(content: String, listener: PRTBatchPrintListener) {
        printListener = listener
        generateTicket(content, listener)
    }


    abstract fun generateTicket(content: String, listener: PRTBatchPrintListener)


    /**
     * For each product, appends its id to the list kept under its skUuid and sets dishMap[id] to
     * 2. Example: ids 7 and 9 with the same skUuid give sameDishIdMap[sk] = [7, 9] and dishMap {7:
     * 2, 9: 2}. A null id is left out of the group list.
     */
    @SuppressLint("UseSparseArrays")
    private fun initDishPrintState(lists: List<PRTProduct>) {
        for (prtProduct in lists) {
            val skUuid = prtProduct.skUuid()

            if (sameDishIdMap.containsKey(skUuid)) {
                if (prtProduct.productInfo.id != null) sameDishIdMap[skUuid]!!.add(prtProduct.productInfo.id)
            } else {
                val orderIds = ArrayList<Long>()

                if (prtProduct.productInfo.id != null) {
                    orderIds.add(prtProduct.productInfo.id)
                }

                sameDishIdMap[skUuid] = orderIds
            }

            dishMap[prtProduct.productInfo.id] = 2
        }
    }

    /**
     * 因为订单中有可能出现重复的菜,所以在打印dishMap中,skUuid相同的菜算是重复的菜,统一打印状态
     */
    private fun initOrderDishPrintState(order: PRTKitchenOrder) {
        // Runs over the main, added, deleted and modified product lists, so every dish id in the
        // order gets a starting state.
        initDishPrintState(order.products)
        initDishPrintState(order.mAddPRTProductList)
        initDishPrintState(order.mDelPRTProductList)
        initDishPrintState(order.mModPRTProductList)
    }

    /**
     * @param updateList 菜品列表
     * @param printState 打印状态
     */
    fun updateDishPrintState(updateList: List<PRTProduct>, printState: Int) {
        if (PRTUtil.isNotEmpty(updateList)) {
            for (item in updateList) {
                val skUuid = item.skUuid()
                if (sameDishIdMap.containsKey(skUuid)) {
                    val matchList = sameDishIdMap[skUuid]
                    for (id in matchList!!) {
                        if (dishMap.containsKey(id)) {
                            dishMap[id] = printState
                        }
                    }
                }
            }
        }
    }

    /**
     * A null entity goes straight to logging and returns true. A non-null entity returns false
     * only when it is a PRTKitchenEntity with a non-empty kitchenOrderList.
     */
    override fun deliverDataError(dataEntity: Any?, errorMessage: String?): Boolean {
        dataEntity?.let {
            if (!initKitchenOrderListError(dataEntity)) {
                return false
            }
        }
        PLog.d(
            "PRT_LogData",
            ticketName() + ",orderNum:" + orderNumber() + ",调用方传输数据异常,无法打印" + PRTUtil.getStrValue(errorMessage)
        )
        return true
    }


    /**
     * The no-device case (-5) is checked before the no-ticket case (-4); both report to every
     * order and return true to stop.
     */
    override fun queryFrontConfigError(
        macAddress: String,
        typeEnum: TicketTypeEnum,
        idList: ArrayList<Long>?,
        errorMessage: String?
    ): Boolean {
        packTicketPointList = printDao.queryCashierPoints(macAddress, typeEnum.code, idList)
        if (packTicketPointList.isNoChooseDevice) {
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + orderNumber() + ",所有的收银点都没有选择该下单设备" + PRTUtil.getStrValue(errorMessage)
            )
            onPrintBatchCallBack(-5)
            return true
        }
        if (packTicketPointList.isNoChooseTicket) {
            onPrintBatchCallBack(-4)
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + orderNumber() + ",所有的收银点都没有选择该票据或者查询收银点出错" + PRTUtil.getStrValue(errorMessage)
            )
            return true
        }
        return false
    }


    /**
     * Loads kitchen ticket points; if none selects this ticket type, reports -4 to every order and
     * stops.
     */
    override fun queryKitchenConfigError(typeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        packTicketPointList = printDao.queryKitchenPoints(typeEnum.code)
        if (packTicketPointList.isNoChooseTicket) {
            PLog.d(
                "PRT_LogData",
                ticketName() + ",orderNum:" + orderNumber() + ",查询出票口出错或者没有该票据对应的出票口" + PRTUtil.getStrValue(errorMessage)
            )
            onPrintBatchCallBack(-4)
            return true
        }
        return false
    }


    /**
     * Always returns false; the template is stored whatever the DAO returns.
     */
    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        docTemplate = printDao.queryDocTemplates(ticketTypeEnum.code)
        return false
    }


    /**
     * Returns true, meaning an error, when the entity is not a PRTKitchenEntity or its order list
     * is empty. prtOrderList is assigned before the emptiness check.
     */
    private fun initKitchenOrderListError(dataEntity: Any?): Boolean {
        val bean = dataEntity as? PRTKitchenEntity ?: return true
        prtOrderList = bean.kitchenOrderList

        return if (PRTUtil.isEmpty(prtOrderList)) {
            true
        } else false
    }

    /**
     * Prepares each order with init(), then sets its dish states; always returns false.
     */
    public override fun queryTradeVoError(): Boolean {
        for (prtKitchenOrder in prtOrderList) {
            //初始化订单
            prtKitchenOrder.init()
            //初始化打印结果
            initOrderDishPrintState(prtKitchenOrder)
        }
        return false
    }

    /**
     * 对于厨打套餐,外卖味品,筛选出主菜品对应的子菜品
     *
     * @param prtKitchenOrder 订单
     * @param subList         子菜品
     * @param mainProduct     主菜品
     */
    fun revertGroupMeal(prtKitchenOrder: PRTKitchenOrder, subList: MutableList<PRTProduct>, mainProduct: PRTProduct) {
        if (prtKitchenOrder.orderInfo.businessType == 15
            || prtKitchenOrder.orderInfo.businessType == 16
        ) {
            prtKitchenOrder.products.forEach {
                //主菜品的parentUuid与订单中菜品的uuid相同时,加入列表
                if (!TextUtils.isEmpty(mainProduct.productInfo.parentUuid) && mainProduct.productInfo.parentUuid == it.productInfo.uuid) {
                    subList.add(it)
                }
            }
        }
    }


    /**
     * Sets the same globalCode on every order in prtOrderList, creating beans for orders without
     * one and overwriting any earlier code, then notifies and logs.
     */
    fun onPrintBatchCallBack(errorCode: Int) {
        for (prtOrder in prtOrderList) {
            val orderId = prtOrder.orderInfo.id
            var printCallbackBean: PRTPrintCallbackBean? = mapReturn[orderId]
            if (printCallbackBean === null) {
                printCallbackBean = PRTPrintCallbackBean()
            }
            printCallbackBean.globalCode = errorCode
            mapReturn[orderId] = printCallbackBean
        }
        printListener.onPrintCallBack(mapReturn, dishMap, sendData)
        PLog.d(
            "PRT_LogData",
            ticketName()
                .toString() + ",orderNum:" + orderNumber() + ",:打印回调信息;" + "mapReturn：" + GsonUtil.objectToJson(mapReturn) + ";dishMap:" + GsonUtil.objectToJson(
                dishMap
            )
        )
    }


    /**
     * Reports mapReturn as it is, without touching global codes.
     */
    private fun onPrintBatchCallBack() {
        printListener.onPrintCallBack(mapReturn, dishMap, sendData)
        PLog.d(
            "PRT_LogData",
            ticketName()
                .toString() + ",orderNum:" + orderNumber() + ",打印回调信息;" + "mapReturn：" + GsonUtil.objectToJson(mapReturn) + ";dishMap:" + GsonUtil.objectToJson(
                dishMap
            )
        )
    }


    /**
     * Sets the global code for one order; isEmptyOrder uses it with -3.
     */
    private fun putSingleGlobalCallBack(id: Long, errorCode: Int) {
        var printCallbackBean: PRTPrintCallbackBean? = mapReturn[id]
        if (printCallbackBean === null) {
            printCallbackBean = PRTPrintCallbackBean()
        }
        printCallbackBean.globalCode = errorCode
        mapReturn[id] = printCallbackBean
    }

    /**
     * @param orderId      订单ID
     * @param pointVo      最后使用的打印对象
     * @param type         类型
     * @param errorCode    错误码
     */
    fun putSinglePartCallBack(
        orderId: Long,
        pointVo: PRTTicketPoint,
        type: PrintConfigNameEnum,
        errorCode: Int
    ) {
        var processErrorCode = errorCode
        //获取订单打印结果
        var printCallbackBean: PRTPrintCallbackBean? = mapReturn[orderId]
        if (printCallbackBean === null) {
            printCallbackBean = PRTPrintCallbackBean()
        }
        val mapCallback = printCallbackBean.returnArray
        val device = pointVo.printDevice
        //获取打印机地址
        val ipAddress = device?.address
        val id = pointVo.id

        //取出原有的打印结果
        val old = mapCallback[id]
        //如果已有状态为 -15 的打印结果,且本次状态不是 -14, 直接略过本次
        if (mapCallback.indexOfKey(id) >= 0 && PRTUtil.equals(
                old.errorCode,
                -15
            ) && !PRTUtil.equals(
                errorCode,
                -14
            )
        ) {
            // An existing -15 entry is kept unless the new code is -14. Example: an existing -15
            // with a new -10 is skipped; with a new -14 it is replaced.
            return
        }
        if (PRTUtil.equals(errorCode, -10)
            && device != null
            && device.isUnable
        ) {
            // A -10 on a device marked unable is recorded as -18.
            processErrorCode = -18
        }

        mapCallback.put(
            id,
            PRTReturnCashierTicketBean(pointVo.name, type.getName(), ipAddress, processErrorCode)
        )
        // Needed when the bean was just created; otherwise the entry would be lost.
        mapReturn[orderId] = printCallbackBean
    }


    /**
     * 隐藏订单中的全退菜
     *
     * @param order 订单
     * @return 订单是否没有菜品
     */
    fun isEmptyOrder(order: PRTBaseOrder): Boolean {
        if (PRTUtil.isEmpty(order.products)) {
            PLog.d(
                "PRT_LogData",
                ticketName()
                    .toString() + ",orderNum:" + orderNumber() + "," + PrintUtils.getOrderUuid(
                    order
                ) + "; tradeNo:" + PrintUtils.getOrderNo(order)
            )
            //退菜的时候,有可能出现一个订单里面的菜全部退掉,因此排除这个订单
            putSingleGlobalCallBack(
                order.orderInfo.id,
                -3
            )
            return true
        }
        return false
    }

    override fun packageCommonTicketLocal(
        tickets: List<AbstractTicket>
    ): ArrayList<AbstractTicket> {
        // Captures dishMap as it is at packaging time; later changes are not in this JSON.
        sendData.dishMapContent = GsonUtil.objectToJson(dishMap)
        sendData.ticketType = tickets[0].classType
        // Reprint is encoded as 1, a normal print as 2.
        sendData.isReprint = if (tickets[0].isRePrint) 1 else 2
        return PrintUtils.packageNewCommonTickets(tickets)
    }


    /**
     * With an address, only -15 entries for that printer become -14; with null, every -15 entry
     * that has an address does. Entries without an address stay unchanged either way.
     */
    override fun changReturnStateSuccess(ipAddress: String?) {
        for ((_, printCallbackBean) in mapReturn) {
            val size = printCallbackBean.returnArray.size()
            for (i in 0 until size) {
                //取出打印回调
                val singlePrintDisassembly = printCallbackBean.returnArray.valueAt(i)

                ipAddress?.let {
                    if (singlePrintDisassembly.ipAddress != null && ipAddress == singlePrintDisassembly.ipAddress && PRTUtil.equals(
                            singlePrintDisassembly.errorCode,
                            -15
                        )
                    ) {
                        singlePrintDisassembly.errorCode = -14
                    }
                } ?: let {
                    if (singlePrintDisassembly.ipAddress != null && PRTUtil.equals(
                            singlePrintDisassembly.errorCode,
                            -15
                        )
                    ) {
                        singlePrintDisassembly.errorCode = -14
                    }
                }

            }
        }
    }


    /**
     * Turns every -15 entry into -14 whatever its address.
     */
    override fun changReturnStateSuccessForUsb() {
        for ((_, printCallbackBean) in mapReturn) {
            val size = printCallbackBean.returnArray.size()
            for (i in 0 until size) {
                //取出打印回调
                val singlePrintDisassembly = printCallbackBean.returnArray.valueAt(i)

                if (PRTUtil.equals(
                        singlePrintDisassembly.errorCode,
                        -15
                    )
                ) {
                    singlePrintDisassembly.errorCode = -14
                }
            }
        }
    }


    override fun orderNumber(): String? {
        return orderNumBuilder.toString()
    }

    /**
     * Hands the config check to the PrintConfigManager singleton.
     */
    override fun checkPRTConfig(ticketTypeEnum: TicketTypeEnum) {
        PrintConfigManager.getInstance().printConfig(ticketTypeEnum);
    }


}
