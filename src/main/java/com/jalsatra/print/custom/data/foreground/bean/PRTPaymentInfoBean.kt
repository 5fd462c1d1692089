/*
 * Holds the money figures of one checkout, with their currency symbol and the list of individual
 * payments, and turns them into receipt text. Each amount getter reads one field and formats it
 * through PRTUtil using formatAmount, dealValueVisible or formatQuantity. The total, change and
 * cash getters also read the currency symbol. The remaining getters read no fields and return
 * fixed localized labels.
 */
package com.jalsatra.print.custom.data.foreground.bean

import com.jalsatra.print.R
import com.jalsatra.print.custom.bean.local.PRTMacaoPayBean
import com.jalsatra.print.custom.bean.local.PRTSRDDPayBean
import com.jalsatra.print.custom.data.PRTBaseBean
import com.jalsatra.print.util.PRTUtil
import java.math.BigDecimal

/**
 * 支付信息实体
 */
class PRTPaymentInfoBean : PRTBaseBean() {

    /**
     * 结账合计
     */
    var amount: BigDecimal? = null

    /**
     * 币种符号
     */
    var currencySymbol: String? = null

    /**
     * 抹零
     */
    var quiteZero: BigDecimal? = null

    /**
     * 实付金额
     */
    var realPayAmount: BigDecimal? = null

    /**
     * 多付、超收
     */
    var extraAmount: BigDecimal? = null

    /**
     * 找零
     */
    var changeAmount: BigDecimal? = null

    /**
     * 实收现金
     */
    var realCash: BigDecimal? = null

    /**
     * 储值消费前
     */
    var storeCardBefore: BigDecimal? = null

    /**
     * 储值消费后
     */
    var storeCardRemain: BigDecimal? = null

    /**
     * 快速卡扣金额
     */
    var quickPassDiscount: BigDecimal? = null

    /**
     * 支付列表信息
     */
    var paymentList: List<PRTPaymentBean>? = null

    /**
     * 客户端： 实际支付（currency=0的记录会员卡余额支付，currency!=0被称为超额支付）的金额，被四舍五入后-(四舍五入导致的实际结账变动值(+表示减少少收钱 -表示多收钱))后的值
     */
    var customerRealPayAmount: BigDecimal? = null

    /**
     * 会员支付金额
     */
    var memberPayment: BigDecimal? = null

    /**
     * 累计消费积分
     */
    var integralBalanceValue: BigDecimal? = null

    /**
     * 澳门通支付信息
     */
    var macaoPassPay: PRTMacaoPayBean? = null

    /**
     * SRDD支付信息
     */
    var SRDDPay: PRTSRDDPayBean? = null

    fun getQuickPassDiscountText(): String {
        return PRTUtil.dealValueVisible(quickPassDiscount)
    }

    fun getExtraAmountText(): String {
        return PRTUtil.dealValueVisible(extraAmount)
    }

    fun getAmountText(): String {
        // Unlike the change and cash getters, this always puts the symbol and a space before the
        // amount, with no check for zero or for a missing symbol.
        return PRTUtil.formatCurrencySymbol(currencySymbol) + " " + PRTUtil.formatAmount(amount)
    }

    /**
     * 该方法用于点菜单
     * 代表实际支付的总额
     */
    fun getRealPayAmountText(): String {
        // Returns the formatted amount alone, with no currency symbol.
        return PRTUtil.formatAmount(realPayAmount)
    }

    fun getQuiteZeroText(): String {
        return PRTUtil.dealValueVisible(quiteZero)
    }

    /**
     * This setter has a different name from the property, and it only replaces the list reference.
     */
    fun setPaymentVoList(paymentList: List<PRTPaymentBean>) {
        this.paymentList = paymentList
    }

    fun getChangeAmountText(): String {
        // The "0" check runs on the formatted string, so the symbol depends on what
        // dealValueVisible returns. For example, a change of 3 gives the symbol, a space and the
        // formatted 3, while a result of "0" is printed without the symbol.
        val changeAmountText = PRTUtil.dealValueVisible(changeAmount)
        return if (changeAmountText != "0") {
            PRTUtil.formatCurrencySymbol(currencySymbol) + " " + changeAmountText
        } else {
            changeAmountText
        }
    }

    fun getRealCashAmountText(): String {
        // Follows the same rule as the change text: the symbol is added only when the formatted
        // cash is not the string "0".
        val s = PRTUtil.dealValueVisible(realCash)
        return if (s != "0") {
            PRTUtil.formatCurrencySymbol(currencySymbol) + " " + s
        } else {
            s
        }
    }

    /**
     * 储值消费前
     */
    fun getStoreCardBeforeText(): String {
        // The formatted balance is filled into a localized template rather than joined on, so the
        // words around the number come from the resource.
        return PRTUtil.getInternationalizationText(R.string.print_store_amount_before_xaiaofei_text,
                PRTUtil.formatAmount(storeCardBefore))
    }

    /**
     * 储值消费后
     */
    fun getStoreCardRemainText(): String {
        return PRTUtil.getInternationalizationText(R.string.print_store_amount_xiaofei_text,
                PRTUtil.formatAmount(storeCardRemain))
    }

    /**
     * 累计消费积分
     */
    fun getIntegralBalanceValueText(): String {
        // A null value gives an empty string here and in the matching name getter below, so the
        // label and the value are blank together.
        return if (integralBalanceValue != null)
            PRTUtil.formatQuantity(integralBalanceValue)
        else
            ""
    }

    /**
     * 累计消费积分
     */
    fun getIntegralBalanceNameText(): String {
        return if (integralBalanceValue != null)
            PRTUtil.getString(R.string.print_integral_balance)
        else
            ""
    }

    fun geteRaseFractionText(): String {
        return PRTUtil.getString(R.string.print_exempt_text)
    }

    fun getInExcessText(): String {
        return PRTUtil.getString(R.string.print_extra_amount)
    }

    fun getPayTotalText(): String {
        return PRTUtil.getString(R.string.print_booking_pay_total)
    }

    fun getChangesText(): String {
        return PRTUtil.getString(R.string.print_odd_change)
    }

    fun getCashCollectionText(): String {
        return PRTUtil.getString(R.string.print_real_cash)
    }

    fun getCardBalanceText(): String {
        return PRTUtil.getString(R.string.print_card_balance_text)
    }

    fun getActuallyPayAmountText(): String {
        return PRTUtil.getString(R.string.print_real_pay_text)
    }
}
