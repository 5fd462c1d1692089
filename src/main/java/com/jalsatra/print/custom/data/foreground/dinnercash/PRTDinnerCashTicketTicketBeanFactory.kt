/*
 * Builds the dinner checkout ticket bean from the order held in PRTOriginData. initBean has to run
 * before the other overrides, because it creates the lateinit dinnerCashOrder copy that
 * getTicketName, setOtherData, initTableNum and the private helpers read. setOtherData then copies
 * refund, addition, privilege, tax, settlement, payment, QR-code and invoice data from that copy
 * onto ticketBean. Near its end it calls setRefundData, which may overwrite the refund serial
 * number and the middle categories. initPeopleDetail and initMemberName read the original mOrder
 * instead of the copy.
 */
package com.jalsatra.print.custom.data.foreground.dinnercash

import com.jalsatra.print.bean.PRTProduct
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalsatra.print.R
import com.jalsatra.print.bean.basics.PRTPaymentItem
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.gsonhelper.PRTPaymentItemGsonDeserialization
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

/**
 * function_name      ：餐饮结账单的类
 */
open class PRTDinnerCashTicketTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTDinnerCashTicketBean>(originData) {

    /**
     * Written only by initBean. Reading it before initBean has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dinnerCashOrder: PRTDinnerCashOrder

    override fun getTicketName(): String {
        val tradeType = mPRTOriginData.mOrder.orderInfo.tradeType
        val stringBuffer = StringBuffer()
        // The base title depends only on exciseTax: a non-empty value picks the GST title, and
        // anything else picks the normal dinner title.
        if (!PRTUtil.isEmpty(dinnerCashOrder.exciseTax)) {
            //消费税模式
            stringBuffer.append(PRTUtil.getString(R.string.print_gst_cash_title))
        } else {
            //普通模式
            stringBuffer.append(getString(R.string.print_foreground_dinner_cash))
        }
        // tradeType 3 appends the print_chai_dan string and 4 appends print_repeat. Any other
        // value adds no suffix.
        if (tradeType == 3) {
            stringBuffer.append(getString(R.string.print_chai_dan))
        } else if (tradeType == 4) {
            stringBuffer.append(getString(R.string.print_repeat))
        }
        // The split suffix is added only when both counts are non-null. thisAASplitNum fills the
        // first format argument and aaSplitPayCount the second, so 2 and 4 are formatted in that
        // order.
        if (dinnerCashOrder.aaSplitPayInfo?.aaSplitPayCount != null && dinnerCashOrder.aaSplitPayInfo?.thisAASplitNum != null) {
            stringBuffer.append(PRTUtil.getString(R.string.print_dinner_aa_split_pay, dinnerCashOrder.aaSplitPayInfo?.thisAASplitNum, dinnerCashOrder.aaSplitPayInfo?.aaSplitPayCount))
        }
        return stringBuffer.toString()
    }


    override fun initBean() {
        ticketBean = PRTDinnerCashTicketBean()
        //付款信息是多态的，需要用 PRTPaymentItemGsonDeserialization 自定义解析 PRTPaymentItem，得到订单的副本
        val token = object : TypeToken<PRTPaymentItem>() {}

        // The cast throws ClassCastException if mOrder is not a PRTDinnerCashOrder. Because of the
        // JSON round trip, changes made to dinnerCashOrder do not reach mOrder.
        dinnerCashOrder = PRTJsonUtil.customDeserializeJsonToObject(GsonUtil.objectToJson(mPRTOriginData.mOrder as PRTDinnerCashOrder), PRTDinnerCashOrder::class.java, token.type, PRTPaymentItemGsonDeserialization())
    }

    //根据菜品大类生成单品和多品的优惠列表
    open fun initSingleAndMutablePrivilegeList(middleCategoryList: List<PRTMiddleCategoryBean>): List<PRTPrivilegeTypeBean> {
        // Open so a subclass can build a different list. setOtherData calls it with the ticket's
        // current middle categories.
        return initSingleAndMutablePrivilege(middleCategoryList)
    }

    override fun setOtherData() {
        ticketBean.refundSerialNumber = dinnerCashOrder.refundSerialNumber
        ticketBean.deliveryType = initDeliveryType(dinnerCashOrder.orderInfo.deliveryType)
        ticketBean.orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData)
        /** 退菜列表 */
        dinnerCashOrder.initCancelProductList()?.let { cancelCategories ->
            ticketBean.cancleCatagories = cancelCategories
        }
        /** 加收 */
        val additions = dinnerCashOrder.initAdditionPrivilegeBean()
        // An empty list leaves additions at its existing value instead of setting it to empty.
        if (additions.isNotEmpty()) {
            ticketBean.additions = additions
        }
        /** 非生成大类的优惠 */
        val privilegeTypeBeanList = dinnerCashOrder.initPrivilegeTypeBeanList()
        if (privilegeTypeBeanList.isNotEmpty()) {
            ticketBean.privilegeList = privilegeTypeBeanList
        }
        /** 按单品或者按盘单点后台优惠 */
        ticketBean.middleCategories?.let { middleCategories ->
            val singleAndMutablePrivilegeList = initSingleAndMutablePrivilegeList(middleCategories)
            // These privileges come from the middleCategories present at this point. setRefundData
            // runs later and may replace those categories without this list being rebuilt.
            if (singleAndMutablePrivilegeList.size > 0) {
                // When no list exists yet, the returned list itself becomes privilegeList, so the
                // trailing entry added below goes into that same list.
                if (null == ticketBean.privilegeList) {
                    ticketBean.privilegeList = singleAndMutablePrivilegeList
                } else {
                    ticketBean.privilegeList!!.addAll(singleAndMutablePrivilegeList)
                }
                // A closing entry with an empty type name and amount, carrying only the
                // print_privilege_tips text. It is appended only when single or multiple
                // privileges were added.
                val privilegeTypeBeanEnd = PRTPrivilegeTypeBean()
                privilegeTypeBeanEnd.privilegeTypeName = ""
                val privilegeBeanEndList = ArrayList<PRTPrivilegeBean>()
                val privilegeBeanEnd = PRTPrivilegeBean()
                privilegeBeanEnd.privilegeAmount = ""
                privilegeBeanEnd.privilegeName = getString(R.string.print_privilege_tips)
                privilegeBeanEndList.add(privilegeBeanEnd)
                privilegeTypeBeanEnd.privilegeBeanList = privilegeBeanEndList

                ticketBean.privilegeList!!.add(privilegeTypeBeanEnd)
            }


        }


