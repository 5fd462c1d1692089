/*
 * Holds the totals block of a printed ticket: the caller fills the nullable BigDecimal amounts,
 * and read-only properties turn them into display text through PRTUtil or load fixed label strings
 * from resources. Every getter is recomputed on each read, so the text always follows the current
 * field values. The fields must be set before the text properties are read for a print.
 */
package com.jalsatra.print.custom.data.foreground.bean

import com.jalsatra.print.R
import com.jalsatra.print.custom.data.PRTBaseBean
import com.jalsatra.print.util.PRTUtil
import java.math.BigDecimal

/**
 * Every field is mutable and starts as null, so each text getter must cope with unset amounts.
 */
class PRTTotalInfoBean : PRTBaseBean() {
    /**
     * 菜品原始金额
     */
    var dishOriginalAmount: BigDecimal? = null

    /**
     * 整单原始金额
     */
    var amount: BigDecimal? = null

    /**
     * 享受优惠
     */
    var privilegeAmount: BigDecimal? = null

    /**
     * 加单，换单，修改单差额
     */
    var additionAmount: BigDecimal? = null

    /**
     * 预付金额
     */
    var preAmount: BigDecimal? = null

    /**
     * 预付款项名称
     */
    var prePayName: String? = null

    /**
     * 源订单押金
     */
    var originalDeposit: BigDecimal? = null

    /**
     * 原订单退押金
     */
    var refundDeposit: BigDecimal? = null

    /**
     * 金额抹零
     */
    var roundingAmount: BigDecimal? = null

    /**
     * 消费税金额，多个税款为叠加后的结果
     */
    var exciseTaxAmount: BigDecimal? = null

    /**
     * AA多人实付时，AA人数
     */
    var aaSplitPayCount: Int? = null

    /**
     * AA多人实收时， 每人实付金额
     */
    var aaSplitShouldPay: BigDecimal? = null

    /**
     * This is the only amount that goes through dealValueZero2Dot, so changing that helper affects
     * this line alone.
     */
    val dishOriginalAmountText: String
        get() = PRTUtil.dealValueZero2Dot(dishOriginalAmount)

    val privilegeAmountText: String
        get() = PRTUtil.dealValueVisible(privilegeAmount)

    val additionAmountText: String
        get() = PRTUtil.dealValueVisible(additionAmount)

    val roundingAmountText: String
        get() = PRTUtil.dealValueVisible(roundingAmount)

    /**
     * This uses formatAmount rather than dealValueVisible, like the excise total below.
     */
    val amountText: String
        get() = PRTUtil.formatAmount(amount)

    /**
     * This reads the same amount field as amountText, so the two properties always return
     * identical text.
     */
    val realAmountText: String
        get() = PRTUtil.formatAmount(amount)

    val originalDepositText: String
        get() = PRTUtil.dealValueVisible(originalDeposit)

    val refundDepositText: String
        get() = PRTUtil.dealValueVisible(refundDeposit)

    /**
     * compareTo ignores scale, so both 0 and 0.00 give an empty string, where equals would treat
     * 0.00 as nonzero; for example, 5.00 is passed on to dealValueVisible.
     */
    val prePayCostText: String
        get() = if (preAmount == null || preAmount!!.compareTo(BigDecimal.ZERO) == 0) {
            ""
        } else PRTUtil.dealValueVisible(preAmount)

    /**
     * A null name becomes an empty string, so the template never receives null.
     */
    val prePayNameText: String
        get() = if (prePayName != null) {
            prePayName!!
        } else ""

    /**
     *
     * 厂商定制的文案
     */
    val goodsCostPriceTotalText
        get() = PRTUtil.getString(R.string.print_goods_cost_price_total)

    /**
     *
     * 厂商定制的文案
     */
    val privilegeTotalText: String
        get() = PRTUtil.getString(R.string.print_all_discount)

    /**
     *
     * 厂商定制的文案
     */
    val extraChargeTotalText
        get() = PRTUtil.getString(R.string.print_extra_charge_total_text)

    /**
     * 抹零
     */
    val roundText
        get() = PRTUtil.getString(R.string.print_round_text)

    /**
     * 应收
     */
    val payAmountText
        get() = PRTUtil.getString(R.string.print_should_pay_text)

    /**
     * 厂商定制的文案
     */
    val originalSingleOriginalDepositText
        get() = PRTUtil.getString(R.string.print_original_single_deposit)

    /**
     * 厂商定制的文案
     */
    val originalSingleRetreatedDepositText
        get() = PRTUtil.getString(R.string.print_original_single_refund_deposit)

    /**
     * 厂商定制的文案
     */
    val originalSinglePrivilegeTotalText
        get() = PRTUtil.getString(R.string.print_original_single_privilege_total_text)

    /**
     * 厂商定制的文案
     */
    val originalSingleGoodsPriceTotalText
        get() = PRTUtil.getString(R.string.print_original_single_goods_price_total_text)

    /**
     * 厂商定制的文案
     */
    val originalSingleExtraChargeTotalText
        get() = PRTUtil.getString(R.string.print_original_single_extra_charge_total_text)

    /**
     * 厂商定制的文案
     */
    val originalSingleRoundText
        get() = PRTUtil.getString(R.string.print_original_single_round_text)

    /**
     * 厂商定制的文案
     */
    val originalSinglePayAmountText
        get() = PRTUtil.getString(R.string.print_original_single_payAmount_text)

    /**
     * 厂商定制的文案
     */
    val exciseAmountTotalText
        get() = PRTUtil.getString(R.string.excise_amount_hint)

    /**
     * This is the value paired with the exciseAmountTotalText label above.
     */
    val exciseAmountTotalAmountText: String
        get() = PRTUtil.formatAmount(exciseTaxAmount)
}
