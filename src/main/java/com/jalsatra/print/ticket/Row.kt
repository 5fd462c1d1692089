/*
 * Holds one table row: nullable cells, a type, optional data and style.
 */
package com.jalsatra.print.ticket

/**
 * @param cells 单元格
 */
data class Row(
    val cells: List<Cell>?,
    val type: RowType
) {
    var rowData: RowData? = null

    /**
     * 行内样式
     */
    var style: Style? = null
}
