package com.jalsatra.print.ticket

/**
 * @Title: RowType
 * @Package com.jalsatra.print.ticket
 * @Description: 逐行row处理的类型枚举类
 */
enum class RowType {
    TYPE_TEXT,
    TYPE_LINE,
    TYPE_BLANK,
    TYPE_QRCODE,
    TYPE_BARCODE,
    TYPE_LOGO

    //分类线
    ,TYPE_CATEGORY_LINE

    ,TYPE_ROW
}
