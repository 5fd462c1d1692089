/*
 * Fills a cashier ticket bean for a wash-booking ticket from the order held in PRTOriginData.
 * initBean serialises that order to JSON and parses it back into cashierOrder, with a custom
 * deserializer for PRTPaymentItem values, and then picks the bean subclass. The other overridden
 * init hooks read cashierOrder and write their results into ticketBean, so initBean has to run
 * before any of them. setOtherData does most of the work: it copies order, delivery, privilege,
 * settlement, payment, QR and refund data onto the bean. The time hooks format epoch milliseconds
 * with the shop's date pattern, and the order's domainType decides whether seconds are shown.
 */
package com.jalsatra.print.custom.data.foreground.cashier

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalsatra.print.R
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.basics.PRTSettlement
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.bean.ticket.PayInfo
import com.jalsatra.print.bean.ticket.RefundData
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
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
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.processProduct

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

open class PRTWashBookTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTCashierTicketBean>(originData) {

    /**
     * Assigned only in initBean; any hook that runs earlier and reads it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var cashierOrder: PRTCashierCashOrder

    /**
     * Only customers of type 2, 3 or -1 contribute their name followed by the phone passed through
     * PRTUtil.hidePhoneNum. Names are appended with no separator, so two matching customers A and
     * B give "A<phone>B<phone>". A null list, or no matching customer, leaves memberName
     * unchanged.
     */
    override fun initMemberName() {
        val customerList = cashierOrder.customerList
        if (customerList != null) {
            val builder = StringBuilder()
            for (customer in customerList) {
                val customerType = customer.customerType
                if (customerType == 2 || customerType == 3 || customerType == -1) {
                    builder.append(customer.customerName)
                    builder.append(PRTUtil.hidePhoneNum(customer.customerPhone))
                }
                // This check sits inside the loop, so memberName is overwritten on each pass; the
                // last write holds every matching customer appended so far.
                if (builder.isNotEmpty()) {
                    ticketBean.memberName = builder.toString()
                }
            }
        }
    }

    override fun initBean() {
        // The cast throws ClassCastException when mOrder is not a PRTCashierCashOrder. The JSON
        // round trip registers PRTPaymentItemGsonDeserialization for the PRTPaymentItem type, so
        // payment items are rebuilt through that deserializer.
        cashierOrder = PRTJsonUtil.customDeserializeJsonToObject(GsonUtil.objectToJson(mPRTOriginData.mOrder as PRTCashierCashOrder),
                PRTCashierCashOrder::class.java,
                object : TypeToken<PRTPaymentItem?>() {}.type,
                PRTPaymentItemGsonDeserialization())

        // Canteen orders take precedence. The Elm bean is used only when the Elm shop style is
        // enabled and the order source is 18 or 16; every other order gets the plain cashier bean.
        ticketBean = if (cashierOrder.isCanteen) {
            PRTCashierCanteenTicketBean()
        } else if (PrintConfigManager.getInstance().isUseElmShopStyle && (cashierOrder.orderInfo.source == 18 || cashierOrder.orderInfo.source == 16)) {
            PRTElmCashierTicketBean()
        } else {
            PRTCashierTicketBean()
        }
    }

    /**
     * Several steps read state that is already on ticketBean (middleCategories, privilegeList,
     * goodsTotalPrice) and extend it, so the order of the steps below matters.
     */
    public override fun setOtherData() {
        ticketBean.tradeStatus = cashierOrder.orderInfo.tradeStatus
        ticketBean.shopIdenty = PrintConfigManager.getInstance().shopInfo.shopId
        ticketBean.tradeType = cashierOrder.orderInfo.tradeType
        ticketBean.orderPayStatus = cashierOrder.initPayStatus()

        val tableOrNumberPlate = cashierOrder.tableOrNumberPlate
        val tableOrNumberName = tableOrNumberPlate?.name
        val tableOrNumberValue = tableOrNumberPlate?.value
        // The plate stored on the order is used only when it has both a non-empty name and a
        // non-empty value; otherwise initTableOrNumberPlate derives one from the whole order.
        val initTableOrNumberPlate: PRTTableOrNumberPlate = if (tableOrNumberPlate == null || tableOrNumberName.isNullOrEmpty() || tableOrNumberValue.isNullOrEmpty()) {
            initTableOrNumberPlate(cashierOrder)
        } else {
            tableOrNumberPlate
        }

        ticketBean.tableOrNumberPlateName = initTableOrNumberPlate.name
        ticketBean.tableNumber = initTableOrNumberPlate.value
        ticketBean.deliveryType = initDeliveryType(cashierOrder.orderInfo.deliveryType)
        ticketBean.orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData)
        // Holds the same tradeStatus that was already written to tradeStatus above.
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

