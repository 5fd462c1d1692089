/*
 * Describes one settlement method by name, amount, currency symbol and discount list, and formats
 * the amount for printing through PRTUtil.
 */
package com.jalsatra.print.custom.data.foreground.bean

import android.text.TextUtils
import com.jalsatra.print.custom.data.PRTBaseBean
import com.jalsatra.print.util.PRTUtil
import java.math.BigDecimal

/**
 * 结算方式详情
 */
class PRTPaymentBean : PRTBaseBean() {
    var name: String? = null
    var amount: BigDecimal? = null
    var currencySymbol: String? = null
    var payDiscountList: List<PRTPaymentDiscountBean>? = null

    val nameText
        get() = name

    /**
     * 格式化后string
     */
    val amountText: String
        get() {
            // The symbol is prefixed only when it is non-empty and the amount is strictly
            // positive; zero, negative or null amounts go through dealValueVisible alone.
            if (!TextUtils.isEmpty(currencySymbol) && amount != null && BigDecimal.ZERO.compareTo(amount!!) < 0) {
                return PRTUtil.formatCurrencySymbol(currencySymbol) + " " + PRTUtil.dealValueVisible(amount)
            }
            return PRTUtil.dealValueVisible(amount)
        }

    /**
     * Returns a new ArrayList copy and throws NullPointerException when payDiscountList is null.
     */
    fun getPayDiscountList_2(): ArrayList<PRTPaymentDiscountBean> = ArrayList(payDiscountList!!)
}
