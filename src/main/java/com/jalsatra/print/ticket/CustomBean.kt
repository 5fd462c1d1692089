/*
 * Pairs one template with its printer device; the full template and printer lists are optional and
 * set afterwards.
 */
package com.jalsatra.print.ticket

import com.jalsatra.print.bean.config.PRTPrintDevice

open class CustomBean(
        // 当前模板
        val template: Template?,
        // 当前模板对应的打印机
        val printerDevice: PRTPrintDevice
) {
    // 传递打印的所有模板
    var templates: List<Template>? = null
    // 所有的打印机
    var printerDeviceList: List<PRTPrintDevice>? = null
}
