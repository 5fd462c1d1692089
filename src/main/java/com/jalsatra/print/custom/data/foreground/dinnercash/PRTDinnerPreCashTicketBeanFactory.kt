/*
 * Builds the printable bean for a dinner pre-checkout ticket from the order in mPRTOriginData.
 * initBean must run before the other overrides here, because it creates ticketBean and fills the
 * lateinit order field that initTableNum, setOtherData, singlePrivilegeAmount and getTicketName
 * read. initPeopleDetail and initMemberName instead cast and read mPRTOriginData.mOrder directly.
 * setOtherData assembles payment, cancellation, addition, tax, discount, total and privilege
 * sections, then raises goodsTotalPrice by the per-product privilege sum. getTicketName builds the
 * title from the trade type and the AA split-pay details.
 */
package com.jalsatra.print.custom.data.foreground.dinnercash

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerPreCashOrder
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTJsonUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.initAdditionPrivilegeBean
import com.jalsatra.print.util.initCancelProductList
import com.jalsatra.print.util.initDiscountStatistics
import com.jalsatra.print.util.initExciseTaxBean
import com.jalsatra.print.util.initPaymentCode
import com.jalsatra.print.util.initPrivilegeTypeBeanList
import com.jalsatra.print.util.initSettlementDetail
import com.jalsatra.print.util.initSingleAndMutablePrivilege
import java.math.BigDecimal

class PRTDinnerPreCashTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTDinnerPreCashTicketBean>(originData) {

    /**
     * Holds the order returned by PRTJsonUtil.deepCopyObject in initBean; reading it before
     * initBean runs throws UninitializedPropertyAccessException.
     */
    private lateinit var dinnerPreCashOrder: PRTDinnerPreCashOrder
    override fun initTableNum() {
        if (dinnerPreCashOrder.tableOrNumberPlate != null) {
            // The order's own table or plate is used only when both its name and its value are
            // non-empty; in every other case the base implementation decides.
            if (!TextUtils.isEmpty(dinnerPreCashOrder.tableOrNumberPlate!!.name) && !TextUtils.isEmpty(
                    dinnerPreCashOrder.tableOrNumberPlate!!.value
                )
            ) {
                ticketBean.tableOrNumberPlate = dinnerPreCashOrder.tableOrNumberPlate
            } else {
                super.initTableNum()
            }
        } else {
            super.initTableNum()
        }
    }

    /**
     * Each buffet entry adds name, count, unit text and a comma. For example, entries "Adult" 2
     * and "Child" 1 give "Adult2<unit>,Child1<unit>", with the trailing comma dropped at the
     * substring call.
     */
    override fun initPeopleDetail() {
        val order = mPRTOriginData.mOrder as PRTDinnerPreCashOrder
        val tradeBuffetPeople = order.tradeBuffetPeople
        if (tradeBuffetPeople != null) {
            val sb = StringBuilder()
            for (people in tradeBuffetPeople) {
                sb.append(people.carteNormsName)
                sb.append(people.peopleCount)
                sb.append(getString(R.string.print_people_detail_company))
                sb.append(",")
            }
            // Guards the substring call so that an empty list leaves peopleDetail unset instead of
            // cutting at index -1.
            if (sb.isNotEmpty()) {
                ticketBean.peopleDetail = sb.substring(0, sb.length - 1)
            }
        }
    }

    override fun initMemberName() {
        val order = mPRTOriginData.mOrder as PRTDinnerPreCashOrder
        val customerList = order.customerList
        if (customerList != null) {
            val sb = java.lang.StringBuilder()
            for (customer in customerList) {
                val customerType = customer.customerType
                // Only customer types 2, 3 and -1 contribute their name and masked phone. All
                // matches are concatenated with no separator, and memberName is reassigned on each
                // pass, so it ends up holding the full accumulated text.
                if (customerType == 2 || customerType == 3 || customerType == (-1)) {
                    sb.append(customer.customerName)
                    sb.append(PRTUtil.hidePhoneNum(customer.customerPhone))
                }
                if (sb.isNotEmpty()) {
                    ticketBean.memberName = sb.toString()
                }

            }

        }
    }

    override fun initBean() {
        ticketBean = PRTDinnerPreCashTicketBean()
        var order = mPRTOriginData.mOrder as PRTDinnerPreCashOrder
        // From here on, the hooks that use dinnerPreCashOrder read this returned object rather
        // than mPRTOriginData.mOrder.
        dinnerPreCashOrder =
            PRTJsonUtil.deepCopyObject(order, PRTDinnerPreCashOrder::class.java)
    }

