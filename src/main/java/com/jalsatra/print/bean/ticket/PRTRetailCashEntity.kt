/*
 * Pairs the cash orders with a flag marking a reprint.
 */
package com.jalsatra.print.bean.ticket

data class PRTRetailCashEntity(
    val isReprint: Boolean,
    val cashOrder: List<PRTCashierCashOrder>,
)
