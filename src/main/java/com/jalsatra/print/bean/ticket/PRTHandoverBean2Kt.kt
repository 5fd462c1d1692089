/*
 * Zero checks for handover figures, where a null receiver counts as zero. A group is zero only
 * when its count is exactly 0 and its amounts are null or zero.
 */
@file:JvmName("PRTHandoverBean2Kt")

package com.jalsatra.print.bean.ticket

import java.math.BigDecimal

/** Kotlin 常用的工具方法 */

fun PRTHandoverBean2.CountAndAmount?.isZero(): Boolean {
    return this?.run { count == 0 && amount.isPRTZero() } ?: true
}

fun PRTHandoverBean2.StoreSend?.isZero(): Boolean {
    return this?.run {
        storeAmount.isPRTZero() && storeSendAmount.isPRTZero() && storePayCount == 0
    } ?: true
}

fun BigDecimal?.isPRTZero(): Boolean {
    // compareTo ignores scale, so 0.00 counts as zero where equals would not.
    return this == null || this.compareTo(BigDecimal.ZERO) == 0
}