    override fun setOtherData() {
        ticketBean.refundSerialNumber = dinnerPreCashOrder.refundSerialNumber
        ticketBean.paymentCode = (dinnerPreCashOrder.initPaymentCode())
        val cancelProductList =
            dinnerPreCashOrder.initCancelProductList()
        if (cancelProductList != null) {
            ticketBean.cancelCategories = cancelProductList
        }
        val additionPrivilegeBeans =
            dinnerPreCashOrder.initAdditionPrivilegeBean()
        if (additionPrivilegeBeans.isNotEmpty()) {
            ticketBean.additions = additionPrivilegeBeans
        }
        ticketBean.exciseTaxBeans = (dinnerPreCashOrder.initExciseTaxBean())
        // Computes shouldPayAmount minus discountAmount when a settlement with shouldPayAmount
        // exists, otherwise null, which becomes zero below. For example, 100 and 15 give 85.
        val subtract =
            (if (dinnerPreCashOrder.settlement != null && dinnerPreCashOrder.settlement!!.shouldPayAmount != null) dinnerPreCashOrder.settlement!!.shouldPayAmount.subtract(
                if (dinnerPreCashOrder.settlement !=
                    null
                ) dinnerPreCashOrder.settlement!!.discountAmount else null
            ) else null)
        ticketBean.discountCountBean = (initDiscountStatistics(
            dinnerPreCashOrder.products, subtract ?: BigDecimal.ZERO
        ))
        ticketBean.totalInfo = (dinnerPreCashOrder.initSettlementDetail())
        // When AA split info exists, the settlement totals are extended with the split count and
        // the per-share amount.
        if (dinnerPreCashOrder.aaSplitPayInfo != null) {
            ticketBean.totalInfo.aaSplitPayCount = dinnerPreCashOrder.aaSplitPayInfo!!.aaSplitPayCount
            ticketBean.totalInfo.aaSplitShouldPay = dinnerPreCashOrder.aaSplitPayInfo!!.shouldPay
        }
        val privilegeTypeBeanList =
            dinnerPreCashOrder.initPrivilegeTypeBeanList()
        if (privilegeTypeBeanList.isNotEmpty()) {
            ticketBean.privilegeList = privilegeTypeBeanList
        }
        // The shop's GST number is copied only when it is present, so a null value keeps the
        // bean's existing field.
        val gstNo = PrintConfigManager.getInstance().shopInfo.GSTNo
        if (gstNo != null) {
            ticketBean.GSTNo = gstNo
        }
        val middleCategories = ticketBean.middleCategories
        val singleAndMutablePrivilege =
            middleCategories?.let { initSingleAndMutablePrivilege(it) }
        // Privileges derived from middleCategories are appended to the privilege list, or become
        // the list when none was set. A tip row follows only when at least one was added.
        if (singleAndMutablePrivilege != null && singleAndMutablePrivilege.size > 0) {
            if (ticketBean.privilegeList == null) {
                ticketBean.privilegeList = singleAndMutablePrivilege
            } else {
                ticketBean.privilegeList
                    .addAll(singleAndMutablePrivilege)
            }

            // 在优惠信息后添加一个说明
            val prtPrivilegeTypeBean = PRTPrivilegeTypeBean()
            // The tip row has an empty type name and amount, so only the tip text carries content
            // after the privileges.
            prtPrivilegeTypeBean.privilegeTypeName = ("")
            val prtPrivilegeBeans: MutableList<PRTPrivilegeBean> = ArrayList()
            val prtPrivilegeBean = PRTPrivilegeBean()
            prtPrivilegeBean.privilegeAmount = ("")
            prtPrivilegeBean.privilegeName = (getString(R.string.print_privilege_tips))
            prtPrivilegeBeans.add(prtPrivilegeBean)
            prtPrivilegeTypeBean.privilegeBeanList = (prtPrivilegeBeans)
            ticketBean.privilegeList.add(prtPrivilegeTypeBean)
        }
        if (dinnerPreCashOrder.products != null) {
            for (product in dinnerPreCashOrder.products) {
                // Any single product marked as not charged a service charge turns the dish-mark
                // explanation on. Nothing in this loop turns it off again.
                if (product.appendProperty != null && product.appendProperty.isNotChargeServiceCharge) {
                    ticketBean.isShowDishMarkExplain = true
                }
            }
        }
        // Adds the sum of product-level privilege amounts back onto the goods total.
        ticketBean.goodsTotalPrice = (ticketBean.goodsTotalPrice.add(singlePrivilegeAmount()))

        //设置评价单二维码地址
        ticketBean.evaluateCodeUrl = (dinnerPreCashOrder.evaluateCodeValue)
    }

    /**
     * Sums privilegeAmount over every non-null privilege of every product, returning zero when
     * products is null and skipping products with no privilege list. For example, privileges 3 and
     * 2.5 give 5.5.
     */
    private fun singlePrivilegeAmount(): BigDecimal {
        var amount = BigDecimal.ZERO
        for (product in dinnerPreCashOrder.products ?: return amount) {
            for (privilegeBean in product.privileges ?: continue) {
                if (privilegeBean != null) {
                    amount = amount.add(privilegeBean.privilegeAmount)
                }
            }
        }
        return amount
    }

    override fun getTicketName(): String {
        val sb = StringBuilder()
        var tradeType = this.mPRTOriginData.mOrder.orderInfo.tradeType
        sb.append(getString(R.string.print_foreground_dinner_pre_cash))
        // Trade type 3 appends the split-order suffix and 4 appends the repeat suffix; any other
        // type keeps the base title.
        if (tradeType == 3) {
            sb.append(getString(R.string.print_chai_dan))
        } else if (tradeType == 4) {
            sb.append(getString(R.string.print_repeat))
        }

        // The AA suffix is formatted with this share's number and the total share count, and is
        // appended only when both are present.
        if (dinnerPreCashOrder.aaSplitPayInfo?.aaSplitPayCount != null &&
            dinnerPreCashOrder.aaSplitPayInfo?.thisAASplitNum != null
        ) {
            sb.append(
                PRTUtil.getString(
                    R.string.print_dinner_aa_split_pay,
                    dinnerPreCashOrder.aaSplitPayInfo?.thisAASplitNum,
                    dinnerPreCashOrder.aaSplitPayInfo?.aaSplitPayCount
                )
            )
        }
        return sb.toString()
    }
}
