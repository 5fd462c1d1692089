/*
 * Wraps a list of label orders with a flag marking a reprint.
 */
package com.jalsatra.print.bean.ticket

import java.io.Serializable

data class PRTLabelOrderEntity(
    val orderList: List<PRTLabelOrder>,
    val isRePrint: Boolean,
) : Serializable