        if (PrintConfigManager.getInstance().isUseElmShopStyle) {
            // Only source 16 is reformatted with the print_elm_phone_suffix string, and only when
            // a virtual phone is present. Source 18 orders keep the raw value even under Elm
            // style.
            if (cashierOrder.orderInfo?.source == 16 && !ticketBean.receiverVirtualPhone.isNullOrEmpty()) {
                ticketBean.receiverVirtualPhone = PRTUtil.getString(R.string.print_elm_phone_suffix, ticketBean.receiverVirtualPhone)
            }
        }


        // Null invoice and JD fields become empty strings, so the bean never holds null for them.
        ticketBean.invoiceName = cashierOrder.invoiceName ?: ""
        ticketBean.invoiceOpenUrl = cashierOrder.invoiceOpenUrl ?: ""
        ticketBean.JDReceiveCode = cashierOrder.JDReceiveCode ?: ""

        //订单取消商品
        val initCancelProductList = cashierOrder.initCancelProductList()
        // Each of these three blocks assigns only on a non-null or non-empty result, so a default
        // value already on the bean is kept otherwise.
        if (initCancelProductList != null) {
            ticketBean.cancelCategories = initCancelProductList
        }

        //附加项构造
        val additionBeans = cashierOrder.initAdditionPrivilegeBean()
        if (additionBeans.isNotEmpty()) {
            ticketBean.additions = additionBeans
        }

        //订单优惠活动
        val privilegeTypeBeans = cashierOrder.initPrivilegeTypeBeanList()
        if (privilegeTypeBeans.isNotEmpty()) {
            ticketBean.privilegeList = privilegeTypeBeans
        }

        // 单品优惠
        val middleCategories = ticketBean.middleCategories
        if (middleCategories != null) {

            // Item-level privileges are collected from the product categories already on the bean;
            // when middleCategories is null this whole block is skipped.
            val singlePrivilegeTypeBeans = initSingleAndMutablePrivilege(middleCategories)
            if (singlePrivilegeTypeBeans.isNotEmpty()) {
                // Single-item privileges are appended after the order-level ones. The existing
                // list must therefore be mutable, because addAll is called on it.
                if (ticketBean.privilegeList == null) {
                    ticketBean.privilegeList = singlePrivilegeTypeBeans
                } else {
                    ticketBean.privilegeList.addAll(singlePrivilegeTypeBeans)
                }

                // A trailing entry with an empty type name and an empty amount carries only the
                // print_privilege_tips text. It is added only when at least one single-item
                // privilege exists.
                val privilegeTypeBean = PRTPrivilegeTypeBean()
                privilegeTypeBean.privilegeTypeName = ""
                val privilegeBeans: MutableList<PRTPrivilegeBean> = ArrayList()
                val item = PRTPrivilegeBean()
                item.privilegeAmount = ""

                item.privilegeName = getString(R.string.print_privilege_tips)
                privilegeBeans.add(item)
                privilegeTypeBean.privilegeBeanList = privilegeBeans

                ticketBean.privilegeList.add(privilegeTypeBean)
            }
        }

        //消费税
        ticketBean.exciseTaxBeans = cashierOrder.initExciseTaxBean()

