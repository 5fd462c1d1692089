/*
 * Answers print-configuration queries from the PrintConfigManager held in configInstance. It finds
 * the print-server address, label and ticket points matched by printer MAC address, ticket type or
 * dispatch-center shop, and the stored templates for tickets and labels. Point queries scan the
 * manager's lists with the shared filterTicket and filterDevice lambdas, and ticket queries wrap
 * the result in a PRTPackCashierVoList whose flags report what failed to match. Template queries
 * turn a ticket id into a document type, parse the stored JSON content, set page sizes for labels,
 * and fall back to PRTTemplateDataManager or a built-in default layout.
 */
package com.jalsatra.print.manager.printconfig

import android.text.TextUtils

import com.jalsatra.print.bean.config.PRTCashierPoint
import com.jalsatra.print.bean.config.PRTDocTemplate
import com.jalsatra.print.bean.config.PRTLabelPoint
import com.jalsatra.print.bean.config.PRTPrintDevice
import com.jalsatra.print.bean.config.PRTTicketPoint
import com.jalsatra.print.bean.ticket.PRTPackCashierVoList
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCommonTemplate
import com.jalsatra.print.custom.bean.normal.PRTTemplate
import com.jalsatra.print.custom.bean.normal.PRTTemplateDataManager
import com.jalsatra.print.custom.food_label.PRTLabelTemplate
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil

import java.util.ArrayList

import kotlin.properties.Delegates

class PRTConfigDaoImpl : PRTConfigDao() {

    /**
     * Delegates.notNull throws if this is read before assignment; init assigns it once at
     * construction, and every query then reads the manager's lists at call time.
     */
    private var configInstance: PrintConfigManager by Delegates.notNull()

    init {
        configInstance = PrintConfigManager.getInstance()
    }

    override fun queryPrinterServerIp(): String? {
        // Returns the address of the first device whose deviceType is 1, or null when there is
        // none; queryPrinterDevices leaves out exactly these devices.
        return configInstance.printDevices.find { it.deviceType == 1 }?.address
    }

    /**
     * 根据Mac地址查询打印机对应的标签点
     *
     * @param macAddress
     */
    override fun queryLabelPoints(macAddress: String): List<PRTLabelPoint> {

        val points = ArrayList<PRTLabelPoint>()
        if (PRTUtil.isNotEmpty(configInstance.labelPoints)) {
            // A point is kept when any of its orderDevices has this MAC, compared ignoring case,
            // so "AA:BB" matches "aa:bb"; a point is added once even if several of its devices
            // match, and no points configured gives an empty list.
            configInstance.labelPoints.forEach {
                var contain = false
                if (PRTUtil.isNotEmpty(it.orderDevices)) {
                    it.orderDevices.forEach {
                        if (it.macAddress.equals(macAddress,true)) {
                            contain = true
                        }
                    }
                }

                if (contain) {
                    points.add(it)
                }
            }
        }
        return points
    }

    override fun querySafeFoodLabelPoints(macAddress: String): List<PRTLabelPoint> {
        // Uses the same MAC matching as queryLabelPoints, but over labelSafeFoodPoints.
        val points = ArrayList<PRTLabelPoint>()
        if (PRTUtil.isNotEmpty(configInstance.labelSafeFoodPoints)) {
            configInstance.labelSafeFoodPoints.forEach {
                var contain = false
                if (PRTUtil.isNotEmpty(it.orderDevices)) {
                    it.orderDevices.forEach {
                        if (it.macAddress.equals(macAddress,true)) {
                            contain = true
                        }
                    }
                }

                if (contain) {
                    points.add(it)
                }
            }
        }
        return points
    }

