package com.jalsatra.print.ticket

/**
 * @Title: Template
 * @Package com.jalsatra.print.ticket
 * @Description: 将每一行转化成行实体，收集所有行实体，形成model部分的最终生成的数据
 */
data class Template(val rows: List<Row>) {
    /**
     * @Description 生成到小票的文本描述的附加数据
     */
    var templateExtra: TemplateExtra? = null
}
