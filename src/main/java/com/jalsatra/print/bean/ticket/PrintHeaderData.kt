/*
 * Holds a ticket's header fields as non-null strings, people count included.
 */
package com.jalsatra.print.bean.ticket

data class PrintHeaderData(
    val tables: String,
    val serialNum: String,
    val orderNum: String,
    val peopleCount: String
)