    override fun queryLabelDocTemplates(templateId: Long): PRTTemplate {
        var labelTemplate: PRTLabelTemplate? = null
        // Looks up the retail label template by id only, with no enableFlag check; its
        // documentType then sets the page, e.g. 22 gives width 60 and height 40.
        var docTemplate = configInstance.retailLabelDocTemplates?.find { it.id == templateId }

        if (docTemplate != null && !TextUtils.isEmpty(docTemplate.content)) {
            labelTemplate = PRTJsonUtil.jsonToObject(docTemplate.content, PRTLabelTemplate::class.java)
            labelTemplate!!.pageWidth = getRetailPageSize(docTemplate.documentType).first
            labelTemplate!!.pageHeight = getRetailPageSize(docTemplate.documentType).second
        }

        // Without a found template that has content, a built-in layout of text rows is parsed
        // instead (goods, practice, order source, shop phone and address, order time and others)
        // and given a 40 by 30 page.
        if (labelTemplate == null) {
            labelTemplate = PRTJsonUtil.jsonToObject("{\"rows\":[{\"h\":12,\"style\":{\"align\":\"left\",\"fontSize\":2},\"text\":\"#{good}\",\"type\":\"text\",\"value\":\"\",\"w\":74,\"x\":3,\"y\":9},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{practice}\",\"type\":\"text\",\"value\":\"\",\"w\":74,\"x\":3,\"y\":21},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{labelCookingCharging}\",\"type\":\"text\",\"value\":\"\",\"w\":74,\"x\":3,\"y\":27},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{numTypeAndTable}\",\"type\":\"text\",\"value\":\"\",\"w\":18,\"x\":16,\"y\":3},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{labelDishType}\",\"type\":\"text\",\"value\":\"\",\"w\":12,\"x\":3,\"y\":3},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{orderSource}\",\"type\":\"text\",\"value\":\"\",\"w\":27,\"x\":35,\"y\":3},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{labelSingleRemarks}\",\"type\":\"text\",\"value\":\"\",\"w\":74,\"x\":3,\"y\":33},{\"h\":6,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"#{labelPageNum}\",\"type\":\"text\",\"value\":\"\",\"w\":15,\"x\":62,\"y\":3},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{shopPhone}\",\"type\":\"text\",\"value\":\"\",\"w\":33,\"x\":3,\"y\":45},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{shopAddress}\",\"type\":\"text\",\"value\":\"\",\"w\":74,\"x\":3,\"y\":51},{\"h\":6,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{orderTime}\",\"type\":\"text\",\"value\":\"\",\"w\":33,\"x\":3,\"y\":39}]}",
                    PRTLabelTemplate::class.java

            )
            labelTemplate!!.pageWidth = 40
            labelTemplate!!.pageHeight = 30;
        }

        return labelTemplate!!
    }

    /**
     * Maps a retail label documentType to (width, height): 21 and 31 give (40,30), 22 and 32 give
     * (60,40), 23 gives (70,50) and 41 gives (70,38); null or any other code falls back to
     * (40,30).
     */
    private fun getRetailPageSize(documentType: Long? = null): Pair<Int,Int>{
        return when (documentType) {
            41L -> {
                Pair(70,38)
            }
            21L -> {
                Pair(40,30)
            }
            22L -> {
                Pair(60,40)
            }
            23L -> {
                Pair(70,50)
            }
            31L -> {
                Pair(40,30)
            }
            32L -> {
                Pair(60,40)
            }
            else -> {
                Pair(40,30)
            }
        }
    }

    /**
     * 根据ticketId查询对应的厨房点集合
     */
    override fun queryKitchenPoints(ticketId: Long): PRTPackCashierVoList {
        val voList = PRTPackCashierVoList()
        val points = ArrayList<PRTCashierPoint>()

        // Keeps every kitchen point that has a ticket document whose ticketTypeCode equals
        // ticketId; isNoChooseTicket is true only when none matched.
        configInstance.kitchenPoints
            .filter { filterTicket(it, ticketId) }
            .forEach{ points.add(it) }

        voList.ticketPoints = points
        voList.isNoChooseTicket = points.isEmpty()
        return voList
    }

