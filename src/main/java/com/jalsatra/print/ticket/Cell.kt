/*
 * Holds a cell's percent, text and style; visible starts true and can change.
 */
package com.jalsatra.print.ticket

data class Cell(val percent: Int, val text: String, val style: Style) {
    var visible = true
}
