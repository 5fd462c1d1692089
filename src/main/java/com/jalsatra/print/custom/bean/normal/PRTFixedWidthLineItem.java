package com.jalsatra.print.custom.bean.normal;

/**
 * One column of a printed line: its text, alignment (0 left, 1 centre, 2 right), font size and
 * its weight in the line's width. The driver sets the measured width and the blanks before and
 * after the text when it lays the line out.
 */
public class PRTFixedWidthLineItem {

    private String valueContent;
    private byte align = 99; // not set: the template ticket takes the cell style's
    private byte valueFont;
    private int weight;
    private int actualWidth;
    private int beforeBlank;
    private int afterBlank;
    /** Printed inverse (white on black). */
    public boolean isWhite;

    public PRTFixedWidthLineItem() {
    }

    public PRTFixedWidthLineItem(String valueContent, byte align, byte valueFont, int weight) {
        this.valueContent = valueContent;
        this.align = align;
        this.valueFont = valueFont;
        this.weight = weight;
    }

    public String getValueContent() {
        return valueContent;
    }

    public void setValueContent(String valueContent) {
        this.valueContent = valueContent;
    }

    public byte getAlign() {
        return align;
    }

    public void setAlign(byte align) {
        this.align = align;
    }

    public byte getValueFont() {
        return valueFont;
    }

    public void setValueFont(byte valueFont) {
        this.valueFont = valueFont;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getActualWidth() {
        return actualWidth;
    }

    public void setActualWidth(int actualWidth) {
        this.actualWidth = actualWidth;
    }

    public int getBeforeBlank() {
        return beforeBlank;
    }

    public void setBeforeBlank(int beforeBlank) {
        this.beforeBlank = beforeBlank;
    }

    public int getAfterBlank() {
        return afterBlank;
    }

    public void setAfterBlank(int afterBlank) {
        this.afterBlank = afterBlank;
    }
}