    override fun queryCashierPoints(macAddress: String, ticketId: Long, idList: ArrayList<Long>?): PRTPackCashierVoList {
        val voList = PRTPackCashierVoList()
        val points = ArrayList<PRTCashierPoint>()
        var noChooseDevice = true
        var noChooseTicket = true

        // When PRTUtil.isEmpty reports idList empty, a point must carry the ticket type and list
        // this MAC among its orderDevices. noChooseTicket turns false as soon as any point carries
        // the ticket, even when no device matches. Callers can therefore tell "ticket not
        // configured" apart from "this printer not chosen".
        if (PRTUtil.isEmpty(idList)) {
            configInstance.cashierPoints.forEach {
                    if (filterTicket(it, ticketId)) {
                        noChooseTicket = false
                        if (filterDevice(macAddress, it)) {
                            points.add(it)
                            noChooseDevice = false
                        }
                    }
            }
        } else {
            // With idList given, only points whose id is listed are considered and the MAC is
            // ignored; both flags turn false together on the first ticket match.
            configInstance.cashierPoints.filter {
                idList!!.contains(it.id)
            }.forEach {
                if (filterTicket(it, ticketId)) {
                    points.add(it)
                    noChooseTicket = false
                    noChooseDevice = false
                }
            }
        }

        voList.isNoChooseDevice = noChooseDevice
        voList.isNoChooseTicket = noChooseTicket
        voList.ticketPoints = points
        return voList
    }

    /**
     * True when any orderDevice MAC equals the given one ignoring case; a point with no
     * orderDevices gives false.
     */
    private val filterDevice = { macAddress: String, point: PRTCashierPoint ->
        point.orderDevices.any {
            it.macAddress.equals(macAddress, true)
        }
    }

    /**
     * Takes any PRTTicketPoint, so both kitchen and cashier points pass through it; a point with
     * no ticketDocuments never matches.
     */
    private val filterTicket = { point: PRTTicketPoint, ticketId: Long ->
        point.ticketDocuments.any {
            it.ticketTypeCode == ticketId
        }
    }

    /**
     * True only for an enabled template (enableFlag 1) of the given document type.
     */
    private val filterTemplate = { template: PRTDocTemplate, documentType: Long ->
        template.documentType == documentType && template.enableFlag == 1
    }

    /**
     * 根据 shopId列表 和是否是安全标签 查询调度中心标签点
     * @param shopIds
     */
    override fun queryDispatchCenterLabelPoint(shopIds: ArrayList<Long>, isSafeLabel: Boolean): List<PRTLabelPoint> {

        // Chooses the safe-food or the regular dispatch label list; a null list makes the method
        // return an empty ArrayList.
        val tempList: List<PRTLabelPoint>?
        if (isSafeLabel) {
            tempList = configInstance.dispatchSafeLabelPoint
        } else {
            tempList = configInstance.dispatchLabelPoint
        }
        // A point is kept when its dispatchCenterShops contains at least one of shopIds; null
        // dispatchCenterShops or empty shopIds never match.
        val labelPointList = tempList?.filter {
            var contain = false
            if (it.dispatchCenterShops != null) {
                shopIds.forEach { id ->
                    if (it.dispatchCenterShops.contains(id)) {
                        contain = true
                    }
                }
            }
            contain
        }

        return labelPointList ?: ArrayList()
    }

    override fun queryDispatchCenterTicketPoint(isKitchen: Boolean, ticketType: TicketTypeEnum, shopIds: ArrayList<Long>): PRTPackCashierVoList {

        val tempList = configInstance.dispatchTicketPoints

        // A dispatch ticket point must serve one of shopIds and must have a ticket document whose
        // code equals ticketType.code; the ticket check runs only after the shop check has passed.
        val points = tempList?.filter {
            var containShop = false
            if (it.dispatchCenterShopIds != null) {
                shopIds.forEach { id ->
                    if (it.dispatchCenterShopIds.contains(id)) {
                        containShop = true
                    }
                }
            }

            var containTicket = false
            if (containShop && PRTUtil.isNotEmpty(it.ticketDocuments)) {
                val ticketCode = ticketType.code.toLong()
                containTicket = it.ticketDocuments.map {
                    it.ticketTypeCode
                }.contains(ticketCode)
            }

            containTicket

        }


        val voList = PRTPackCashierVoList()
        // Both flags come from the same emptiness test, so they are always equal here; a null
        // dispatchTicketPoints leaves points null and ticketPoints becomes an empty list.
        voList.isNoChooseDevice = !PRTUtil.isNotEmpty(points)
        voList.isNoChooseTicket = !PRTUtil.isNotEmpty(points)
        voList.ticketPoints = points ?: ArrayList()
        return voList
    }


