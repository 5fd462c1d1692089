/*
 * Serializable batch of dine-in customer orders with a reprint flag and optional ids.
 */
package com.jalsatra.print.bean.ticket

import java.io.Serializable

data class PRTDinnerCustomerTicketEntity(
    val isReprint: Boolean,
    val dinnerCustomerOrder: List<PRTDinnerCustomerOrder>,
    val idList: ArrayList<Long>?
) : Serializable
