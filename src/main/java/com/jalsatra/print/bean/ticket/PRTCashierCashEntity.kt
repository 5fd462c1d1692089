/*
 * Groups cashier cash orders with a reprint flag and optional ticket ids.
 */
package com.jalsatra.print.bean.ticket

data class PRTCashierCashEntity(
    val isReprint: Boolean,
    var cashierTicketIds: ArrayList<Long>?,
    val cashOrder: List<PRTCashierCashOrder>
)
