/*
 * Groups dinner cash orders into one print request with a single ticket type and reprint flag.
 */
package com.jalsatra.print.bean.ticket.foreground

import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder
import com.jalsatra.print.constant.TicketTypeEnum

import java.io.Serializable

/**
 * Only cashierIds is mutable and nullable.
 */
data class PRTDinnerTicketEntity(val isReprint: Boolean, val ticketTypeEnum: TicketTypeEnum,
                                 var cashierIds: ArrayList<Long>?,
                                 val orderList: List<PRTDinnerCashOrder>,
                                 val isOwnBill: Boolean) : Serializable
