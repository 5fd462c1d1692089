/*
 * Builds a PRTBeautyCashTicketBean for a checkout ticket by overriding the fill-in hooks of
 * ForegroundTicketBeanFactory. initBean creates the bean and rebuilds the order from the origin
 * data by serializing it to JSON and parsing it back, with a custom PRTPaymentItem deserializer,
 * into dinnerCashOrder. The other hooks read that rebuilt order, so initBean has to run before
 * them or the lateinit field throws. initPeopleDetail and initMemberName read
 * mPRTOriginData.mOrder directly instead. setOtherData fills most of the ticket (privileges,
 * totals, payments, discounts, refund data, tax numbers, flags), and getTicketName builds the
 * title from excise tax, trade type and AA split data.
 */
package com.jalsatra.print.custom.data.foreground.beautycash

import com.jalsatra.print.bean.PRTProduct
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalsatra.print.R
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.initAdditionPrivilegeBean
import com.jalsatra.print.util.initCancelProductList
import com.jalsatra.print.util.initDeliveryType
import com.jalsatra.print.util.initDiscountStatistics
import com.jalsatra.print.util.initExciseTaxBean
import com.jalsatra.print.util.initPaymentInfoBean
import com.jalsatra.print.util.initPrivilegeTypeBeanList
import com.jalsatra.print.util.initSettlementDetail
import com.jalsatra.print.util.initSingleAndMutablePrivilege
import java.math.BigDecimal

open class PRTBeautyCashTicketTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTBeautyCashTicketBean>(originData) {

    /**
     * Rebuilt order set by initBean and read by initTableNum, setOtherData, the private helpers
     * and getTicketName.
     */
    private lateinit var dinnerCashOrder: PRTDinnerCashOrder

    /**
     * Uses the order's table or number plate only when both its name and value are non-empty;
     * otherwise the base class decides.
     */
    override fun initTableNum() {
        if (dinnerCashOrder.tableOrNumberPlate != null) {

            if (!TextUtils.isEmpty(dinnerCashOrder.tableOrNumberPlate!!.name) && !TextUtils.isEmpty(dinnerCashOrder.tableOrNumberPlate!!.value)) {
                ticketBean.tableOrNumberPlate = dinnerCashOrder.tableOrNumberPlate
                return
            }
        }
        super.initTableNum()
    }


    /**
     * Each buffet entry becomes carte name + people count + unit string followed by a comma, and
     * the last comma is cut off, so entries A/2 and B/1 give "A2<unit>,B1<unit>". An empty list
     * leaves peopleDetail unset.
     */
    override fun initPeopleDetail() {
        val order = mPRTOriginData.mOrder as PRTDinnerCashOrder
        val list = order.tradeBuffetPeople
        if (list != null) {
            var sb = StringBuilder()
            for (dinnerOrderPeople in list) {
                sb = sb.append(dinnerOrderPeople.carteNormsName).append(dinnerOrderPeople.peopleCount).append(getString(R.string.print_people_detail_company)).append(",")
            }
            if (sb.length != 0) {
                ticketBean.peopleDetail = sb.substring(0, sb.length - 1)
            }
        }
    }

    /**
     * Only customer types 2, 3 and -1 are written, as name followed by the phone masked by
     * PRTUtil.hidePhoneNum. Several matches are joined with no separator.
     */
    override fun initMemberName() {
        val order = mPRTOriginData.mOrder as PRTDinnerCashOrder
        val list = order.customerList
        if (list != null) {
            var sb = StringBuilder()
            for (dinnerPayCustomerInfo in list) {
                val memberType = dinnerPayCustomerInfo.customerType
                if (memberType == 2 || memberType == 3 || memberType == -1) {
                    sb = sb.append(dinnerPayCustomerInfo.customerName).append(PRTUtil.hidePhoneNum(dinnerPayCustomerInfo.customerPhone))
                }
                if (sb.length != 0) {
                    ticketBean.memberName = sb.toString()
                }
            }
        }

    }

