/*
 * Groups dinner pre-checkout orders into one print request, shaped like the dinner cash ticket
 * entity.
 */
package com.jalsatra.print.bean.ticket.foreground

import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerPreCashOrder
import com.jalsatra.print.constant.TicketTypeEnum

import java.io.Serializable

/**
 * Serializing it also serializes the ticket type and each pre-order.
 */
data class PRTPreDinnerTicketEntity(val isReprint: Boolean, val ticketTypeEnum: TicketTypeEnum,
                                    var cashierIds: ArrayList<Long>?,
                                    val preOrderList: List<PRTDinnerPreCashOrder>,
                                    val isOwnBill: Boolean) : Serializable
