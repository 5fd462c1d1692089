package com.eldalin.onkioskqsr.customer.util

import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem
import java.math.BigDecimal

/**
 * 支付信息 一些涉及支付的信息，这里放一起（还有tradeInfo）
 */
class PaymentInfo {

    /**
     * 应收金额
     */
    var receivableAmount: BigDecimal? = null

    /**
     * 实收金额
     */
    var actualAmount: BigDecimal? = null

    /**
     * 免单金额
     */
    var exemptAmount: BigDecimal? = null

    /**
     * 支付uuid
     */
    var uuid: String? = null


    /**
     * 支付条目列表
     */
    var paymentItems: List<PaymentItem>? = null

    /**
     * 客户端创建时间
     */
    var clientCreateTime: Long? = null

    /**
     * 客户端更新时间
     */
    var clientUpdateTime: Long? = null


}
