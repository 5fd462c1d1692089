package com.jalsatra.print.ticket

/**
 * @Title: TemplateExtra
 * @Package com.jalsatra.print.ticket
 * @Description: 生成的小票模板的基本附加信息
 */
data class TemplateExtra(val orderNum: String,
                         val serialNum: String,
                         val ticketName: String)
