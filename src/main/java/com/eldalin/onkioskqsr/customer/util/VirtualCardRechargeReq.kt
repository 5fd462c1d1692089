package com.eldalin.onkioskqsr.customer.util

/**
 * 虚拟卡充值接口入参
 */
class VirtualCardRechargeReq {

    /**
     * 会员ID
     */
    var customerId: Long? = null

    /**
     * 是否发送消息
     */
    var isSend: Int? = null

    /**
     * 是否为线上支付
     */
    var onlinePay: Int? = null

    /**
     * 交易信息
     */
    var tradeInfo: RechargeTradeInfo? = null

    /**
     * 支付信息
     */
    var paymentRequest: PaymentInfo? = null
}
