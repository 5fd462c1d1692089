/*
 * Holds the shop name and ticket name that form a ticket's title.
 */
package com.jalsatra.print.bean.ticket

data class PrintTitleData(
    val shopName: String,
    val ticketName: String
)
