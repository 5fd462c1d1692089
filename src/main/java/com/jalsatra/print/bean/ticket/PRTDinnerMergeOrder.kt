/*
 * Adds table-merge ticket data to the base order: source tables, source and destination serial
 * numbers and the ticket type, all starting null.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.basics.PRTTable
import com.jalsatra.print.constant.TicketTypeEnum

class PRTDinnerMergeOrder:PRTBaseOrder() {
    // 原台位
    var sorceTableList: List<PRTTable>? = null
    // 原订单流水号
    var sourceSerialNumber: String? = null
    // 目标订单流水号
    var destSerialNumber: String? = null
    // 小票类型
    var ticketType: TicketTypeEnum? = null
}
