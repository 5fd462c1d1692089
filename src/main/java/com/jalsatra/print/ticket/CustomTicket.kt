/*
 * Prints a custom ticket by walking the template's rows in order and sending each one, by its
 * type, to a helper that writes text, rules, codes or blank lines through the driver kept in
 * printDriver. doPrint stores the driver and calls getPageWidth before any row is printed. When a
 * row has no data or style, it falls back to empty text, align 0 and font size 0. TYPE_ROW is the
 * exception and defaults to align 1, and category lines default to a "-" fill.
 */
package com.jalsatra.print.ticket

import android.text.TextUtils
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem
import com.jalsatra.print.driver.GP_Base_Driver

class CustomTicket(private val template: Template) : AbstractTicket() {

    /**
     * Null until doPrint stores the driver. Every helper uses safe calls, so with a null driver
     * nothing is printed.
     */
    private var printDriver: GP_Base_Driver? = null

    /**
     * An explicitly set ticketName wins. Otherwise the name comes from the template extra, and the
     * fixed default label is used when the extra or its name is null.
     */
    override fun getTicketName(): String {
        return if (this.ticketName != null) {
            this.ticketName
        } else if (template.templateExtra == null) {
            "自定义票据"
        } else {
            template.templateExtra?.ticketName ?: "自定义票据"
        }
    }

    override fun getClassType(): Int = 1

    override fun isNeedSaveInDB(): Boolean = true

    /**
     * Always returns an empty string, whatever was printed.
     */
    override fun doPrint(driver: GP_Base_Driver?): String {
        this.printDriver = driver
        getPageWidth()

        for (i in template.rows.asSequence()) {
            printRow(i)
        }

        return ""
    }

    private fun printRow(row: Row) {
        when (row.type) {
            RowType.TYPE_TEXT -> printCell(row.cells)
            RowType.TYPE_LINE -> printLine()
            RowType.TYPE_LOGO -> printLog()
            RowType.TYPE_QRCODE -> printQR(
                row.rowData?.value ?: "",
                row.rowData?.text ?: "",
                row.style?.align ?: 0,
                row.style?.fontSize ?: 0
            )

            RowType.TYPE_BARCODE -> printBarCode(row.rowData?.text ?: "")
            RowType.TYPE_BLANK -> printBlank()
            RowType.TYPE_CATEGORY_LINE -> printCategory(
                row.rowData?.text ?: "",
                row.style?.align ?: 0,
                row.style?.fontSize ?: 0,
                row.rowData?.fill ?: "-"
            )

            RowType.TYPE_ROW -> printSingleRow(
                row.rowData?.text ?: "",
                row.style?.align ?: 1,
                row.style?.fontSize ?: 0
            )
        }
    }

    /**
     * The bar code is followed by its content as a centered caption at font size 0.
     */
    private fun printBarCode(barContent: String) {
        printDriver?.printBarCode(barContent, barCodeWidth, barCodeHeight)
        printDriver?.printlnCenterAlignLine(barContent, 0)
    }

    /**
     * Empty text prints nothing. Align values other than 0, 1 and 2 also print nothing, so a 3
     * silently drops the row.
     */
    private fun printSingleRow(text: String, align: Byte, fontSize: Byte) {
        if (!TextUtils.isEmpty(text)) {
            when (align) {
                0.toByte() ->
                    printDriver?.printlnLeftAlignLine(text, fontSize)

                1.toByte() ->
                    printDriver?.printlnCenterAlignLine(text, fontSize)

                2.toByte() ->
                    printDriver?.printlnRightAlignLine(text, fontSize)
            }
        }
    }

    /**
     * Only visible cells become items, each taking its percent share of pageWidth. A null list
     * prints nothing, but when every cell is hidden the filtered sequence is still non-null, so an
     * empty item line is still sent.
     */
    private fun printCell(cells: List<Cell>?) {
        var prtItemList: MutableList<PRTFixedWidthLineItem> = mutableListOf()

        cells?.asSequence()?.filter { it.visible }?.apply {
            for (i in this) {
                prtItemList.add(
                    PRTFixedWidthLineItem(
                        i.text, i.style.align
                        ,
                        i.style.fontSize, i.percent
                    )
                )
            }

            printDriver?.printlnFixedWidthItemLine(prtItemList, pageWidth)
        }
    }

    private fun printLine() {
        printDriver?.printlnFullRepeatLine("-", pageWidth)
    }

    /**
     * Empty text skips the whole line, including the fill.
     */
    private fun printCategory(value: String, align: Byte, fontSize: Byte, fill: String) {
        if (!TextUtils.isEmpty(value)) {
            printDriver?.printlnCenterAlignLineWithFill(
                value,
                fill, align, fontSize, pageWidth
            )
        }
    }

    private fun printQR(qrContext: String, textContext: String, align: Byte, fontSize: Byte) {
        printDriver?.printQrcode(qrContext, qrCodeWidth)
        // Unlike printCategory, the caption is sent even when empty, and it is laid out over
        // pageWidth.
        printDriver?.printlnCenterAlignLineWithFill(textContext, " ", align, fontSize, pageWidth)
    }

    private fun printBlank() {
        printDriver?.printlnBlankLine(1, pageWidth)
    }

    private fun printLog() {
    }
}