        //配置的菜品的消费税信息
        ticketBean.exciseTaxBeans = dinnerCashOrder.initExciseTaxBean()
        //单据的结算详情
        dinnerCashOrder.settlement?.let { settlement ->
            ticketBean.totalInfo = initSettlementDetail(settlement)
        }
        // Writes into the totalInfo built from settlement above. When settlement is absent, these
        // fields go into whatever totalInfo the bean already had.
        dinnerCashOrder.aaSplitPayInfo?.let { aaSplitPayInfo ->
            ticketBean.totalInfo.aaSplitPayCount = aaSplitPayInfo.aaSplitPayCount
            ticketBean.totalInfo.aaSplitShouldPay = aaSplitPayInfo.shouldPay
        }

        dinnerCashOrder.payInfo?.let { payInfo ->
            ticketBean.paymentInfoBean = initPaymentInfoBean(payInfo)
        }
        //正餐快餐菜品优惠统计
        val shouldPayAmount: BigDecimal? = dinnerCashOrder.settlement?.shouldPayAmount?.subtract(dinnerCashOrder.settlement?.discountAmount)
        // Settlement shouldPayAmount minus discountAmount: 100 minus 15 gives 85. If settlement or
        // shouldPayAmount is null, zero is passed instead.
        ticketBean.discountCountBean = initDiscountStatistics(dinnerCashOrder.products, shouldPayAmount ?: BigDecimal.ZERO)
        ticketBean.isOwnBill = mPRTOriginData.isOwnBill
        // After this line, goodsTotalPrice is raised by singlePrivilegeAmount(), and then
        // setRefundData may overwrite refund fields set earlier in this method.
        ticketBean.tradeType = mPRTOriginData.mOrder.orderInfo.tradeType
        //商品总价加上单品的优惠金额
        ticketBean.goodsTotalPrice = ticketBean.goodsTotalPrice.add(singlePrivilegeAmount())
        //处理结账单反结算数据
        setRefundData()
        // taxNum is only overwritten when the order carries one, so a null keeps the bean's
        // existing value.
        if (null != dinnerCashOrder.orderInfo.taxNum) {
            ticketBean.taxNum = dinnerCashOrder.orderInfo.taxNum
        }
        //处理GST号码
        PrintConfigManager.getInstance().shopInfo.GSTNo?.let { GST ->
            ticketBean.GSTNo = GST
        }
        // The QR and evaluation URLs are copied as they are, including null. Only invoiceOpenUrl
        // below is turned into an empty string when null.
        ticketBean.koubeiAppointment = dinnerCashOrder.koubeiAppointment
        //处理二维码内容
        ticketBean.qrCodePointUrl = dinnerCashOrder.qrCodeContentChannel
        //处理评价二维码
        ticketBean.evaluateCodeUrl = dinnerCashOrder.evaluateCodeValue
        //处理次卡相关的内容
        dinnerCashOrder.payInfo?.payTimesCardList?.let { payTimesCardItems ->
            ticketBean.payTimesCardItemBeanList = PRTCustomBeanUtil.convertPayTimesCardToBean(payTimesCardItems)
        }

