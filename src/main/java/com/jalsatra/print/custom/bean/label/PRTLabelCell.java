/*
 * Describes one positioned cell on a label, either text or barcode, as chosen by the constructor
 * that builds it; the getters clamp unset or out-of-range sizes before they are used.
 */
package com.jalsatra.print.custom.bean.label;

import com.jalsatra.print.constant.LabelTypeEnum;

import java.io.Serializable;

/**
 * 标签格栅
 */

public class PRTLabelCell implements Serializable {

    private LabelTypeEnum labelType; //当前格栅标签打印的类型

    public int xPoint; //格栅的x坐标点

    public int yPoint; //格栅的y坐标点

    public int rotation; //旋转角度
        /*
        文本专属字段
         */
    public String text;
    /**
     * 横向放大倍率（1~10）
     */
    private int xScale;
    /**
     * 纵向放大倍率（1~10）
     */
    private int yScale;

        /*
        条形码/二维码专属字段
         */
    private int barHeight;//条码高度

    private boolean textVisible; // 条码下方数字可见性

    public PRTLabelCell(int x, int y,
                        int xScale, int yScale, String text) {
        // Text cell with no rotation; barHeight and textVisible stay at 0 and false.
        this(x, y, xScale, yScale, 0, text);

    }

    public PRTLabelCell(int x, int y,
                        int xScale, int yScale, int rotation, String text) {
        this.xPoint = x;
        this.yPoint = y;
        this.labelType = LabelTypeEnum.TYPE_TEXT;
        this.text = text;
        this.xScale = xScale;
        this.yScale = yScale;
        this.rotation = rotation;
    }

    /**
     * The boolean fourth argument separates this barcode overload from the text one, which takes
     * an int yScale.
     */
    public PRTLabelCell(int xPoint, int yPoint, int barHeight, boolean textVisible, String text) {
        // Barcode cell with no rotation; the scales stay at 0, so getXScale and getYScale report
        // 1.
        this(xPoint, yPoint, barHeight, textVisible, 0, text);

    }

    public PRTLabelCell(int xPoint, int yPoint, int barHeight, boolean textVisible, int rotation, String text) {
        this.xPoint = xPoint;
        this.yPoint = yPoint;
        this.labelType = LabelTypeEnum.TYPE_BARCODE;
        this.text = text;
        this.textVisible = textVisible;
        this.barHeight = barHeight;
        this.rotation = rotation;
    }

    public LabelTypeEnum getLabelType() {
        // A null type is treated as text.
        return labelType == null ? LabelTypeEnum.TYPE_TEXT : labelType;
    }

    public int humanReadable() {
        // Numeric form of textVisible: true gives 1, false gives 0.
        return textVisible ? 1 : 0;
    }

    /**
     * 条形码BarHeight未设置（不大于0）时默认为5
     */
    public int getBarHeight() {
        // For example, a barHeight of 0 or -3 comes out as 5, while 8 stays 8.
        return barHeight <= 0 ? 5 : barHeight;
    }

    /**
     * Clamps to the range 1 to 10: 0 becomes 1, 12 becomes 10 and 4 stays 4; getYScale applies the
     * same rule.
     */
    public int getXScale() {
        if (xScale < 1) {
            return 1;
        } else if (xScale > 10) {
            return 10;
        } else {
            return xScale;
        }
    }

    public int getYScale() {
        if (yScale < 1) {
            return 1;
        } else if (yScale > 10) {
            return 10;
        } else {
            return yScale;
        }
    }
}
