/*
 * Carries the figures for a handover ticket: start and end time, user, cash box amount, and nested
 * groups for credit, booking deductions, store sending, per-pay-mode rows and totals. Only the two
 * times are mutable, and payModes and totalBean default to null.
 */
package com.jalsatra.print.bean.ticket

import java.io.Serializable
import java.math.BigDecimal

class PRTHandoverBean2(
    var handoverStartTime: Long?,
    var handoverEndTime: Long?,
    val handoverUserName: String?,
    val cashBoxAmount: BigDecimal,
    val credit: CountAndAmount?,
    val bookingDeduct: CountAndAmount?,
    val storeSend: StoreSend?,
    val payModes: List<PayMode>? = null,
    val totalBean: Total? = null,
) {

    /**
     * The isZero extension treats a null amount as zero, but a null count is not zero.
     */
    data class CountAndAmount(
        val count: Int?,
        val amount: BigDecimal?,
    ) : Serializable

    class PayMode(
        val payModeName: String?,
        val payCount: Int?,
        val refundCount: Int?,
        val cashBoxAmount: BigDecimal,
        val saleAmount: BigDecimal?,
        val bizActivityAmount: BigDecimal?,
        val creditAmount: BigDecimal?,
        val bookingAmount: BigDecimal?,
        val balanceAmount: BigDecimal?,
        val subTotalAmount: BigDecimal?,
        val diffAmount: BigDecimal?,
    ) : Serializable

    data class StoreSend(
        val storePayCount: Int?,
        val storeAmount: BigDecimal?,
        val storeSendAmount: BigDecimal?,
    ) : Serializable

    /**
     * Not Serializable, unlike the other nested classes.
     */
    data class Total(
        val totalReceiveAmount: BigDecimal,
        val totalHandoverDiff: BigDecimal,
        val totalPayCount: Int,
        val totalRefundCount: Int,
    )
}
