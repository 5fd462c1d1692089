package com.jalsatra.print.bean.ticket

import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.ticket.Template

import java.io.Serializable

/**
 * Description： 小票的 模板和 配置文件
 */
class CustomWithConfigBean(val template: Template, val type: TicketTypeEnum) : Serializable
