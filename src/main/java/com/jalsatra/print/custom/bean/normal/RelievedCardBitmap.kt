/*
 * Draws a fixed card into a white ARGB_8888 bitmap: a centred title, a four-row grid of a header
 * plus three role rows with a temperature unit mark, and a footer line. The static create wraps a
 * Config in an instance and calls the instance create. That method sizes the bitmap with
 * measureHeight and then runs the drawing steps. Both paints are shared and reconfigured by each
 * step, so the steps must run in the order create calls them.
 */
package com.jalsatra.print.custom.bean.normal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * 食品安心卡
 */
class RelievedCardBitmap private constructor(private val config: Config) {
    /**
     * Stroke paint for the table border and divider lines; drawOutGrid sets its style and width.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Text paint whose size changes per section; the centre alignment set in drawTitle stays in
     * force for all later text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val title = "食品安心卡"
    private val tableTitles = arrayOf("岗位", "姓名", "体温")
    private val raws = arrayOf("制作员", "打包员", "配送员")
    private val botText = "食品安全可追踪，配送安全可追踪，请您放心食用！"

    fun create(): Bitmap {
        val width = config.cardWidth
        val height = this.measureHeight()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        paint.color = config.primaryFontColor
        textPaint.color = config.primaryFontColor


        canvas.drawColor(Color.WHITE)

        // drawOutGrid only puts paint into stroke mode, so it must run before drawInnerGrid.
        // drawTitle also sets the centre alignment that the grid text depends on.
        drawOutGrid(canvas, bitmap.width, bitmap.height)
        drawTitle(canvas, bitmap.width, bitmap.height)
        drawInnerGrid(canvas, bitmap.width, bitmap.height)

        return bitmap
    }

    /**
     * 设置表格框线画笔
     */
    private fun drawOutGrid(cvs: Canvas, width: Int, height: Int) {
        paint.strokeWidth = config.gridLineWidth
        paint.style = Paint.Style.STROKE
    }

    private fun drawTitle(cvs: Canvas, width: Int, height: Int) {
        textPaint.textSize = config.titleFontSize
        textPaint.textAlign = Paint.Align.CENTER
        // The baseline is the padding plus half the text height plus getOffset, which centres the
        // glyphs in a band of padding, text height and padding.
        cvs.drawText(title, width / 2f
                , config.primaryPadding + this.getTextHeight(textPaint) / 2 + this.getOffset(textPaint)
                , textPaint)
    }

    /**
     * 画表格内线
     */
    private fun drawInnerGrid(cvs: Canvas, width: Int, height: Int) {
        // title TEXT
        textPaint.textSize = config.titleFontSize
        val titleHeight = config.primaryPadding * 2 + this.getTextHeight(textPaint)
        // other TEXT
        textPaint.textSize = config.primaryFontSize
        val fontHeight = config.primaryPadding * 2 + this.getTextHeight(textPaint)
        val gridHeight = fontHeight * 4


        val rectTop = titleHeight.toFloat()
        val rectLeft = 1f
        val rectRight = width - 1f
        val rectBottom = rectTop + gridHeight

        // With the default width of 560, each column is (559 - 1) / 3 = 186 px wide.
        val cellWidth = (rectRight - rectLeft) / 3
        val cellHeight = gridHeight.toFloat() / 4


        cvs.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint)


        var offset: Float = this.getOffset(textPaint)
        for ((index, title) in tableTitles.withIndex()) {
            cvs.drawText(title, rectLeft + cellWidth * (0.5f + index), rectTop + gridHeight / 4f / 2f + offset, textPaint)
            // For the last column this lands on rectRight and redraws the right border.
            val lineX = rectLeft + cellWidth * (1 + index)
            cvs.drawLine(lineX, rectTop, lineX, rectBottom, paint)
        }

        // rows start below the table title row
        for ((index, value) in raws.withIndex()) {
            cvs.drawText(value, rectLeft + cellWidth * 0.5f, rectTop + cellHeight * (1.5f + index) + offset, textPaint)

            // At 2.75 cell widths the unit mark sits in the right half of the third column; by
            // default x = 1 + 186 * 2.75 = 512.5.
            cvs.drawText("℃", rectLeft + cellWidth * 2.75f, rectTop + cellHeight * (1.5f + index) + offset, textPaint)

            // Each divider is drawn on its row's top edge; the bottom edge is the rectangle
            // border.
            val lineY = rectTop + cellHeight * (1 + index)
            cvs.drawLine(rectLeft, lineY, rectRight, lineY, paint)
        }

        // bottom text
        textPaint.textSize = config.primaryFontSmallSize
        cvs.drawText(
                botText
                , rectLeft + (textPaint.measureText(botText) / 2)
                , rectBottom + config.primaryPadding + this.getTextHeight(textPaint) / 2 + this.getOffset(textPaint)
                , textPaint)

    }

    /**
     * 计算卡片高度
     */
    private fun measureHeight(): Int {
        // title
        textPaint.textSize = config.titleFontSize
        val titleHeight = this.getTextHeight(this.textPaint) + config.primaryPadding * 2
        // table title + table context + bottom
        textPaint.textSize = config.primaryFontSize
        val itemHeight: Float = this.getTextHeight(textPaint) + config.primaryPadding * 2
        // bottom prompt text
        textPaint.textSize = config.primaryFontSmallSize
        val bottomHeight: Float = this.getTextHeight(textPaint) + config.primaryPadding * 2

        // Adds the title band, four table rows and a footer band, each the text height plus
        // padding on both sides; toInt truncates the fraction.
        return (titleHeight + itemHeight * 4 + bottomHeight).toInt()
    }

    private fun getTextHeight(target: Paint): Float {
        return target.fontMetrics.descent - target.fontMetrics.ascent
    }

    private fun getOffset(target: Paint): Float {
        // Returns the distance from the font box's vertical centre to its baseline, so adding it
        // to a band's midpoint gives a centred baseline.
        val fontHeight: Float = target.fontMetrics.bottom - target.fontMetrics.top
        return fontHeight / 2f - target.fontMetrics.bottom
    }

    /**
     * @param cardWidth            卡片宽度
     * @param titleFontSize        title字体大小
     * @param primaryFontSize      正文字体大小
     * @param primaryFontSmallSize 小号字体大小
     * @param primaryFontColor     正文字号颜色
     * @param primaryPadding       正文Padding
     * @param gridLineWidth        框线宽度
     */
    data class Config(var cardWidth: Int = 560
                      , var titleFontSize: Float = 42f
                      , var primaryFontSize: Float = 24f
                      , var primaryFontSmallSize: Float = 18f
                      , var primaryFontColor: Int = Color.BLACK
                      , var primaryPadding: Float = 20f /*default padding*/
                      , var gridLineWidth: Float = 2f)

    companion object {
        @JvmStatic
        fun create(config: Config = Config()): Bitmap {
            return RelievedCardBitmap(config).create()
        }
    }
}