    override fun initBean() {
        ticketBean = PRTBeautyCashTicketBean()
        var order = mPRTOriginData.mOrder as PRTDinnerCashOrder
        val gson = GsonUtil.objectToJson(order)
        // The TypeToken for PRTPaymentItem pairs with PRTPaymentItemGsonDeserialization, so
        // payment items in the JSON are parsed by that deserializer.
        dinnerCashOrder = PRTJsonUtil.customDeserializeJsonToObject(gson, PRTDinnerCashOrder::class.java, object : TypeToken<PRTPaymentItem>() {

        }.type, PRTPaymentItemGsonDeserialization())
    }


    override fun setOtherData() {

        ticketBean.run {
            refundSerialNumber = dinnerCashOrder.refundSerialNumber
            deliveryType = initDeliveryType(dinnerCashOrder.orderInfo.deliveryType)
            orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData)
            val cancelCatagories = dinnerCashOrder.initCancelProductList()
            // A null cancel list keeps the bean's existing value.
            if (cancelCatagories != null) {
                cancleCatagories = cancelCatagories
            }
            val additionPrivilegeBean = dinnerCashOrder.initAdditionPrivilegeBean()
            if (additionPrivilegeBean.isNotEmpty()) {
                additions = additionPrivilegeBean
            }
            val privilegeBeans = dinnerCashOrder.initPrivilegeTypeBeanList()
            if (privilegeBeans.isNotEmpty()) {
                privilegeList = privilegeBeans
            }
            // This block reads middleCategories as it stands before setRefundData, which runs
            // later and may replace it.
            if (middleCategories != null) {
                val list = initSingleAndMutablePrivilege(middleCategories!!)
                if (list.size > 0) {
                    if (ticketBean.privilegeList == null) {
                        privilegeList = list
                    } else {
                        privilegeList!!.addAll(list)
                    }
                    // Once single and mutable privileges are added, one more type entry is
                    // appended with an empty type name and a single bean holding the privilege tip
                    // text and an empty amount.
                    val privilegeTypeBean = PRTPrivilegeTypeBean()
                    privilegeTypeBean.privilegeTypeName = ""
                    val listPrivilegeBean = ArrayList<PRTPrivilegeBean>()
                    val privilegeBean = PRTPrivilegeBean()
                    privilegeBean.privilegeAmount = ""
                    privilegeBean.privilegeName = getString(R.string.print_privilege_tips)
                    listPrivilegeBean.add(privilegeBean)
                    privilegeTypeBean.privilegeBeanList = listPrivilegeBean

                    privilegeList!!.add(privilegeTypeBean)
                }
            }
            exciseTaxBeans = dinnerCashOrder.initExciseTaxBean()
            dinnerCashOrder.settlement?.let {
                totalInfo = initSettlementDetail(it)
            }
            // Writes into totalInfo after any settlement has replaced it, so AA split values land
            // on the bean that is printed.
            dinnerCashOrder.aaSplitPayInfo?.let {
                totalInfo.aaSplitPayCount = it.aaSplitPayCount
                totalInfo.aaSplitShouldPay = it.shouldPay
            }
            dinnerCashOrder.payInfo?.let {
                paymentInfoBean = initPaymentInfoBean(it)
            }
            // A should-pay amount of 100 with a discount of 15 gives 85. If the settlement or the
            // should-pay amount is null, ZERO is passed instead.
            val origPayAmount: BigDecimal? = dinnerCashOrder.settlement?.shouldPayAmount?.subtract(dinnerCashOrder.settlement?.discountAmount)
            discountCountBean = initDiscountStatistics(dinnerCashOrder.products, origPayAmount ?: BigDecimal.ZERO)
            isOwnBill = mPRTOriginData.isOwnBill
            tradeType = mPRTOriginData.mOrder.orderInfo.tradeType
            // Adds the sum of product-level privilege amounts to the goods total already on the
            // bean, so 200 plus privileges summing to 30 gives 230.
            goodsTotalPrice = ticketBean.goodsTotalPrice.add(singlePrivilegeAmount())
            // When refund data is present, this overwrites the refundSerialNumber set at the start
            // of this block.
            setRefundData()
            val taxNum = dinnerCashOrder.orderInfo.taxNum
            if (taxNum != null) {
                ticketBean.taxNum = taxNum
            }
            val gSTNo = PrintConfigManager.getInstance().shopInfo.GSTNo
            if (gSTNo != null) {
                ticketBean.GSTNo = gSTNo
            }

            koubeiAppointment = dinnerCashOrder.koubeiAppointment
            qrCodePointUrl = dinnerCashOrder.qrCodeContentChannel
            dinnerCashOrder.payInfo?.payTimesCardList?.let {
                payTimesCardItemBeanList = PRTCustomBeanUtil.convertPayTimesCardToBean(it)
            }

            invoiceOpenUrl = dinnerCashOrder.invoiceOpenUrl ?: ""

            // The flag is set when any product has an appendProperty marked as not charged a
            // service charge.
            dinnerCashOrder.products?.forEach {
                if (it.appendProperty != null && it.appendProperty.isNotChargeServiceCharge) {
                    isShowDishMarkExplain = true
                }
            }
        }
    }


    /**
     * Sums privilege amounts across all products, skipping null entries and products without a
     * privileges list. The products list is iterated without a null check.
     */
    private fun singlePrivilegeAmount(): BigDecimal {
        // Two products with privilege amounts 5 and 3 give 8.
        var beanBigDecimal = BigDecimal.ZERO
        //菜品优惠
        for (product in dinnerCashOrder.products) {
            val privileges = product.privileges
            for (priBean in privileges ?: continue) {
                if (priBean != null) {
                    beanBigDecimal = beanBigDecimal.add(priBean.privilegeAmount)
                }
            }
        }
        return beanBigDecimal
    }

    /**
     * 退款信息
     */
    private fun setRefundData() {
        // Refund settlement goes to originalTotalInfo, so it leaves the totalInfo set from the
        // current settlement as it is.
        val refundData = dinnerCashOrder.refundData
        if (refundData != null) {
            ticketBean.refundSerialNumber = refundData.refundSerialNumber
            ticketBean.refundReasonRel = refundData.refundReasonRel
            //退款单总计
            val refundSettlement = refundData.refundSettlement
            if (refundSettlement != null) {
                val totalInfoBean = initSettlementDetail(refundSettlement)
                ticketBean.originalTotalInfo = totalInfoBean
            }
            // With no refund products, middleCategories keeps its current value.
            val products = refundData.refundProducts ?: return
            PLog.d("PRT_LogData", "结账/挂账单,orderNum:" + dinnerCashOrder.orderInfo.tradeNo + "有反结账源菜品信息")

            val tradeType = mPRTOriginData.mOrder.orderInfo.businessType
            // Business type 16 passes 0 to generateGroupMiddleCategory, and every other type,
            // including null, passes the order's table count.
            if (tradeType == null || tradeType != 16) {
                ticketBean.middleCategories = generateGroupMiddleCategory(products as MutableList<PRTProduct>, mPRTOriginData.mOrder.tables.size)
            } else {
                ticketBean.middleCategories = generateGroupMiddleCategory(products as MutableList<PRTProduct>, 0)
            }
        }
    }


    /**
     * The title is the dinner cash title, or the GST title when exciseTax is not empty. Trade type
     * 3 or 4 adds a split-bill or repeat suffix. An AA part with this split's number and the split
     * count is added only when both values are non-null.
     */
    override fun getTicketName(): String {

        val mTradeType = mPRTOriginData.mOrder.orderInfo.tradeType
        val sb = StringBuffer()
        if (PRTUtil.isEmpty(dinnerCashOrder.exciseTax)) {
            sb.append(getString(R.string.print_foreground_dinner_cash))
        } else {
            sb.append(PRTUtil.getString(R.string.print_gst_cash_title))
        }
        if (mTradeType == 3) {
            sb.append(getString(R.string.print_chai_dan))
        } else if (mTradeType == 4) {
            sb.append(getString(R.string.print_repeat))
        }
        if (dinnerCashOrder.aaSplitPayInfo?.aaSplitPayCount != null && dinnerCashOrder.aaSplitPayInfo?.thisAASplitNum != null) {
            sb.append(PRTUtil.getString(R.string.print_dinner_aa_split_pay, dinnerCashOrder.aaSplitPayInfo?.thisAASplitNum, dinnerCashOrder.aaSplitPayInfo?.aaSplitPayCount))
        }
        return sb.toString()
    }
}
