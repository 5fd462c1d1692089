/*
 * Supplies the printable labels for a front-of-house receipt: each getter looks up its localized
 * string through PRTUtil when it is read, so nothing is cached and the labels follow the current
 * locale and shop settings. Three mutable fields hold the order's state: a list of middle
 * categories, which is only counted here, and two carry-bit rules. The rounding labels read those
 * rules at access time, so the rules must be assigned before the labels are read if the
 * rule-specific wording is to appear.
 */
package com.jalsatra.print.custom.data.foreground

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.constant.PRTCarryBitRule
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTUtil

/**
 * The class is open, and goodsCostPriceTotalText, privilegeTotalText and actuallyPayAmountText are
 * open too, so subclasses can replace those three labels while inheriting the rest.
 */
open class ForegroundTicketBean : PRTBaseTicketBean() {
    /**
     * A null value here is treated as an empty list by goodSourceSizeText.
     */
    var middleCategories: List<PRTMiddleCategoryBean>? = null //商品品类集合
    /**
     * When this rule is set, roundText uses its description in place of the generic rounding
     * label.
     */
    var prtCarryBitRule: PRTCarryBitRule? = null  //抹零规则
    /**
     * This rule feeds only originalSingleRoundText, which keeps the original order's rounding
     * wording separate from the current one.
     */
    var prtOriginCarryBitRule: PRTCarryBitRule? = null  //补单抹零规则

    /**
     * Although the name ends in Text, this is an Int count; three categories give 3, and a null
     * list gives 0.
     */
    val goodSourceSizeText: Int
        get() = middleCategories?.size ?: 0

    //折扣合计(参与统计)
    val joinDiscountStatisticsText
        get() = PRTUtil.getString(R.string.print_joinDiscountStatistics_text)

    //手动金额折扣(不参与统计)
    val notJoinDiscountByHandAmountText
        get() = PRTUtil.getString(R.string.print_notJoinDiscountByHandAmount_text)

    //手动金额折扣（参与统计）
    val joinDiscountByHandAmountText
        get() = PRTUtil.getString(R.string.print_joinDiscountByHandAmount_text)

    //菜品原价合计
    open val goodsCostPriceTotalText
        get() = PRTUtil.getString(R.string.print_goods_cost_price_total)

    //整单优惠
    open val privilegeTotalText: String
        get() = PRTUtil.getString(R.string.print_all_discount)

    //附加费合计
    val extraChargeTotalText
        get() = PRTUtil.getString(R.string.print_extra_charge_total_text)

    //抹零
    val roundText: String
        get() = if (prtCarryBitRule != null) {
            // The rule's own description replaces the resource string, so the label reflects the
            // configured rounding rule.
            prtCarryBitRule!!.getCarryBitRuleStr()
        } else PRTUtil.getString(R.string.print_round_text)

    //应付金额
    val payAmountText
        get() = if (TextUtils.isEmpty(
                PRTUtil.formatCurrencySymbol(
                    PrintConfigManager.getInstance().shopInfo.currencySymbol
                )
            )
        ) {
            // An empty formatted currency symbol prints the bare label, which avoids empty
            // parentheses.
            PRTUtil.getString(R.string.print_should_pay_text)
        } else {
            // Otherwise the formatted symbol is appended in parentheses, so a symbol ¥ gives the
            // label followed by "(¥)"; the shop's symbol is looked up and formatted again for this
            // branch.
            PRTUtil.getString(R.string.print_should_pay_text) + "(" + PRTUtil.formatCurrencySymbol(
                PrintConfigManager.getInstance().shopInfo.currencySymbol
            ) + ")"
        }

    //原单原押金
    val originalSingleOriginalDepositText
        get() = PRTUtil.getString(R.string.print_original_single_deposit)

    //原单应退押金
    val originalSingleRetreatedDepositText
        get() = PRTUtil.getString(R.string.print_original_single_refund_deposit)

    //原单整单优惠
    val originalSinglePrivilegeTotalText
        get() = PRTUtil.getString(R.string.print_original_single_privilege_total_text)

    //原单菜品原价合计
    val originalSingleGoodsPriceTotalText
        get() = PRTUtil.getString(R.string.print_original_single_goods_price_total_text)

    //原单附加费合计
    val originalSingleExtraChargeTotalText
        get() = PRTUtil.getString(R.string.print_original_single_extra_charge_total_text)

    //原单抹零金额
    val originalSingleRoundText: String
        get() {
            // The rounding text is chosen the same way as in roundText, but from the
            // original-order rule.
            val roundText = if (prtOriginCarryBitRule != null) {
                prtOriginCarryBitRule!!.getCarryBitRuleStr()
            } else PRTUtil.getString(R.string.print_round_text)
            // The chosen text is passed as a format argument, so the original-order template wraps
            // it instead of replacing it.
            return PRTUtil.getString(R.string.print_original_single_carry_bit_text, roundText)
        }

    //原单应付金额
    val originalSinglePayAmountText
        get() = PRTUtil.getString(R.string.print_original_single_payAmount_text)

    //尾数免除金额
    @get:JvmName("geteRaseFractionText")
    val eRaseFractionText
        get() = PRTUtil.getString(R.string.print_exempt_text)

    //多收金额
    val inExcessText
        get() = PRTUtil.getString(R.string.print_extra_amount)

    //预定总额
    val payTotalText
        get() = PRTUtil.getString(R.string.print_booking_pay_total)

    //找零
    val changesText
        get() = PRTUtil.getString(R.string.print_odd_change)

    //实收款
    val cashCollectionText
        get() = PRTUtil.getString(R.string.print_real_cash)

    //卡余额
    val cardBalanceText
        get() = PRTUtil.getString(R.string.print_card_balance_text)

    //实付
    open val actuallyPayAmountText: String
        get() = PRTUtil.getString(R.string.print_real_pay_text)

    //商品金额
    val reverseAccountRefundGoodsText: String
        get() = PRTUtil.getString(R.string.print_reverseAccountRefundGoods_text)

    //原因
    val reverseSettleAccountReasonText: String
        get() = PRTUtil.getString(R.string.print_reverseAccountReason_text)

    //金额
    val totalPriceText
        get() = PRTUtil.getString(R.string.print_amount_text)

    //尾数免除
    val eraseFractionText
        get() = PRTUtil.getString(R.string.print_exempt_text)

    //税额
    val taxAmountText: String
        get() = PRTUtil.getString(R.string.print_taxAmount_text)

    //消费税明细
    val consumptionTaxDetailText: String
        get() = PRTUtil.getString(R.string.print_consumptionTaxDetail_text)
}
