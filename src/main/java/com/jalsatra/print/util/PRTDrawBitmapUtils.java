/*
 * Draws receipt content onto a bitmap through one shared static Canvas that is 576 pixels wide.
 * init must run first with the target bitmap: it wraps the bitmap in the canvas, paints it white
 * and creates the shared paints once, and every draw method then writes to that canvas. Each draw
 * method takes the top Y of its row and returns the Y just below what it drew, so callers chain
 * the results to stack rows down the page. drawPRTCells splits the width among cells by weight and
 * wraps each cell's text inside its own column.
 */
package com.jalsatra.print.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;

import java.util.List;

public class PRTDrawBitmapUtils {
    public static final int PAGE_WIDTH = 576;
    public static final int PAGE_DEFAULT_HEIGHT = 1000;
    /**
     * Shared target of every draw method; it stays null until init runs, so drawing before init
     * throws NullPointerException.
     */
    public static Canvas canvas;
    public static TextPaint minFont;
    public static TextPaint maxFont;
    public static TextPaint widthFont;
    public static TextPaint heightFont;
    public static Paint bitmapPaint;

    /**
     * Each paint is built only while its field is still null, so later init calls reuse the same
     * paint objects, including any changes callers made to them.
     */
    private static void initPaint() {
        if (minFont == null) {
            minFont = new TextPaint();
            minFont.setColor(Color.BLACK);
            minFont.setAntiAlias(true); //抗锯齿
            minFont.setFilterBitmap(true);  //对位图进行滤波处理
            minFont.setTextSize(24);
        }

        if (maxFont == null) {
            maxFont = new TextPaint();
            maxFont.setColor(Color.BLACK);
            maxFont.setAntiAlias(true); //抗锯齿
            maxFont.setFilterBitmap(true);  //对位图进行滤波处理
            maxFont.setTextSize(24 * 2);
        }

        if (widthFont == null) {
            widthFont = new TextPaint();
            widthFont.setColor(Color.BLACK);
            widthFont.setAntiAlias(true); //抗锯齿
            widthFont.setFilterBitmap(true);  //对位图进行滤波处理
            widthFont.setTextSize(24);
            // Double-width style: glyphs keep the 24 px height of minFont but are stretched
            // horizontally by 2.
            widthFont.setTextScaleX(2);
        }

        if (heightFont == null) {
            heightFont = new TextPaint();
            heightFont.setColor(Color.BLACK);
            heightFont.setAntiAlias(true); //抗锯齿
            heightFont.setFilterBitmap(true);  //对位图进行滤波处理
            heightFont.setTextSize(48);
            // Double-height style: 48 px glyphs squeezed to half width, so they are about as wide
            // as minFont but twice as tall.
            heightFont.setTextScaleX(0.5f);
        }

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
    }

    public static void init(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        // Opaque white fill, so areas no method draws on come out blank.
        canvas.drawColor(0xFFFFFFFF);
        initPaint();
    }

