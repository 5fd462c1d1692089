/*
 * Bundles a ticket's title, header and footer with optional dish lines.
 */
package com.jalsatra.print.bean.ticket

data class PrintData(
    val printTitleData: PrintTitleData,
    val printHeaderData: PrintHeaderData,
    val printFooterData: PrintFooterData,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString.
     */
    var dishData: List<PRTDish>? = null // 菜品明细
}
