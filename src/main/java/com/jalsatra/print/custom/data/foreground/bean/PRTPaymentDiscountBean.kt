/*
 * Carries one discount coupon's name, currency symbol and amount, and formats them for printing.
 * Only the amount getter does any work: it adds the symbol in front when a symbol is set and the
 * amount is non-zero.
 */
package com.jalsatra.print.custom.data.foreground.bean

import android.text.TextUtils
import com.jalsatra.print.custom.data.PRTBaseBean
import com.jalsatra.print.util.PRTUtil
import java.math.BigDecimal

/**
 * 优惠点券实体
 */
class PRTPaymentDiscountBean : PRTBaseBean() {

    /**
     * 优惠点券名称
     */
    var payDiscountName: String? = null

    /**
     * 币种符号
     */
    var currencySymbol: String? = null

    /**
     * 优惠点券金额
     */
    var payDiscountAmount: BigDecimal? = null

    fun getPayDiscountNameText(): String? {
        return payDiscountName
    }

    fun getPayDiscountAmountText(): String {
        // Overwrites the stored amount with its absolute value, so a stored -5 becomes 5 for this
        // call and for every later read of the field.
        payDiscountAmount = payDiscountAmount?.abs()
        return if (!TextUtils.isEmpty(currencySymbol) && payDiscountAmount != null && BigDecimal.ZERO.compareTo(payDiscountAmount) != 0) {
            PRTUtil.formatCurrencySymbol(currencySymbol) + " " + PRTUtil.dealValueVisible(payDiscountAmount)
        } else {
            PRTUtil.dealValueVisible(payDiscountAmount)
        }
    }

}
