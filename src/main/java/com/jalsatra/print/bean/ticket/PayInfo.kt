/*
 * Holds the payment figures for a ticket as separately settable fields. Money values are
 * BigDecimal, the updated points value is a Long, and the currency symbol is a String kept apart
 * from the amounts.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.basics.PRTPayTimesCardItem
import com.jalsatra.print.bean.basics.PRTPayment
import com.jalsatra.print.bean.basics.PRTPaymentDiscount
import java.math.BigDecimal

/**
 * Every field starts as null, so readers must handle a missing amount or list. The card and
 * discount lists are mutable ArrayLists, while payInfoList is a read-only List.
 */
class PayInfo {
    // 实收现金
    var realCash: BigDecimal? = null
    // 总金额
    var amount: BigDecimal? = null
    // 抹零
    var quiteZero: BigDecimal? = null
    // 充次卡
    var payTimesCardList: ArrayList<PRTPayTimesCardItem>? = null
    // 快通卡
    var quickPassDiscount: BigDecimal? = null
    // 差异调整
    var changeAmount: BigDecimal? = null
    // 储值卡余额
    var storeCardRemain: BigDecimal? = null
    // 支付渠道优惠
    var paymentDiscountList: ArrayList<PRTPaymentDiscount>? = null
    // 储值卡原金额
    var storeCardBefore: BigDecimal? = null
    // 附加收费
    var extraAmount: BigDecimal? = null

    // 金额币种符号
    var currencySymbol: String? = null

    // 应收金额
    var memberPayment: BigDecimal? = null
    // 实收金额
    var realPayAmount: BigDecimal? = null
    // 更新的积分
    var integral: Long? = null
    // 客户实付金额
    var customerRealPayAmount: BigDecimal? = null

    // 收款渠道列表
    var payInfoList: List<PRTPayment>? = null
}
