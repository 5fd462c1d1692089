/*
 * Holds a ticket's footer fields, with both times given as preformatted strings.
 */
package com.jalsatra.print.bean.ticket

data class PrintFooterData(
    val waiter: String,
    val operator: String,
    val openOrderTime: String,
    val printTime: String
)
