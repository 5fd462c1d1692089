/*
 * Builds the printable bean for one label, which covers one product of a label order, or one combo
 * child when combo sub-items are printed. init works on a deep-copied PRTLabelOrder and fills
 * order-level fields. title adds source, merchant, shop and "current of total" counters. body
 * derives the product text: cooking properties, unit price, remarks, name, plate or pickup number,
 * allergen and calories. setCookProperties fills the three StringBuilder fields that setName later
 * reads, so body must keep that order.
 */
package com.jalsatra.print.custom.data.foreground

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.bean.basics.PRTProductProperty
import com.jalsatra.print.bean.ticket.LabelTicketBean
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTLabelOrder
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.bean.ticket.ThirdInfo
import com.jalsatra.print.custom.data.PRTBeanFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.bean.PRTLabelCustomTicketBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.getThirdOriginName

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 创建标签小票对象
 */
class PRTLabelTicketBeanFactory(
    originData: PRTOriginData,
    private val configInfo: LabelTicketBean.ConfigInfo,
    private val currentNum: Int,
    private val totalNum: Int,
    private val isReprint: Boolean,
    private val labelProduct: LabelProduct
) : PRTBeanFactory<PRTLabelCustomTicketBean>(originData) {

    /**
     * Strings are taken from the first-language resources of PrintConfigManager, but plate,
     * delivery and source texts come from PRTUtil.getString instead.
     */
    var mRes: Resources = PrintConfigManager.getInstance().firstLanguageResources

    private lateinit var labelOrder: PRTLabelOrder

    override fun init() {
        // The cast throws ClassCastException if the origin order is not a PRTLabelOrder. All later
        // reads use labelOrder rather than mPRTOriginData.mOrder.
        labelOrder = PRTJsonUtil.deepCopyObject(mPRTOriginData.mOrder as PRTLabelOrder, PRTLabelOrder::class.java)

        bean = PRTLabelCustomTicketBean()
        // This calls the top-level initDeliveryType from PRTUtil's package, not the member of the
        // same name below. setOtherData later overwrites deliverTypeString with the member's
        // result.
        val deliverType = com.jalsatra.print.util.initDeliveryType(labelOrder.orderInfo.deliveryType)
        bean.deliverTypeString = deliverType ?: ""
        bean.isRePrint = isReprint
        bean.remark = labelOrder.orderInfo.tradeMemo
        bean.tradeOrderNumber = labelOrder.orderInfo.tradeNo
        bean.serialNumber = PRTCustomBeanUtil.initSerialNumber(mPRTOriginData)
        bean.ticketName = mRes.getString(R.string.print_type_label)
    }

    override fun header() {
    }

    /**
     * Counters are plain decimal strings, so label 2 of 5 gives currentNumber "2" and totalNumber
     * "5".
     */
    override fun title() {
        bean.thirdInfo = getThirdInfo(labelOrder)
        bean.configInfo = configInfo
        bean.labelProduct = labelProduct
        bean.merchantInfo = getMerchantInfo()
        bean.currentNumber = currentNum.toString()
        bean.totalNumber = totalNum.toString()
        initShopName()
    }

    /**
     * setCookProperties must precede setName, because the name embeds properSB. If the order were
     * swapped, names would print without their bracketed properties.
     */
    override fun body() {
        setCookProperties()
        setPrice()
        setSingleRemark()
        setName()
        setOtherData()
        setAllergenAndCaloric()
    }


    /**
     * Example: child "Cola", properSB "[Large、Iced]", parent "Meal A" with isPrintCombSub gives
     * "Cola[Large、Iced]--Meal A". When the parent isPack is 1, the dinner-pack string is prefixed.
     */
    private fun setName() {
        val display = if (labelProduct.parentProduct.productInfo.isPack == 1) mRes.getString(R.string.print_dinner_pack) else ""
        val name = if (labelProduct.child != null && configInfo.isPrintCombSub) {
            labelProduct.child.productInfo.skuName + properSB + "--" + labelProduct.parentProduct.productInfo.skuName
        } else {
            labelProduct.parentProduct.productInfo.skuName + properSB
        }
        bean.name = display + name
    }

    /**
     * These builders accumulate across calls and are never cleared, so setCookProperties may run
     * only once per factory. properSB holds type-4 properties, practiceSB type-1 properties and
     * extraSB extras with multipliers.
     */
    val properSB = StringBuilder()
    val practiceSB = StringBuilder()
    val extraSB = StringBuilder()

    /**
     * Type 0 reads the parent's properties and extras. Any other type reads the child only when a
     * child exists and isPrintCombSub is set; otherwise all three builders stay empty.
     */
    private fun setCookProperties() {
        when (labelProduct.parentProduct.productInfo.type) {

            0 -> { // 单品或者套餐主品
                if (PRTUtil.isNotEmpty(labelProduct.parentProduct.properties)) {
                    val properties = labelProduct.parentProduct.properties
                    var i = 0
                    val size = properties.size
                    var property: PRTProductProperty
                    while (i < size) {
                        property = properties[i]
                        // Commas inside one property's name become 、 so they match the separator
                        // used between properties.
                        val propertyName = property.propertyName.replace(",".toRegex(), "、")
                        // A null propertyType is skipped. 1 goes to practiceSB, 4 goes to
                        // properSB, and every other value is ignored.
                        property.propertyType?.let {
                            if (it == 1) {
                                this.practiceSB.append(propertyName).append("、")
                                return@let
                            }
                            property.propertyType?.let {
                                if (it == 4) {
                                    this.properSB.append(propertyName).append("、")
                                    return@let
                                }
                                return@let
                            }
                            return@let
                        }
                        // The index advances outside the let, so skipped properties still move the
                        // loop forward.
                        ++i
                    }
                }

                val extras = labelProduct.parentProduct.extras


                if (PRTUtil.isNotEmpty(extras)) {
                    val iterator = extras.iterator()
                    while (iterator.hasNext()) {
                        val extra = iterator.next()
                        val extraSKUName = extra.skuName
                        // The extra count is expressed per unit of the parent, to 4 decimals. For
                        // example, extra quantity 4 over parent quantity 2 gives 2.0000. A zero
                        // parent quantity makes divide throw ArithmeticException.
                        val extraNum = extra.quantity.divide(labelProduct.parentProduct.productInfo.quantity, 4, RoundingMode.HALF_UP)
                        val extraNumString: String
                        // compareTo is used because the result carries scale 4: 1.0000 equals
                        // BigDecimal.ONE by compareTo but not by equals. At exactly one, no "x"
                        // multiplier is printed.
                        if (extraNum.compareTo(BigDecimal.ONE) == 0) {
                            this.extraSB.append(extraSKUName).append("、")
                        } else {
                            extraNumString = PRTUtil.formatQuantity(extraNum)
                            this.extraSB.append(extraSKUName).append("x")
                                    .append(extraNumString).append("、")
                        }
                    }
                }
            }

            else -> {      // 套餐
                // Without a child or with isPrintCombSub off, a combo label carries no properties
                // or extras at all.
                if (labelProduct.child != null && configInfo.isPrintCombSub) {

                    if (PRTUtil.isNotEmpty(labelProduct.child.properties)) {
                        val properties = labelProduct.child.properties
                        var i = 0
                        val size = properties.size
                        var property: PRTProductProperty

                        while (i < size) {
                            property = properties[i]
                            val propertyName = property.propertyName.replace(",".toRegex(), "、")

                            property.propertyType?.let {

                                if (it == 1) {
                                    this.practiceSB.append(propertyName).append("、")
                                    return@let
                                }
                                property.propertyType?.let { it1 ->
                                    if (it1 == 4) {
                                        this.properSB.append(propertyName).append("、")
                                        return@let
                                    }

                                    return@let
                                }
                                return@let
                            }
                            ++i
                        }
                    }

                    val extras = labelProduct.child?.extras  //额外项
                    if (PRTUtil.isNotEmpty(extras)) {
                        val iterator = extras?.iterator()
                        while (iterator?.hasNext() == true) {
                            val extra = iterator.next()
                            val extraSKUName = extra.skuName

                            // Child extras are divided by the parent's quantity, not the child's.
                            val extraNum = extra.quantity.divide(labelProduct.parentProduct.productInfo.quantity, 4, RoundingMode.HALF_UP)
                            val extraNumString: String
                            if (extraNum.compareTo(BigDecimal.ONE) == 0) {
                                this.extraSB.append(extraSKUName).append("、")
                            } else {
                                extraNumString = PRTUtil.formatQuantity(extraNum)
                                this.extraSB.append(extraSKUName).append("x").append(extraNumString).append("、")
                            }
                        }
                    }
                }


            }
        }
        // Every entry was appended with a trailing 、, and the last 、 is the final character.
        // "Large、Iced、" becomes "[Large、Iced]", while practiceSB and extraSB only lose the
        // trailing 、 and get no brackets.
        if (properSB.isNotEmpty()) {
            properSB.insert(0, "[")
            properSB.deleteCharAt(properSB.lastIndexOf("、"))
            properSB.append("]")
        }
        if (practiceSB.isNotEmpty()) {
            practiceSB.deleteCharAt(practiceSB.lastIndexOf("、"))
        }
        if (extraSB.isNotEmpty()) {
            extraSB.deleteCharAt(extraSB.lastIndexOf("、"))
        }


        // The bean receives the builder objects themselves, not string snapshots.
        bean.extraSB = extraSB
        bean.properSB = properSB
        bean.practiceSB = practiceSB
    }

    private fun setOtherData() {

        val deliverType = initDeliveryType(labelOrder.orderInfo.deliveryType)
        bean.deliverTypeString = deliverType ?: ""
        var plate = labelOrder.tableOrNumberPlate
        // The order's own plate is kept only when both name and value are non-empty; otherwise one
        // is derived from tables and extra.
        if (plate == null || plate.name.isNullOrEmpty() || plate.value.isNullOrEmpty()) {
            plate = initTableOrNumberPlate(labelOrder)
        }
        bean.plate = plate
        val customTakeNumber = labelOrder.customTakeNumber  //自定义取餐号
        // An empty custom take number leaves bean.customTakeNumber at whatever the bean defaults
        // to.
        if (customTakeNumber.isNullOrEmpty().not()) {
            bean.customTakeNumber = customTakeNumber
        }
    }

    /**
     * Type 0 prints the parent memo. Type 1 prints the child memo when combo sub-items are shown,
     * then appends "/", the combo-memo label and the parent memo. Other types set no remark.
     */
    private fun setSingleRemark() {
        when (labelProduct.parentProduct.productInfo.type) {
            0 -> { // 单品或者套餐主品
                val tradeMemo = labelProduct.parentProduct.productInfo.tradeMemo
                if (!TextUtils.isEmpty(tradeMemo)) {
                    bean.singleRemark = mRes.getString(R.string.print_memo_format_hint) + tradeMemo
                }
            }

            1 -> {   //  套餐
                if (configInfo.isPrintCombSub && labelProduct.child != null) {  //套餐子类
                    val tradeMemo = labelProduct.child.productInfo.tradeMemo
                    if (!TextUtils.isEmpty(tradeMemo)) {
                        bean.singleRemark = mRes.getString(R.string.print_memo_format_hint) + tradeMemo
                    }
                }
                val tradeMemo = labelProduct.parentProduct.productInfo.tradeMemo
                if (!TextUtils.isEmpty(tradeMemo)) {
                    bean.singleRemark = bean.singleRemark + "/" + mRes.getString(R.string.print_tao_memo) + tradeMemo
                }
            }
        }
    }

    /**
     * The result is a unit price. For saleType 1 (weighed), actualAmount is used as-is. Otherwise
     * it is divided by quantity to 4 places, so actualAmount 30 with quantity 3 gives 10.0000
     * before formatAmount.
     */
    private fun setPrice() {
        var price = BigDecimal.ZERO
        when {

            // A type other than 0 or 1, or a null productInfo, leaves price at zero.
            labelProduct.parentProduct.productInfo?.type == 0 -> {      //单品
                price = when (labelProduct.parentProduct.productInfo.saleType) {
                    1 -> labelProduct.parentProduct.productInfo.actualAmount
                    else -> labelProduct.parentProduct.productInfo.actualAmount.divide(labelProduct.parentProduct.productInfo?.quantity, 4, RoundingMode.HALF_UP)
                }
            }

            labelProduct.parentProduct.productInfo?.type == 1 && labelProduct.child != null -> {    //套餐
                price = when (labelProduct.child.productInfo.saleType) {
                    1 -> labelProduct.child.productInfo.actualAmount
                    else -> labelProduct.child.productInfo.actualAmount.divide(labelProduct.child.productInfo.quantity, 4, RoundingMode.HALF_UP)
                }
            }

            labelProduct.parentProduct.productInfo?.type == 1 && labelProduct.child == null -> {    //套餐
                price = when (labelProduct.parentProduct.productInfo.saleType) {
                    1 -> labelProduct.parentProduct.productInfo.actualAmount
                    else -> labelProduct.parentProduct.productInfo.actualAmount.divide(labelProduct.parentProduct.productInfo.quantity, 4, RoundingMode.HALF_UP)
                }
            }
        }

        var str = PRTUtil.formatAmount(price)
        var parentUnitStr = ""
        var childUnitStr = ""

        // Only a weighed single item or a weighed combo child gets a unit suffix; a weighed combo
        // printed without its child does not. When unitName is null or empty, the default unit
        // string is used.
        if (labelProduct.parentProduct.productInfo.type == 0 && labelProduct.parentProduct.productInfo.saleType == 1) {  //称重+单品
            var unitName = labelProduct.parentProduct.productInfo.unitName ?: ""
            if (TextUtils.isEmpty(unitName)) {
                unitName = PrintConfigManager.getInstance().firstLanguageResources.getString(R.string.print_default_unit)
            }
            parentUnitStr = PRTUtil.formatQuantity(labelProduct.parentProduct.productInfo.quantity) + unitName
        } else if (labelProduct.parentProduct.productInfo.type == 1 && labelProduct.child != null && labelProduct.child.productInfo.saleType == 1) {  //称重+套餐子项
            var unitName = labelProduct.child.productInfo.unitName ?: ""
            if (TextUtils.isEmpty(unitName)) {
                unitName = PrintConfigManager.getInstance().firstLanguageResources.getString(R.string.print_default_unit)
            }
            childUnitStr = PRTUtil.formatQuantity(labelProduct.child.productInfo.quantity) + unitName
        }

        // Example: weighed single, actualAmount 12, quantity 0.5, unit "kg" gives formatAmount(12)
        // + "/" + formatQuantity(0.5) + "kg". Standard items print the bare amount.
        if (parentUnitStr == "" && childUnitStr == "") {  //标品
            bean.priceStr = str
        } else if (parentUnitStr != "") {  //称重+单品
            str += "/$parentUnitStr"
            bean.priceStr = str
        } else {                 //称重+套餐子项
            str += "/$childUnitStr"
            bean.priceStr = str
        }
    }

    /**
     * The parent's allergen wins. The child's allergen is used only when the parent's is empty,
     * and calories follow the same rule.
     */
    private fun setAllergenAndCaloric() {
        val parentProduct = labelProduct.parentProduct
        if (parentProduct?.productInfo != null) {
            if (!TextUtils.isEmpty(labelProduct.parentProduct.productInfo.allergen)) {
                bean.allergen = mRes.getString(R.string.print_allergen) + labelProduct.parentProduct.productInfo.allergen
            } else if (labelProduct.child?.productInfo != null && !TextUtils.isEmpty(labelProduct.child.productInfo.allergen)) {
                bean.allergen = mRes.getString(R.string.print_allergen) + labelProduct.child.productInfo.allergen
            }
        }

        if (labelProduct.parentProduct?.productInfo != null) {
            if (!TextUtils.isEmpty(labelProduct.parentProduct.productInfo.caloric)) {
                bean.foodCalories = mRes.getString(R.string.print_caloricIntake) + labelProduct.parentProduct.productInfo.caloric
            } else if (labelProduct.child?.productInfo != null && !TextUtils.isEmpty(labelProduct.child.productInfo.caloric)) {
                bean.foodCalories = mRes.getString(R.string.print_caloricIntake) + labelProduct.child.productInfo.caloric
            }
        }
    }

    /**
     * The configured shop name is a fallback only for null; an empty order shop name is kept
     * as-is.
     */
    private fun initShopName() {
        bean.shopName = labelOrder.orderInfo?.shopName
        if (bean.shopName == null) {
            bean.shopName = PrintConfigManager.getInstance().shopInfo.shopName
        }
    }

    /**
     * Tries sources in priority order: first non-empty table name, then extra.numberPlate, then
     * extra.serialNumber. With no tables and a null extra, the plate is returned with name and
     * value unset.
     */
    fun initTableOrNumberPlate(order: PRTBaseOrder): PRTTableOrNumberPlate {
        val plate = PRTTableOrNumberPlate()
        val tables = order.tables
        //桌位号
        if (PRTUtil.isNotEmpty(tables)) {
            // Null tables and tables without a name are skipped, and the first usable one ends the
            // search.
            for (table in tables) {
                if (table != null && !TextUtils.isEmpty(table.tableName)) {
                    plate.value = table.tableName
                    plate.name = PRTUtil.getString(R.string.print_take_type_table_number)
                    return plate
                }
            }
        }
        //取餐号
        if (order.extra != null && !TextUtils.isEmpty(order.extra.numberPlate)) {
            plate.value = order.extra.numberPlate
            plate.name = PRTUtil.getString(R.string.print_take_type_numplate)
            return plate
        }
        //流水号
        if (order.extra != null) {
            // The serial-number branch sets the name even when serialNumber itself is null or
            // empty.
            plate.name = PRTUtil.getString(R.string.print_take_type_serial)
            plate.value = order.extra.serialNumber
        }
        return plate
    }

    /**
     * Maps delivery types 1 to 4 to their ticket strings. Any other value returns null, which
     * setOtherData turns into "".
     */
    @SuppressLint("SwitchIntDef")
    fun initDeliveryType(deliveryType: Int): String? {
        var deliverTypeString: String? = null
        when (deliveryType) {
            1 -> deliverTypeString = PRTUtil.getString(R.string.print_hereticket)

            2 -> deliverTypeString = PRTUtil.getString(R.string.print_send_ticket)

            3 -> deliverTypeString = PRTUtil.getString(R.string.print_take_ticket)

            4 -> deliverTypeString = PRTUtil.getString(R.string.print_carryticket)

            else -> {

            }
        }
        return deliverTypeString
    }

    override fun footer() {
    }

    /**
     * The source code is resolved through getThirdOriginName(code, true), then the Meituan source
     * name is replaced by its short form. The !! throws NullPointerException if that lookup yields
     * null.
     */
    private fun getThirdInfo(labelOrder: PRTBaseOrder): ThirdInfo {
        val thirdInfo = ThirdInfo()
        val code = labelOrder.orderInfo.source

        val source = getThirdOriginName(code, true)
        thirdInfo.thirdPlateName = source

        if (thirdInfo.thirdPlateName!! == PRTUtil.getString(R.string.print_source_meituan)) {
            thirdInfo.thirdPlateName = PRTUtil.getString(R.string.print_source_meituan_short)
        }

        // labelOrder.extra is read without a null check here, unlike in initTableOrNumberPlate.
        thirdInfo.thirdOrderNum = labelOrder.extra.thirdTranNo

        thirdInfo.thirdSerialNum = labelOrder.extra.thirdSerialNo

        return thirdInfo
    }

    /**
     * Address and phone come from the configured shop info, with "" substituted when either is
     * null.
     */
    private fun getMerchantInfo(): LabelTicketBean.MerchantInfo {

        val merchantInfo = LabelTicketBean.MerchantInfo()
        merchantInfo.address = PrintConfigManager.getInstance().shopInfo.shopAddress ?: ""
        merchantInfo.phone = PrintConfigManager.getInstance().shopInfo.shopTel ?: ""
        return merchantInfo
    }
}
