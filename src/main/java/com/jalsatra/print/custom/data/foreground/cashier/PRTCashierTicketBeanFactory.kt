/*
 * Builds a cashier checkout ticket bean from the order in the origin data, filling it through the
 * hook methods of ForegroundTicketBeanFactory. initBean rebuilds the order into cashierOrder and
 * picks the bean subtype, and the other overrides then read cashierOrder and write onto
 * ticketBean, so initBean has to run first. setOtherData does most of the work: it hands products,
 * privileges, settlement, payment and refunds to extension helpers, then adds the sum of
 * single-item privileges to the goods total. Every time shown is formatted with the shop's date
 * format, and seconds are included only for domain type 2.
 */
package com.jalsatra.print.custom.data.foreground.cashier

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalsatra.print.R
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.initAdditionPrivilegeBean
import com.jalsatra.print.util.initCancelProductList
import com.jalsatra.print.util.initDeliveryType
import com.jalsatra.print.util.initDiscountStatistics
import com.jalsatra.print.util.initExciseTaxBean
import com.jalsatra.print.util.initPayDiscount
import com.jalsatra.print.util.initPayStatus
import com.jalsatra.print.util.initPaymentInfoBean
import com.jalsatra.print.util.initPrivilegeTypeBeanList
import com.jalsatra.print.util.initSettlementDetail
import com.jalsatra.print.util.initSingleAndMutablePrivilege
import com.jalsatra.print.util.initTableOrNumberPlate
import com.jalsatra.print.util.processProduct
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class PRTCashierTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTCashierTicketBean>(originData) {

    /**
     * Assigned only in initBean. Any override that reads it before then, getTicketName included,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cashierOrder: PRTCashierCashOrder

    /**
     * Joins the name and the PRTUtil.hidePhoneNum phone of each customer whose type is 2, 3 or -1,
     * with no separator between entries. For two matching customers A and B the result is nameA,
     * phoneA, nameB, phoneB run together. If no customer matches, memberName is left unchanged.
     */
    override fun initMemberName() {
        cashierOrder.customerList?.let { customerList ->
            with(StringBuilder()) {
                customerList.forEach {
                    if (it.customerType == 2
                            || it.customerType == 3
                            || it.customerType == -1) {
                        append(it.customerName)
                        append(PRTUtil.hidePhoneNum(it.customerPhone))
                    }

                    // The check runs after every customer, so memberName is rewritten each time
                    // and ends up holding the full concatenation.
                    if (isNotEmpty()) {
                        ticketBean.memberName = toString()
                    }
                }
            }
        }
    }

    override fun initBean() {
        val originalObj = mPRTOriginData.mOrder as PRTCashierCashOrder
        // Rebuilds the order from its JSON form, so payment items are read through
        // PRTPaymentItemGsonDeserialization rather than taken from mOrder as they are.
        cashierOrder = PRTJsonUtil.customDeserializeJsonToObject(GsonUtil.objectToJson(originalObj),
                PRTCashierCashOrder::class.java,
                object : TypeToken<PRTPaymentItem>() {}.type,
                PRTPaymentItemGsonDeserialization())

        // The branches are tried in order, so a canteen order gets the canteen bean even when the
        // Eleme style is on and its source is 16 or 18.
        when {
            // 食堂订单
            cashierOrder.isCanteen -> ticketBean = PRTCashierCanteenTicketBean()
            // 饿了么样式小票
            PrintConfigManager.getInstance().isUseElmShopStyle &&
                    (cashierOrder.orderInfo.source == 18
                            || cashierOrder.orderInfo.source == 16) ->
                ticketBean = PRTElmCashierTicketBean()
            else -> ticketBean = PRTCashierTicketBean()
        }
    }

    /**
     * This ticket prints no people detail, so the hook is left empty on purpose.
     */
    override fun initPeopleDetail() {
        // do nothing
    }

    override fun setOtherData() {
        ticketBean.tradeStatus = cashierOrder.orderInfo.tradeStatus
        ticketBean.shopIdenty = PrintConfigManager.getInstance().shopInfo.shopId
        ticketBean.tradeType = cashierOrder.orderInfo.tradeType
        ticketBean.orderPayStatus = cashierOrder.initPayStatus()

        var tableOrNumberPlate: PRTTableOrNumberPlate? = cashierOrder.tableOrNumberPlate
        // A plate missing either its name or its value is replaced as a whole by the one
        // initTableOrNumberPlate derives from the order.
        if(tableOrNumberPlate == null || tableOrNumberPlate.name.isNullOrEmpty()
                || tableOrNumberPlate.value.isNullOrEmpty()) {
            tableOrNumberPlate = initTableOrNumberPlate(cashierOrder)
        }
        ticketBean.tableOrNumberPlateName = tableOrNumberPlate.name
        ticketBean.tableNumber = tableOrNumberPlate.value

        // 配送方式
        ticketBean.deliveryType = initDeliveryType(cashierOrder.orderInfo.deliveryType)
        ticketBean.orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData)
        ticketBean.orderStatus = cashierOrder.orderInfo?.tradeStatus
        ticketBean.thirdPartySource = cashierOrder.thirdInfo?.thirdPlateName
        ticketBean.thirdPartySerialNumber = cashierOrder.thirdInfo?.thirdSerialNum
        ticketBean.thirdPartyOrderNo = cashierOrder.thirdInfo?.thirdOrderNum
        ticketBean.deliveryAddress = cashierOrder.deliveryInfo?.deliverAddress
        ticketBean.deliveryTime = cashierOrder.deliveryInfo?.deliveryInformation
        ticketBean.receiverName = cashierOrder.deliveryInfo?.receivingUserName
        ticketBean.receiverSex = cashierOrder.deliveryInfo?.receiverSex
        ticketBean.receiverPhone = cashierOrder.deliveryInfo?.receivingUserPhone
        ticketBean.receiverVirtualPhone = cashierOrder.deliveryInfo?.receiverVirtualPhone
        ticketBean.expectTime = cashierOrder.extra?.expectTime
        ticketBean.tradeMarkType = cashierOrder.tradeMarkType

        // 是否饿了么新样式且是来自饿了么
        if (PrintConfigManager.getInstance().isUseElmShopStyle &&
                cashierOrder.orderInfo?.source == 16) {
            // 收餐人手机号后面的追加文案
            if (!ticketBean.receiverVirtualPhone.isNullOrEmpty()) {
                // The suffix is added only for source 16, not 18, and only when a virtual phone
                // exists, so an empty value is never formatted.
                ticketBean.receiverVirtualPhone = PRTUtil.getString(R.string.print_elm_phone_suffix,
                        ticketBean.receiverVirtualPhone)
            }
        }

        //收银结账小票中发票信息
        ticketBean.invoiceName = cashierOrder.invoiceName ?: ""
        ticketBean.invoiceOpenUrl = cashierOrder.invoiceOpenUrl ?: ""

        //京东到家接单码
        ticketBean.JDReceiveCode = cashierOrder.JDReceiveCode ?: ""

        // 退货品项
        cashierOrder.initCancelProductList()?.let { cancelProducts ->
            ticketBean.cancelCategories = cancelProducts
        }

        // 加价品项
        cashierOrder.initAdditionPrivilegeBean().takeIf { it.isNotEmpty() }?.let { addProducts ->
            ticketBean.additions = addProducts
        }

        // 优惠明细
        cashierOrder.initPrivilegeTypeBeanList().takeIf { it.isNotEmpty() }?.let { privilegeList ->
            ticketBean.privilegeList = privilegeList
        }
        // Single-item privileges from middleCategories go after the order-level privilege types,
        // and the list is created if it was null. After them comes one tip row, which has an empty
        // type name, an empty amount and the tip text as its name. The tip row is added only when
        // at least one single-item privilege was found.
        ticketBean.middleCategories?.let {
            initSingleAndMutablePrivilege(it).takeIf { it.size > 0 }?.let { singlePrivilegeList ->
                // 单品优惠
                if (ticketBean.privilegeList == null) {
                    ticketBean.privilegeList = singlePrivilegeList
                } else {
                    ticketBean.privilegeList.addAll(singlePrivilegeList)
                }
                // 优惠提示行
                val privilegeTypeBean = PRTPrivilegeTypeBean()
                privilegeTypeBean.privilegeTypeName = ""
                val singlePrivilegeBean = arrayListOf<PRTPrivilegeBean>()
                val privilegeBean = PRTPrivilegeBean()
                privilegeBean.privilegeAmount = ""
                privilegeBean.privilegeName = getString(R.string.print_privilege_tips)
                singlePrivilegeBean.add(privilegeBean)
                privilegeTypeBean.privilegeBeanList = singlePrivilegeBean
                ticketBean.privilegeList.add(privilegeTypeBean)
            }
        }

        // 消费税属性
        ticketBean.exciseTaxBeans = cashierOrder.initExciseTaxBean()

        // 实收金额
        cashierOrder.settlement?.let {
            ticketBean.totalInfo = initSettlementDetail(it)
        }

        // 支付金额
        cashierOrder.payInfo?.let {
            ticketBean.paymentInfoBean = initPaymentInfoBean(it)

            // 支付优惠明细
            it.paymentDiscountList?.let { payDiscountList ->
                ticketBean.payDiscountList = initPayDiscount(payDiscountList)
            }
        }

        // 优惠统计
        ticketBean.discountCountBean = initDiscountStatistics(cashierOrder.products, (cashierOrder.settlement?.shouldPayAmount)?.subtract(
                        cashierOrder.settlement?.discountAmount) ?: BigDecimal.ZERO)

        // The QR, food-ready barcode and SF code fields are copied only for delivery type 2.
        if (cashierOrder.orderInfo.deliveryType == 2) {
            ticketBean.qrCodeContentValue = cashierOrder.qrCodeContentValue
            ticketBean.qrCodeContentLabel = cashierOrder.qrCodeContentLabel
            ticketBean.barcodeFoodReady = cashierOrder.barcodeFoodReady
            ticketBean.sFCodeValue = cashierOrder.sFCodeValue
        }
        val domainType = cashierOrder.orderInfo.domainType
        // This runs after the delivery branch, so for domain types 2 and 3 the order id replaces
        // any label copied above.
        if(domainType == 2 || domainType == 3) {
            ticketBean.qrCodeContentLabel = cashierOrder.orderInfo.id.toString()
        }
        ticketBean.qrCodePointUrl = cashierOrder.qrCodeContentChannel

        ticketBean.evaluateCodeUrl = cashierOrder.evaluateCodeValue

        // 商品合计金额加上单品优惠金额
        ticketBean.goodsTotalPrice = ticketBean.goodsTotalPrice.add(singlePrivilegeAmount())

        // 退货单数据,没有退货返回为空
        setRefundData()

        // 税号
        cashierOrder.orderInfo.taxNum?.let {
            ticketBean.taxNum = it
        }

        // GST No
        PrintConfigManager.getInstance().shopInfo.GSTNo?.let {
            ticketBean.GSTNo = it
        }

        // 用餐人数
        cashierOrder.dinnerCount?.let {
            ticketBean.dinnerCount = it
        }
    }

    /**
     * 所有商品的单品优惠金额合计
     */
    private fun singlePrivilegeAmount(): BigDecimal {
        // Adds privilegeAmount for every non-null privilege of every product. Products with a null
        // privilege list are skipped, and the result is zero when there are none.
        var singleAmount: BigDecimal = BigDecimal.ZERO
        cashierOrder.products.forEach { product ->
            product.privileges?.forEach { privilege ->
                privilege?.let {
                    singleAmount = singleAmount.add(it.privilegeAmount)
                }
            }
        }

        return singleAmount
    }

    /**
     * Does nothing without refundData. Otherwise it copies the refund numbers and reason, turns
     * the refund settlement into originalTotalInfo, and groups the refunded products into
     * categories.
     */
    private fun setRefundData() {
        // 退货相关数据存在则需要替换
        cashierOrder.refundData?.let { refundData ->
            ticketBean.refundOrderNumber = refundData.refundOrderNumber
            ticketBean.refundSerialNumber = refundData.refundSerialNumber
            ticketBean.refundReasonRel = refundData.refundReasonRel
            refundData.refundSettlement?.let {
                ticketBean.originalTotalInfo = initSettlementDetail(it)
            }
            refundData.refundProducts?.let {
                // The entries come from the refunded products, converted like the sale products.
                ticketBean.refundCatagories = processProduct(it.toMutableList())
                        .convertToMiddleCategoryBeanList()
            }
        }
    }

    /**
     * Uses the GST checkout title when exciseTax is non-empty and the plain checkout title
     * otherwise. When the trade type is 4 it adds the repeat label. The trade type is read from
     * mOrder, not from cashierOrder.
     */
    override fun getTicketName(): String {
        val builder = StringBuilder()
        if (!cashierOrder.exciseTax.isNullOrEmpty()) {
            builder.append(getString(R.string.print_foreground_gst_cashier_check_out))
        } else {
            builder.append(getString(R.string.print_foreground_cashier_check_out))
        }

        if(mPRTOriginData.mOrder.orderInfo.tradeType == 4) {
            builder.append(getString(R.string.print_repeat))
        }
        return builder.toString()
    }

    override fun initPrintTime() {
        ticketBean.printTime = initCashierTicketPrintTime()
    }

    /**
     * Uses the current clock, so the print time is the moment this hook runs.
     */
    private fun initCashierTicketPrintTime(): String = System.currentTimeMillis().initCashierTicketTime()

    override fun initTableCreateTime() {
        ticketBean.tableCreateTime = mPRTOriginData.initCashierTicketTableCreateTime()
    }

    /**
     * Prefers the server create time and falls back to the client create time when the server
     * value is null.
     */
    private fun PRTOriginData.initCashierTicketTableCreateTime(): String {
        val originObj = mOrder
        return originObj.orderInfo.serverCreateTime?.initCashierTicketTime() ?:
        originObj.orderInfo.clientCreateTime.initCashierTicketTime()
    }

    override fun initOperationTime() {
        ticketBean.operationTime = mPRTOriginData.initCashierTicketOperationTime()
    }

    /**
     * Prefers the server update time and falls back to the client update time when the server
     * value is null.
     */
    private fun PRTOriginData.initCashierTicketOperationTime(): String {
        val originObj = mOrder
        return originObj.orderInfo.serverUpdateTime?.initCashierTicketTime() ?:
        originObj.orderInfo.clientUpdateTime.initCashierTicketTime()
    }

    /**
     * Formats epoch milliseconds with the shop's date pattern, using "yyyy/MM/dd" when that
     * pattern is null or empty. Domain type 2 adds seconds, giving "yyyy/MM/dd HH:mm:ss", while
     * every other domain type, 3 included, gets "yyyy/MM/dd HH:mm". The default locale and the
     * device's default time zone are used.
     */
    private fun Long.initCashierTicketTime(): String {
        var format = PrintConfigManager.getInstance().shopInfo.dateFormat
        if (TextUtils.isEmpty(format)) {
            format = "yyyy/MM/dd"
        }

        return if(cashierOrder.orderInfo.domainType != null && cashierOrder.orderInfo.domainType == 2) {
            SimpleDateFormat("$format HH:mm:ss", Locale.getDefault()).format(this)
        } else {
            SimpleDateFormat("$format HH:mm", Locale.getDefault()).format(this)
        }
    }
}
