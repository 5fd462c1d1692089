/*
 * Pairs the dinner cash orders with a flag marking a reprint.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder

data class PRTRetailLagEntity(
    val isReprint: Boolean,
    val orderList: List<PRTDinnerCashOrder>,
)
