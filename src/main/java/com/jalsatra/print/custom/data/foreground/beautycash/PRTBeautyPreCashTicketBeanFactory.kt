/*
 * Builds a PRTBeautyPreCashTicketBean from the order in the origin data by overriding hooks of
 * ForegroundTicketBeanFactory. initBean creates the bean and stores a JSON deep copy of the order
 * in dinnerPreCashOrder. It must run before initTableNum, setOtherData and singlePrivilegeAmount,
 * which read that lateinit copy and would throw if it were unset. initPeopleDetail, initMemberName
 * and getTicketName read mPRTOriginData.mOrder directly instead. setOtherData fills the payment,
 * cancellation, addition, tax, discount, settlement and privilege fields, appends item-level
 * privileges from middleCategories, and adds the item privilege total to goodsTotalPrice.
 */
package com.jalsatra.print.custom.data.foreground.beautycash

import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerPreCashOrder
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.initAdditionPrivilegeBean
import com.jalsatra.print.util.initCancelProductList
import com.jalsatra.print.util.initDiscountStatistics
import com.jalsatra.print.util.initExciseTaxBean
import com.jalsatra.print.util.initPaymentCode
import com.jalsatra.print.util.initPrivilegeTypeBeanList
import com.jalsatra.print.util.initSettlementDetail
import com.jalsatra.print.util.initSingleAndMutablePrivilege
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Description:预结小票
 */