    /**
     * 非固定宽度 - 居中
     *
     * @param str
     * @param startX
     * @param startY
     * @param endX
     * @return
     */
    private static int drawAlineCenterText(String str, int startX, int startY, int endX, TextPaint textPaint) {
        float textX = startX;
        float textY = startY;
        // Translating to the cell corner lets the layout draw at its own origin, and restore
        // undoes it so later calls keep page coordinates. The layout wraps text to the cell width
        // |endX - startX|, and the result is startY plus the wrapped block's height.
        canvas.save();
        canvas.translate(textX, textY);
        StaticLayout sl = new StaticLayout(str, textPaint, Math.abs(endX - startX), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        sl.draw(canvas);
        canvas.restore();
        return sl.getHeight() + (int) textY;
    }

    /**
     * 非固定宽度 - 左对齐
     *
     * @param str
     * @param startX
     * @param startY
     * @param endX
     * @return
     */
    private static int drawAlineLeftText(String str, int startX, int startY, int endX, TextPaint textPaint) {
        float textX = startX;
        float textY = startY;
        canvas.save();
        canvas.translate(textX, textY);
        // Same steps as the centered variant, with text aligned to the cell's left edge.
        StaticLayout sl = new StaticLayout(str, textPaint, Math.abs(endX - startX), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        sl.draw(canvas);
        canvas.restore();
        return sl.getHeight() + (int) textY;
    }

    /**
     * 非固定宽度 - 右对齐
     *
     * @param str
     * @param startX
     * @param startY
     * @param endX
     * @return
     */
    private static int drawAlineRightText(String str, int startX, int startY, int endX, TextPaint textPaint) {
        float textX = startX;
        float textY = startY;
        canvas.save();
        canvas.translate(textX, textY);
        // Same steps as the centered variant, with text aligned to the cell's right edge.
        StaticLayout sl = new StaticLayout(str, textPaint, Math.abs(endX - startX), Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, true);
        sl.draw(canvas);
        canvas.restore();
        return sl.getHeight() + (int) textY;
    }

    /**
     * 画全满的线
     *
     * @param startY
     * @param textPaint
     * @return
     */
    public static int drawFullLine(int startY, TextPaint textPaint) {
        //获得Paint 已经测量文字时所使用的度量值
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        String line = new String("-");
        // Only whole dashes are counted, so the line can stop short of the right edge: if a dash
        // measured 7 px, 576 / 7 = 82.3 gives 82 dashes.
        int allNum = (int) (PAGE_WIDTH / textPaint.measureText(line));
        StringBuilder sbLine = new StringBuilder();

        for (int i = 0; i < allNum; i++) {
            sbLine.append(line);
        }

        //参数是基线的位置
        canvas.drawText(sbLine.toString(), 0, (int) (startY - fontMetrics.top), textPaint);
        //获得文字的高度
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // The row advances by the full line height bottom - top, truncated to int, whatever the
        // dash count.
        int newY = startY + textHeight;
        return newY;
    }

    /**
     * 画线
     *
     * @param startX
     * @param startY
     * @param endX
     * @param textPaint
     * @return
     */
    private static int drawLine(int startX, int startY, int endX, TextPaint textPaint) {
        // A reversed range draws nothing and returns startY unchanged; equal ends draw zero dashes
        // but still advance by one line height.
        if (endX < startX) {
            return startY;
        }
        //获得Paint 已经测量文字时所使用的度量值
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        String line = new String("-");
        int allNum = (int) ((endX - startX) / textPaint.measureText(line));
        StringBuilder sbLine = new StringBuilder();

        for (int i = 0; i < allNum; i++) {
            sbLine.append(line);
        }

        //参数是基线的位置
        canvas.drawText(sbLine.toString(), startX, (int) (startY - fontMetrics.top), textPaint);
        //获得文字的高度
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        int newY = startY + textHeight;
        return newY;
    }

    /**
     * 画线 加中间文字
     *
     * @param textValue
     * @param startY
     * @param textPaint
     * @return
     */
    public static int drawLineAddMiddleText(String textValue, int startY, TextPaint textPaint) {
        //获得Paint 已经测量文字时所使用的度量值
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        //获得文字的宽度
        float textWidth = textPaint.measureText(textValue);

        //居中
        int startX = (int) ((PAGE_WIDTH - textWidth) / 2);
        // startX centers the text, e.g. a 100 px label gives (576 - 100) / 2 = 238. When it fits,
        // dashes fill 0 to startX and the text's right end to the page edge; the drawLine results
        // are ignored because the row height is computed once below. Text as wide as the page or
        // wider is drawn from x = 0 with no dashes.
        if (textWidth < PAGE_WIDTH) {
            drawLine(0, startY, startX, textPaint);
            //参数是基线的位置
            canvas.drawText(textValue, startX, (int) (startY - fontMetrics.top), textPaint);
            drawLine((int) (startX + textWidth), startY, PAGE_WIDTH, textPaint);
        } else {
            //参数是基线的位置
            canvas.drawText(textValue, 0, (int) (startY - fontMetrics.top), textPaint);
        }
        //获得文字的高度
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        int newY = startY + textHeight;
        return newY;
    }

    /**
     * Centers with integer division, adds 20 px above before drawing and 20 px below in the
     * result: startY 100 and height 50 draw at 120 and return 190. A bitmap wider than 576 px gets
     * a negative x.
     */
    public static int drawBitmapAlineCenter(Bitmap bitmap, int startY, Paint textPaint) {
        //水平居中，上下各留20的间距
        canvas.drawBitmap(bitmap, (PAGE_WIDTH - bitmap.getWidth()) / 2, startY += 20, textPaint);

        return startY + bitmap.getHeight() + 20;
    }

    /**
     * An empty list leaves startY unchanged. Weights must sum to a nonzero value, since each
     * cell's edges divide by totalWeight.
     */
    public static int drawPRTCells(List<PRTFixedWidthLineItem> cellList, int startY) {
        if (PRTUtil.isNotEmpty(cellList)) {
            // endY keeps the lowest bottom among the cells, so the next row starts below the
            // tallest wrapped cell; startX holds the running weight sum, not pixels.
            int endY = 0;
            int startX = 0;
            int totalWeight = 0;
            //算出总权重
            for (PRTFixedWidthLineItem prtFixedWidthLineItem : cellList) {
                totalWeight += prtFixedWidthLineItem.getWeight();
            }
            for (PRTFixedWidthLineItem item : cellList) {
                // Font codes other than 0, 17, 1 and 16 fall back to minFont.
                TextPaint textPaint = null;

                // 0:普通 17:大字 1:倍高 16:倍宽
                if (item.getValueFont() == 0) {
                    textPaint = minFont;
                } else if (item.getValueFont() == 17) {
                    textPaint = maxFont;
                } else if (item.getValueFont() == 1) {
                    textPaint = heightFont;
                } else if (item.getValueFont() == 16) {
                    textPaint = widthFont;
                }
                if (textPaint == null) {
                    textPaint = minFont;
                }

                // 1:居中 0:左对齐 2:右对齐
                int endYTemp = 0;
                // Edges scale the running weight sum, multiplying before dividing: weights 1, 2, 1
                // give columns 0-144, 144-432 and 432-576. An item whose align code is not 1, 0 or
                // 2 is skipped without adding its weight to startX, so later cells shift left into
                // its space while totalWeight still counts it.
                if (item.getAlign() == 1) {
                    endYTemp = drawAlineCenterText(item.getValueContent(), startX * PAGE_WIDTH / totalWeight, startY, (startX + item.getWeight()) * PAGE_WIDTH / totalWeight, textPaint);
                    startX += item.getWeight();
                    if (endY < endYTemp) {
                        endY = endYTemp;
                    }
                } else if (item.getAlign() == 0) {
                    endYTemp = drawAlineLeftText(item.getValueContent(), startX * PAGE_WIDTH / totalWeight, startY, (startX + item.getWeight()) * PAGE_WIDTH / totalWeight, textPaint);
                    startX += item.getWeight();
                    if (endY < endYTemp) {
                        endY = endYTemp;
                    }
                } else if (item.getAlign() == 2) {
                    endYTemp = drawAlineRightText(item.getValueContent(), startX * PAGE_WIDTH / totalWeight, startY, (startX + item.getWeight()) * PAGE_WIDTH / totalWeight, textPaint);
                    startX += item.getWeight();
                    if (endY < endYTemp) {
                        endY = endYTemp;
                    }
                }
            }
            // If no item had a known alignment, endY is still 0 and the method returns 0.
            startY = endY;
        }
        return startY;
    }
}
