/*
 * Turns a PRTCustomLabelBean into TSPL label commands and sends them to a label printer driver.
 * doPrint puts a header of page and printer settings first, then one drawing command per cell in
 * the bean's cell order, then a footer with the print count. The whole list goes to the driver in
 * one call. Text cells use a fixed font and escaped content. Barcode bar widths come from the bean
 * itself, so every barcode on the label shares them.
 */
package com.jalsatra.print.ticket

import android.text.TextUtils
import com.jalsatra.print.bean.ticket.PRTCustomLabelBean
import com.jalsatra.print.constant.LabelTypeEnum
import com.jalsatra.print.custom.bean.label.PRTLabelCell
import com.jalsatra.print.driver.GP_Base_Driver
import com.jalsatra.print.driver.GP_Label_driver

class CustomLabelTicket(private val customLabel: PRTCustomLabelBean)
    : AbstractTicket() {

    /**
     * The driver must be a GP_Label_driver; a null or different driver makes the cast throw before
     * anything is sent. The return value is always empty.
     */
    override fun doPrint(driver: GP_Base_Driver?): String {
        val cmd = arrayListOf<String>()

        // Order matters: settings come before the drawing commands, and the PRINT command must
        // come after every cell.
        cmd.addAll(printLabelHead())

        customLabel.cells.forEach { cell ->
            cmd.add(printRow(cell))
        }

        cmd.addAll(printLabelFoot())

        (driver as GP_Label_driver).print(cmd)
        return ""
    }

    /**
     * 标签头部指令
     */
    private fun printLabelHead(): MutableList<String> {
        val cmd = mutableListOf<String>()
        cmd.add("SPEED 4.0")
        cmd.add("SIZE ${customLabel.labelDevice.formatPageWidth()} mm, ${customLabel.labelDevice.formatPageHeight()} mm")
        cmd.add("GAP ${customLabel.labelDevice.formatGap()} mm, 0 mm")
        cmd.add("CLS")
        cmd.add("DIRECTION ${customLabel.labelDevice.formatDirection()}")
        // A density of -1 means no DENSITY command is sent.
        if (customLabel.labelDevice.formatDensity() != -1) {
            cmd.add("DENSITY ${customLabel.labelDevice.formatDensity()}")
        }
        cmd.add("REFERENCE 0,0")
        // Only direction 1 gets SHIFT 0; every other direction gets SHIFT 15.
        if (customLabel.labelDevice.formatDirection() == 1) {
            cmd.add("SHIFT 0")
        } else {
            cmd.add("SHIFT 15")
        }
        return cmd
    }

    private fun printRow(cell: PRTLabelCell): String {
        // This when is an expression and so must cover every LabelTypeEnum value; adding a
        // constant to the enum needs a branch here.
        return when (cell.labelType) {
            LabelTypeEnum.TYPE_TEXT -> printTextCell(cell)
            LabelTypeEnum.TYPE_BARCODE -> printBarCell(cell)
        }
    }

    /**
     * 打印文本
     * TEXT x,y,”font”,rotation,x-multiplication,y-multiplication,”content”
     */
    private fun printTextCell(cell: PRTLabelCell): String {
        // Content passes through escapeTsplText before being wrapped in quotes; position, rotation
        // and scale come straight from the cell.
        val builder = StringBuffer()
        builder.append("TEXT")
                .append(" ")
                .append(cell.xPoint)
                .append(",")
                .append(cell.yPoint)
                .append(",")
                .append("\"TSS24.BF2\"")
                .append(",")
                .append(cell.rotation)
                .append(",")
                .append(cell.xScale)
                .append(",")
                .append(cell.yScale)
                .append(",")
                .append("\"${GP_Label_driver.escapeTsplText(cell.text)}\"")
        return builder.toString()
    }

    /**
     * 打印条形码：
     * 1-CODE128：
     *   BARCODE x, y, ”128”, height, human_readable, rotation, narrow, width, [alignment,] ”content”
     *   BARCODE x, y, ”128M”, height, human_readable, rotation, narrow, width, [alignment,] ”content”
     *   BARCODE  230,95,"128",50,1,0,2,2,"1234567899876541"
     */
    private fun printBarCell(cell: PRTLabelCell): String {
        val builder = StringBuffer()
        builder.append("BARCODE")
            .append(" ")
            .append(cell.xPoint)
            .append(",")
            .append(cell.yPoint)
            .append(",")
            .append("\"128\"")
            .append(",")
            .append(cell.barHeight)
            .append(",")
            .append(cell.humanReadable())
            .append(",")
            .append(cell.rotation)

        // Both values must be non-empty to be used. If only one is set, for example narrow "3" and
        // width empty, both fall back to ",2,2".
        if (!TextUtils.isEmpty(customLabel.narrow) && !TextUtils.isEmpty(customLabel.width)) {
            builder.append(",")
                .append(customLabel.narrow)
                .append(",")
                .append(customLabel.width)
        } else {
            builder.append(",")
                .append("2")        // 细条宽度
                .append(",")
                .append("2")        // 粗条宽度
        }
        // Unlike text cells, the barcode content is quoted without escaping.
        builder.append(",")
            .append("\"${cell.text}\"")

        return builder.toString()
    }

    /**
     * 标签尾部指令
     */
    private fun printLabelFoot(): MutableList<String> {
        val cmd = mutableListOf<String>()
        // A count of 3 gives "PRINT 3,1".
        cmd.add("PRINT ${formatCount()},1")
        cmd.add("EOP")

        return cmd
    }

    /**
     * Clamps the requested count to 1..10: 0 or -2 gives 1, 25 gives 10, and 4 stays 4.
     */
    private fun formatCount(): Int {
        return when {
            customLabel.count < 1 -> {
                1
            }
            customLabel.count > 10 -> {
                10
            }
            else -> {
                customLabel.count
            }
        }
    }

    override fun getClassType(): Int {
        return 1
    }

    override fun getTicketName(): String {
        return "自定义标签票据"
    }

    override fun isNeedSaveInDB(): Boolean {
        return true
    }
}