class PRTBeautyPreCashTicketBeanFactory(
    originData: PRTOriginData
) : ForegroundTicketBeanFactory<PRTBeautyPreCashTicketBean>(originData) {

    // 需要深拷贝，因为指针指向内存地址传进来的值有改动时，factory运行还没结束时其他地方的数据也会改变
    private lateinit var dinnerPreCashOrder: PRTDinnerPreCashOrder

    override fun initTableNum() {
        // The order's own plate is used only when it exists and both its name and value are
        // non-empty; in every other case the base class decides the table number.
        if (dinnerPreCashOrder.tableOrNumberPlate != null
            && dinnerPreCashOrder.tableOrNumberPlate?.let { TextUtils.isEmpty(it.name) } == false
            && dinnerPreCashOrder.tableOrNumberPlate?.let { TextUtils.isEmpty(it.value) } == false
        ) {
            ticketBean.tableOrNumberPlate = dinnerPreCashOrder.tableOrNumberPlate
        } else {
            super.initTableNum()
        }
    }

    //人数类型
    override fun initPeopleDetail() {
        // The cast throws ClassCastException if the origin order is not a PRTDinnerPreCashOrder.
        val dinnerOrder = mPRTOriginData.mOrder as PRTDinnerPreCashOrder
        val peopleList = dinnerOrder.tradeBuffetPeople
        if (peopleList != null) {
            val peopleDetailBuilder = StringBuilder()
            // Each entry is appended as name, count, unit string and a comma, so two entries give
            // something like "Adult2<unit>,Child1<unit>,".
            for (people in peopleList) {
                peopleDetailBuilder.append(people.carteNormsName)
                    .append(people.peopleCount)
                    .append(getString(R.string.print_people_detail_company))
                    .append(",")
            }

            // Cuts off the trailing comma; an empty people list leaves peopleDetail unchanged.
            if (peopleDetailBuilder.isNotEmpty()) {
                ticketBean.peopleDetail = peopleDetailBuilder.substring(
                    0,
                    peopleDetailBuilder.length - 1
                )
            }
        }
    }

    //会员标志
    override fun initMemberName() {
        val dinnerOrder = mPRTOriginData.mOrder as PRTDinnerPreCashOrder
        val customerList = dinnerOrder.customerList
            ?: return
        val customerBuilder = StringBuilder()
        for (customer in customerList) {
            val customerType = customer.customerType
            // Only customers of type 2, 3 or -1 are printed. They are concatenated with no
            // separator, each as the name followed by the phone as returned by
            // PRTUtil.hidePhoneNum.
            if (customerType == 2
                || customerType == 3
                || customerType == -1
            ) {
                customerBuilder.append(customer.customerName)
                    .append(PRTUtil.hidePhoneNum(customer.customerPhone))

            }
        }
        // memberName keeps its previous value when no customer matches or when the customer list
        // is null.
        if (customerBuilder.isNotEmpty()) {
            ticketBean.memberName = customerBuilder.toString()
        }
    }

    override fun initBean() {
        ticketBean = PRTBeautyPreCashTicketBean()
        // The `!!` makes this throw if the deep copy returns null. Later hooks depend on this
        // field being assigned here.
        dinnerPreCashOrder = PRTJsonUtil.deepCopyObject(
            mPRTOriginData.mOrder as PRTDinnerPreCashOrder,
            PRTDinnerPreCashOrder::class.java
        )!!
    }

    override fun setOtherData() {
        ticketBean.refundSerialNumber = dinnerPreCashOrder.refundSerialNumber
        //小票中的支付方式
        ticketBean.paymentCode = dinnerPreCashOrder.initPaymentCode()
        // cancelCategories and additions are only assigned when there is data, while
        // exciseTaxBeans is always overwritten.
        dinnerPreCashOrder.initCancelProductList()?.let {
            ticketBean.cancelCategories = it
        }
        val additionPrivilegeBeanList = dinnerPreCashOrder.initAdditionPrivilegeBean()
        if (additionPrivilegeBeanList.isNotEmpty()) {
            ticketBean.additions = additionPrivilegeBeanList
        }
        ticketBean.exciseTaxBeans = dinnerPreCashOrder.initExciseTaxBean()

        // realPayPrice is shouldPayAmount minus discountAmount, e.g. 100 - 15 = 85. It falls back
        // to zero when settlement or shouldPayAmount is null.
        val shouldPayPrice = dinnerPreCashOrder.settlement?.shouldPayAmount
        val realPayPrice = shouldPayPrice?.subtract(
            dinnerPreCashOrder.settlement?.discountAmount
        )
        ticketBean.discountCountBean =
            initDiscountStatistics(dinnerPreCashOrder.products, realPayPrice ?: BigDecimal.ZERO)

        ticketBean.totalInfo = dinnerPreCashOrder.initSettlementDetail()

        val list = dinnerPreCashOrder.initPrivilegeTypeBeanList()
        if (list.isNotEmpty()) {
            ticketBean.privilegeList = list
        }

        val mPrintConfig = PrintConfigManager.getInstance()
        // GSTNo is copied only when the shop info provides one.
        val GSTNo = mPrintConfig.getShopInfo().GSTNo

        if (GSTNo != null) {
            ticketBean.GSTNo = GSTNo
        }
        //中类里的单品优惠追加到优惠列表，并在末尾加上优惠提示
        ticketBean.middleCategories?.let {
            val singleBean = initSingleAndMutablePrivilege(it)
            if (singleBean.size > 0) {
                if (ticketBean.privilegeList == null) {
                    ticketBean.privilegeList = singleBean
                } else {
                    ticketBean.privilegeList.addAll(singleBean)
                }

                val typeBean = PRTPrivilegeTypeBean()
                typeBean.privilegeTypeName = ""
                val beanList = ArrayList<PRTPrivilegeBean>()
                val bean = PRTPrivilegeBean()
                bean.privilegeAmount = ""
                bean.privilegeName = getString(R.string.print_privilege_tips)
                // beanList is attached before the tip row is added to it, which has the same
                // effect because both refer to the same list.
                typeBean.privilegeBeanList = beanList
                beanList.add(bean)
                ticketBean.privilegeList.add(typeBean)
            }
        }

        // Any product whose appendProperty has isNotChargeServiceCharge set turns the mark
        // explanation on; nothing here resets it to false.
        dinnerPreCashOrder.products?.forEach {
            if (it?.appendProperty != null && it?.appendProperty?.isNotChargeServiceCharge == true) {
                ticketBean.isShowDishMarkExplain = true
            }
        }

        //消费金额中也需要加上单品优惠金额
        ticketBean.goodsTotalPrice = ticketBean.goodsTotalPrice.add(singlePrivilegeAmount())
    }

    //订单下单品总优惠
    private fun singlePrivilegeAmount(): BigDecimal {
        // Adds up privilegeAmount for every non-null privilege of every product in the copy. For
        // example, privileges of 5 and 3 give 8, which setOtherData adds to goodsTotalPrice. Null
        // products or privilege lists contribute zero.
        var amount = BigDecimal.ZERO
        dinnerPreCashOrder.products?.forEach { product ->
            product?.privileges?.forEach { item ->
                if (item != null) amount = amount.add(item.privilegeAmount)
            }
        }
        return amount
    }

    override fun getTicketName(): String {
        val titleBuilder = StringBuilder()
        // The title is the pre-cash string plus a suffix for tradeType 3 or 4; any other trade
        // type gets the base title only.
        val tradeType = mPRTOriginData.mOrder.orderInfo.tradeType
        titleBuilder.append(getString(R.string.print_foreground_dinner_pre_cash))
        if (tradeType == 3) {//拆单
            titleBuilder.append(getString(R.string.print_chai_dan))
        } else if (tradeType == 4) {//重下
            titleBuilder.append(getString(R.string.print_repeat))
        }
        return titleBuilder.toString()
    }
}