    /**
     * 根据ticketId查询对应的小票模板
     * @param ticketId
     */
    override fun queryDocTemplates(ticketId: Long): PRTTemplate {
        // CASH, CUSTOMER and PRECASH ticket codes map to document types 1, 2 and 3, and any other
        // ticketId is used directly; e.g. a ticketId equal to CUSTOMER.code searches for
        // documentType 2.
        var convertTicketId: Long
        if (ticketId == TicketTypeEnum.CASH.code.toLong()) {
            convertTicketId = 1L
        } else if (ticketId == TicketTypeEnum.CUSTOMER.code.toLong()) {
            convertTicketId = 2L
        } else if (ticketId == TicketTypeEnum.PRECASH.code.toLong()) {
            convertTicketId = 3L
        } else {
            convertTicketId = ticketId
        }

        val templates = configInstance.docTemplates

        // Only enabled templates (enableFlag 1) count, and the first one found wins when several
        // share a document type.
        val temp = templates.find {
            it.documentType == convertTicketId && it.enableFlag == 1
        }

        if (temp != null && !TextUtils.isEmpty(temp.content)){
            val template = PRTJsonUtil.jsonToObject(temp.content,PRTCommonTemplate::class.java)

            if (template != null){
                // containsSingleDiscount records that the raw JSON text includes the
                // #{dishDiscountSource} placeholder; it is only ever set to true here, never
                // cleared.
                if (temp.content.contains("#{dishDiscountSource}")){
                    template.containsSingleDiscount = true
                }
            }
            // The template stores the caller's ticketId, not the converted document type.
            template?.ticketId = ticketId
            return template
        }

        // With no enabled template that has content, PRTTemplateDataManager supplies one by ticket
        // id.
        return PRTTemplateDataManager.getTemplateByTicket(ticketId)
    }

    /**
     * 根据templateVersion查询对应的标签模板
     * @param ticketId
     * @param templateVersion
     */
    override fun queryDocTemplates(ticketId: Long, templateVersion: Long): PRTTemplate {
        var result: PRTLabelTemplate? = null

        var allTemplate: PRTDocTemplate? = null
        val uses = configInstance.docTemplateUses

        // With no docTemplateUses, the label template is the one with this templateVersion and
        // documentType 101. Otherwise the first enabled use for the version picks the template by
        // its templateId, and when no use is enabled nothing matches.
        if (uses == null || uses.isEmpty()) {
            allTemplate = configInstance.docTemplates.find {
                it.templateVersion == templateVersion && it.documentType == 101L
            }
        } else {
            val use = uses.firstOrNull { it.enableFlag == 1 && it.templateVersion == templateVersion }
            allTemplate = configInstance.docTemplates.find {
                use != null && it.templateVersion == templateVersion && it.id == use.templateId
            }
        }
        if (allTemplate != null && !TextUtils.isEmpty(allTemplate.content)) {
            result = PRTJsonUtil.jsonToObject(allTemplate.content, PRTLabelTemplate::class.java)

            if (result != null) {
                if (allTemplate.content.contains("#{dishDiscountSource}")) {
                    result.containsSingleDiscount = true
                }
            }
            // The page comes from the template's documentType through getPageSize, e.g. 103 gives
            // 70 by 50.
            result?.pageWidth = getPageSize(allTemplate.documentType).first
            result?.pageHeight = getPageSize(allTemplate.documentType).second
        }

        if (result == null) {
            // The fallback is cast to PRTLabelTemplate, so PRTTemplateDataManager must return a
            // label template for this ticketId or the cast throws ClassCastException; the fallback
            // gets the default 40 by 30 page.
            result = PRTTemplateDataManager.getTemplateByTicket(ticketId) as PRTLabelTemplate

            result.pageWidth = getPageSize().first
            result.pageHeight = getPageSize().second
        }

        return result
    }