        // A null invoice URL becomes an empty string.
        ticketBean.invoiceOpenUrl = dinnerCashOrder.invoiceOpenUrl?:""
        // The flag is set to true if at least one product has isNotChargeServiceCharge. This
        // method never sets it back to false.
        dinnerCashOrder.products?.forEach {
            it.appendProperty?.let { appen ->
                if (appen.isNotChargeServiceCharge) {
                    //该单品不收取服务费
                    ticketBean.isShowDishMarkExplain = true
                }
            }
        }

    }


    /** 循环遍历所有单品之后计算单品优惠的总金额为多少 */
    private fun singlePrivilegeAmount(): BigDecimal {
        // Adds up privilegeAmount for every non-null privilege of every product. Products whose
        // privileges list is null are skipped by the continue. For example, privileges of 3 and 2
        // on one product and none on another give 5.
        var singlePrivilegeAmount = BigDecimal.ZERO
        for (product in dinnerCashOrder.products) {
            for (privilegeBean in product.privileges ?: continue) {
                if (null == privilegeBean) {
                    continue
                }
                singlePrivilegeAmount = singlePrivilegeAmount.add(privilegeBean.privilegeAmount)
            }
        }
        return singlePrivilegeAmount
    }

    private fun setRefundData() {
        //处理结账单反结算数据
        val refundData = dinnerCashOrder.refundData
        // Without refund data, the ticket keeps everything set earlier in setOtherData.
        if (null != refundData) {
            // Replaces the refundSerialNumber that setOtherData copied from the order itself.
            ticketBean.refundSerialNumber = refundData.refundSerialNumber
            ticketBean.refundReasonRel = refundData.refundReasonRel
            refundData.refundSettlement?.let { refundSettlement ->
                ticketBean.originalTotalInfo = initSettlementDetail(refundSettlement)
            }
            refundData.refundProducts?.let { refundProducts ->
                PLog.d("PRT_LogData", "结账/挂账单,orderNum:" + dinnerCashOrder.orderInfo.tradeNo + "有反结账源菜品信息")
                //初始化菜品大类
                val bizType = mPRTOriginData.mOrder.orderInfo.businessType
                // For businessType 16 the grouping gets 0 as its table count. Every other type
                // passes the number of tables on the order.
                if (bizType != 16) {
                    ticketBean.middleCategories = generateGroupMiddleCategory(refundProducts as MutableList<PRTProduct>, mPRTOriginData.mOrder.tables.size)
                } else {
                    ticketBean.middleCategories = generateGroupMiddleCategory(refundProducts as MutableList<PRTProduct>, 0)
                }

            }
        }
    }

    override fun initTableNum() {
        // The order's own plate is used only when both name and value are non-empty. Otherwise the
        // base class fills the table number.
        if (dinnerCashOrder.tableOrNumberPlate != null && !TextUtils.isEmpty(dinnerCashOrder.tableOrNumberPlate!!.name) && !TextUtils.isEmpty(dinnerCashOrder.tableOrNumberPlate!!.value)) {
            ticketBean.tableOrNumberPlate = dinnerCashOrder.tableOrNumberPlate
        } else {
            super.initTableNum()
        }
    }

    override fun initPeopleDetail() {
        // This local shadows the field and reads the original order, not the copy made in
        // initBean.
        val dinnerCashOrder = mPRTOriginData.mOrder as PRTDinnerCashOrder
        val tradeBuffetPeoples = dinnerCashOrder.tradeBuffetPeople
        if (tradeBuffetPeoples != null) {
            // Each entry becomes name, count, unit text and a comma, and the last comma is then
            // trimmed. Entries (A, 2) and (B, 1) give "A2<unit>,B1<unit>". An empty list leaves
            // peopleDetail unset.
            val peopleDetail = StringBuilder()
            for (tradeBuffetPeople in tradeBuffetPeoples) {
                peopleDetail.append(tradeBuffetPeople.carteNormsName)
                peopleDetail.append(tradeBuffetPeople.peopleCount)
                peopleDetail.append(getString(R.string.print_people_detail_company))
                peopleDetail.append(",")
            }
            if (peopleDetail.isNotEmpty()) {
                ticketBean.peopleDetail = peopleDetail.substring(0, peopleDetail.length - 1)
            }
        }
    }

    override fun initMemberName() {
        val dinnerCashOrder = mPRTOriginData.mOrder as PRTDinnerCashOrder
        val customerInfoList = dinnerCashOrder.customerList
        if (customerInfoList != null) {
            val memberName = StringBuilder()
            for (customerInfo in customerInfoList) {
                // Only customer types 2, 3 and -1 are included. Each one adds its name followed by
                // the masked phone, with no separator between customers.
                if (customerInfo.customerType == 2 || customerInfo.customerType == 3 || customerInfo.customerType == -1) {
                    memberName.append(customerInfo.customerName)
                    memberName.append(PRTUtil.hidePhoneNum(customerInfo.customerPhone))
                }
                // This check runs inside the loop, so memberName is reassigned after every
                // customer. The final value holds all matching customers. If none match,
                // memberName is never set.
                if (memberName.isNotEmpty()) {
                    ticketBean.memberName = memberName.toString()
                }
            }
        }
    }
}
