/*
 * Top-level helpers that build the style, cell, row and row-data objects that make up a ticket
 * template. Text rows carry their content as a list of cells. Every other row type is built with a
 * null cell list; category, plain and styled rows then get a RowData attached after construction,
 * while line and blank rows get nothing more. Styles are fixed pairs of alignment and font-size
 * codes, plus an isWhite flag when built through createStyle.
 */
package com.jalsatra.print.templatefactory

import com.jalsatra.print.ticket.Cell
import com.jalsatra.print.ticket.Row
import com.jalsatra.print.ticket.RowData
import com.jalsatra.print.ticket.RowType
import com.jalsatra.print.ticket.Style

// 预定义样式：对齐方式(0 左, 1 中, 2 右) + 字号(0, 1, 16, 17)
val alignLeftFontSizeX1:Style = Style(0, 0)
val alignLeftFontSizeX2:Style = Style(0, 1)
val alignLeftFontSizeX3:Style = Style(0, 16)
val alignLeftFontSizeX4:Style = Style(0, 17)
val alignCenterFontSizeX1:Style = Style(1, 0)
val alignCenterFontSizeX2:Style = Style(1, 1)
val alignCenterFontSizeX3:Style = Style(1, 16)
val alignCenterFontSizeX4:Style = Style(1, 17)
val alignRightFontSizeX1:Style = Style(2, 0)
val alignRightFontSizeX2:Style = Style(2, 1)
val alignRightFontSizeX3:Style = Style(2, 16)
val alignRightFontSizeX4:Style = Style(2, 17)

/**
 * The Style constructor takes only alignment and size, so isWhite is set on the new instance
 * before it is returned.
 */
fun createStyle(align:Byte, fontSize:Byte, isWhite:Boolean)= Style(align, fontSize)
        .apply { this.isWhite = isWhite }
fun createCell(percent: Int, text: String, style: Style) = Cell(percent, text, style)

fun createRowTypeText(cellList: List<Cell>) = Row(cellList, RowType.TYPE_TEXT)
fun createRowTypeRow(rowData: RowData) = Row(null, RowType.TYPE_ROW).apply { this.rowData = rowData}
/**
 * Category rows always get the centered first-size style, whatever style the caller might want;
 * use createRow to choose another.
 */
fun createRowTypeCategory(rowData: RowData) = Row(null, RowType.TYPE_CATEGORY_LINE)
        .apply { this.rowData = rowData}
        .apply {  this.style = alignCenterFontSizeX1 }

/**
 * Builds a row of any type with both style and rowData set, with no cell list.
 */
fun createRow(rowData: RowData, rowType:RowType, style:Style)
        = Row(null, rowType)
        .apply {this.style = style}
        .apply {this.rowData = rowData}

/**
 * The style is applied after createRowTypeRow builds the row, so it replaces whatever style the
 * row had by default.
 */
fun createRowTypeRowWithStyle(rowData: RowData, style: Style)
        = createRowTypeRow(rowData).apply { this.style = style}
fun createLineRow() = Row(null, RowType.TYPE_LINE)
fun createBlankRow() = Row(null, RowType.TYPE_BLANK)

fun createRowData(text: String) = RowData(text)
fun createRowDataCategory(text: String, fill: String) = createRowData(text).apply { this.fill = fill}
/**
 * Returns a RowData, not a Row, with value set alongside the text.
 */
fun createRowQrCode(text: String, value: String)
        = createRowData(text).apply { this.value = value}

/**
 * Copies the varargs into a new mutable list in argument order; calling it with no cells gives an
 * empty list.
 */
fun generateListCell(vararg cells: Cell): List<Cell> {
    val cellList = mutableListOf<Cell>()
    cells.forEach { cell -> cellList.add(cell) }
    return cellList
}
