/*
 * Holds a row's text plus a value and a fill string, which defaults to a dash.
 */
package com.jalsatra.print.ticket

data class RowData(val text: String) {
    var value: String = ""
    var fill: String = "-"
}