        //结算信息
        val settlement: PRTSettlement? = cashierOrder.settlement
        if (settlement != null) {
            ticketBean.totalInfo = initSettlementDetail(settlement)
        }

        //支付列表
        val paymentInfoBean: PayInfo? = cashierOrder.payInfo
        if (paymentInfoBean != null) {
            ticketBean.paymentInfoBean = initPaymentInfoBean(paymentInfoBean)
            paymentInfoBean.paymentDiscountList?.let {
                ticketBean.payDiscountList = initPayDiscount(it)
            }
        }

        //优惠简要信息
        val settlementBean = cashierOrder.settlement
        // The net amount is shouldPayAmount minus discountAmount, for example 100 − 15 = 85. If
        // settlement or shouldPayAmount is null, the result is null and the call below receives
        // BigDecimal.ZERO.
        val discountTotalPrice: BigDecimal? = settlementBean?.shouldPayAmount?.subtract(cashierOrder.settlement?.discountAmount)
        ticketBean.discountCountBean = initDiscountStatistics(cashierOrder.products, discountTotalPrice ?: BigDecimal.ZERO)

        //二维码信息

        if (cashierOrder.orderInfo.deliveryType != null && cashierOrder.orderInfo.deliveryType == 2) {
            ticketBean.qrCodeContentValue = cashierOrder.qrCodeContentValue
            ticketBean.qrCodeContentLabel = cashierOrder.qrCodeContentLabel
            ticketBean.sFCodeValue = cashierOrder.sFCodeValue
        }

        // This runs after the delivery block, so for domainType 2 or 3 the order id replaces any
        // label copied there.
        if (cashierOrder.orderInfo.domainType == 2 || cashierOrder.orderInfo.domainType == 3) {
            ticketBean.qrCodeContentLabel = cashierOrder.orderInfo.id.toString()
        }

        // Set on every call, whatever the deliveryType or domainType.
        ticketBean.qrCodePointUrl = cashierOrder.qrCodeContentChannel

        //商品优惠量
        ticketBean.goodsTotalPrice = ticketBean.goodsTotalPrice.add(singlePrivilegeAmount())
        //退单数据处理

        setRefundData()

        //税号
        cashierOrder.orderInfo.taxNum?.let { ticketBean.taxNum = it }

        //GST 税号
        PrintConfigManager.getInstance().shopInfo.GSTNo?.let { ticketBean.GSTNo = it }

