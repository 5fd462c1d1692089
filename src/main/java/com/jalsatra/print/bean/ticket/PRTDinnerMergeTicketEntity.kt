/*
 * Pairs a dinner merge order with the operator type as one immutable value.
 */
package com.jalsatra.print.bean.ticket

data class PRTDinnerMergeTicketEntity(
    val dinnerMergeOrder: PRTDinnerMergeOrder,
    val operatorType: OperatorType
)