    /**
     * Maps a label documentType to (width, height): 101 gives (40,30), 102 (60,40), 103 (70,50),
     * 104 (40,60) and 105 (50,70); null or any other code gives (40,30).
     */
    fun getPageSize(documentType: Long? = null): Pair<Int, Int>{
        return when (documentType) {
            101L -> {
                Pair(40,30)
            }
            102L -> {
                Pair(60,40)
            }
            103L -> {
                Pair(70,50)
            }
            104L -> {
                Pair(40,60)
            }
            105L -> {
                Pair(50,70)
            }
            else -> {
                Pair(40, 30)
            }
        }
    }


    /**
     * 根据ticketId查询对应的美业小票模板
     * @param ticketId
     */
    override fun queryBeautyDocTemplates(ticketId: Long): PRTTemplate {
        // Converts the ticket id the same way queryDocTemplates does, so CASH, CUSTOMER and
        // PRECASH search document types 1, 2 and 3.
        var convertTicketId: Long
        if (ticketId == TicketTypeEnum.CASH.code.toLong()) {
            convertTicketId = 1L
        } else if (ticketId == TicketTypeEnum.CUSTOMER.code.toLong()) {
            convertTicketId = 2L
        } else if (ticketId == TicketTypeEnum.PRECASH.code.toLong()) {
            convertTicketId = 3L
        } else {
            convertTicketId = ticketId
        }

        // A null beautyDocTemplates list acts as an empty one, so control reaches the fallback
        // below.
        val templates = configInstance.beautyDocTemplates ?: ArrayList()
        val temp = templates.find {
            it.documentType == convertTicketId && it.enableFlag == 1
        }

        if (temp != null && !TextUtils.isEmpty(temp.content)){
            val template = PRTJsonUtil.jsonToObject(temp.content,PRTCommonTemplate::class.java)

            if (template != null){
                if (temp.content.contains("#{dishDiscountSource}")){
                    template.containsSingleDiscount = true
                }
            }
            return template
        }
        // A missing beauty template yields the general ticket template, or
        // PRTTemplateDataManager's template when that is missing too.
        return queryDocTemplates(ticketId)
    }


    /**
     * 根据ticketId查询对应的零售小票模板
     * @param ticketId
     */
    override fun queryRetailDocTemplates(ticketId: Long): PRTTemplate {
        // Converts the ticket id the same way as queryDocTemplates before searching the retail
        // list.
        var convertTicketId: Long
        if (ticketId == TicketTypeEnum.CASH.code.toLong()) {
            convertTicketId = 1L
        } else if (ticketId == TicketTypeEnum.CUSTOMER.code.toLong()) {
            convertTicketId = 2L
        } else if (ticketId == TicketTypeEnum.PRECASH.code.toLong()) {
            convertTicketId = 3L
        } else {
            convertTicketId = ticketId
        }

        // A null retailDocTemplates list acts as an empty one.
        val templates = configInstance.retailDocTemplates ?: ArrayList()

        val temp = templates.find {
            it.documentType == convertTicketId && it.enableFlag == 1
        }

        if (temp != null && !TextUtils.isEmpty(temp.content)){
            val template = PRTJsonUtil.jsonToObject(temp.content,PRTCommonTemplate::class.java)

            if (template != null){
                if (temp.content.contains("#{dishDiscountSource}")){
                    template.containsSingleDiscount = true
                }
            }
            return template
        }
        // A missing retail template falls back to the general ticket lookup and then to
        // PRTTemplateDataManager.
        return queryDocTemplates(ticketId)
    }

    override fun queryPrinterDevices(): List<PRTPrintDevice> {
        // Returns the devices that queryPrinterServerIp skips, in their configured order.
        return configInstance.printDevices.filter {
            filterPrinterDevice(it)
        }
    }

    // Keeps every device that is not the print server (deviceType 1)
    private val filterPrinterDevice = { device: PRTPrintDevice ->
        device.deviceType != 1
    }

}