        //用餐人数
        cashierOrder.dinnerCount?.let { ticketBean.dinnerCount = it }


    }


    /**
     * 计算头部单品优惠量
     */
    private fun singlePrivilegeAmount(): BigDecimal {
        // Sums privilegeAmount across every privilege of every product. A product with a null
        // privileges list is skipped through continue, and null entries are ignored. Two
        // privileges of 2 and 3.5 give 5.5, which setOtherData adds to goodsTotalPrice.
        var totalPrivilegeAmount = BigDecimal.ZERO
        for (product in cashierOrder.products) {
            for (item in product.privileges ?: continue) {
                if (item != null) {
                    totalPrivilegeAmount = totalPrivilegeAmount.add(item.privilegeAmount)
                }
            }
        }
        return totalPrivilegeAmount
    }

    /**
     * 设置退单数据相关
     */
    private fun setRefundData() {
        // When refundData is null, the refund fields on the bean are left as they are.
        val refundData: RefundData? = cashierOrder.refundData
        if (refundData != null) {
            ticketBean.refundOrderNumber = refundData.refundOrderNumber
            ticketBean.refundSerialNumber = refundData.refundSerialNumber
            ticketBean.refundReasonRel = refundData.refundReasonRel

            val originalSettlementBean: PRTSettlement? = refundData.refundSettlement
            if (originalSettlementBean != null) {
                // originalTotalInfo is built from the refund's settlement with the same helper
                // that builds totalInfo.
                ticketBean.originalTotalInfo = initSettlementDetail(originalSettlementBean)
            }

            //退菜，商品详情处理
            val refundProducts = refundData.refundProducts
            // The refunded products are first passed to processProduct as a mutable list, and the
            // result is then grouped into middle categories.
            if (refundProducts != null) {
                // The refund categories are built from the refunded products.
                ticketBean.refundCatagories = processProduct(refundProducts.toMutableList()).convertToMiddleCategoryBeanList(false, 0, true, false)
            }
        }
    }


    /**
     * Both branches append print_ticket_wash_booking, so exciseTax has no effect on the name. The
     * repeat suffix is appended when tradeType is 4, read from mPRTOriginData.mOrder rather than
     * from cashierOrder.
     */
    public override fun getTicketName(): String {

        val sb: StringBuilder = StringBuilder()
        if (cashierOrder.exciseTax.orEmpty().isNotEmpty()) {
            sb.append(getString(R.string.print_ticket_wash_booking))
        } else {
            sb.append(getString(R.string.print_ticket_wash_booking))
        }

		if (mPRTOriginData.mOrder.orderInfo.tradeType != null
				&& mPRTOriginData.mOrder.orderInfo.tradeType == 4) {
			sb.append(getString(R.string.print_repeat))
		}
        return sb.toString()
    }

    /**
     * Overridden with an empty body, so no people details are set on this ticket.
     */
    override fun initPeopleDetail() {
        //nothing
    }


    /**
     * Uses the current system clock, so the printed time is the moment this hook runs.
     */
    override fun initPrintTime() {
        ticketBean.printTime = initCashierTicketPrintTime()
    }

    private fun initCashierTicketPrintTime(): String {
        return initCashierTicketTime(System.currentTimeMillis())
    }

    public override fun initTableCreateTime() {
        ticketBean.tableCreateTime = initCashierTicketTableCreateTime(mPRTOriginData)
    }

    /**
     * The chosen timestamp is formatted by initCashierTicketTime, which reads
     * cashierOrder.domainType, so this depends on initBean having run.
     */
    private fun initCashierTicketTableCreateTime(originData: PRTOriginData): String {
        //优先使用服务端维护的创建时间
        return if (null == originData.mOrder.orderInfo.serverCreateTime) {
            initCashierTicketTime(originData.mOrder.orderInfo.clientCreateTime)
        } else {
            initCashierTicketTime(originData.mOrder.orderInfo.serverCreateTime)
        }
    }


    public override fun initOperationTime() {
        ticketBean.operationTime = initCashierTicketOperationTime(mPRTOriginData)
    }

    /**
     * Follows the same server-first rule and formatting path as the create time, using the update
     * timestamps instead.
     */
    private fun initCashierTicketOperationTime(originData: PRTOriginData): String {
        //优先使用服务端维护的更新时间
        return if (null == originData.mOrder.orderInfo.serverUpdateTime) {
            initCashierTicketTime(originData.mOrder.orderInfo.clientUpdateTime)
        } else {
            initCashierTicketTime(originData.mOrder.orderInfo.serverUpdateTime)
        }
    }


    /**
     * The shop's dateFormat is used, or yyyy/MM/dd when it is empty. domainType 2 appends "
     * HH:mm:ss", and every other value, including null, appends " HH:mm". An empty shop format
     * with domainType 1 gives the pattern "yyyy/MM/dd HH:mm". The Long is formatted as epoch
     * milliseconds in the default locale and time zone.
     */
    private fun initCashierTicketTime(time: Long): String {
        var dateFormat = PrintConfigManager.getInstance().shopInfo.dateFormat
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy/MM/dd"
        }
        //domainType 为 2 时时间精确到秒
        return if (cashierOrder.orderInfo.domainType != null && cashierOrder.orderInfo.domainType == 2) {
            val simpleDateFormat = SimpleDateFormat("$dateFormat HH:mm:ss", Locale.getDefault())
            simpleDateFormat.format(time)
        } else {
            val simpleDateFormat = SimpleDateFormat("$dateFormat HH:mm", Locale.getDefault())
            simpleDateFormat.format(time)
        }
    }

}
