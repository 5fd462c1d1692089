/*
 * Holds one placed piece of label content, either text or a bitmap, with its position, width,
 * three heights, scale factors and alignments. Each constructor sets type to "text" or "image"
 * according to whether it receives a String or a Bitmap. Code reading a bean can therefore branch
 * on type to know whether content or bitmap is filled. The fields are package-private or public
 * and mutable, so layout code can adjust them after construction.
 */
package com.jalsatra.print.custom.food_label;

import android.graphics.Bitmap;

class ContentBean {
    /**
     * Set only by the text constructors; stays null for images.
     */
    String content;
    String type;
    /**
     * Set only by the image constructors; stays null for text.
     */
    Bitmap bitmap;
    int top;
    int left;
    int width;
    int defineHeight;//用户定义的高度
    int wantHeight;//真实需要的高度
    int canGiveHeight;//单元格可以给的高度
    public int scaleX;//n * 字号放大
    public int scaleY;//n * 字号放大
    public byte align;//水平方向对齐方式
    public byte alignV;//垂直方向对齐方式

    public ContentBean(String content, int top, int left, int width, int defineHeight, int wantHeight,
                       int canGiveHeight, int scaleX, int scaleY, byte align, byte alignV) {
        this.content = content;
        this.type = "text";
        this.top = top;
        this.left = left;
        this.width = width;
        this.defineHeight = defineHeight;
        this.wantHeight = wantHeight;
        this.canGiveHeight = canGiveHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.align = align;
        this.alignV = alignV;
    }

    /**
     * Text variant without canGiveHeight, which keeps its default of 0 until assigned.
     */
    public ContentBean(String content, int top, int left, int width, int defineHeight, int wantHeight,
                       int scaleX, int scaleY, byte align, byte alignV) {
        this.content = content;
        this.type = "text";
        this.top = top;
        this.left = left;
        this.width = width;
        this.defineHeight = defineHeight;
        this.wantHeight = wantHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.align = align;
        this.alignV = alignV;
    }

    /**
     * Image variant taking all three heights, in the same parameter order as the full text
     * constructor.
     */
    public ContentBean(Bitmap bitmap, int top, int left, int width, int defineHeight, int wantHeight, int canGiveHeight,
                       int scaleX, int scaleY, byte align, byte alignV) {
        this.bitmap = bitmap;
        this.type = "image";
        this.top = top;
        this.left = left;
        this.width = width;
        this.defineHeight = defineHeight;
        this.wantHeight = wantHeight;
        this.canGiveHeight = canGiveHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.align = align;
        this.alignV = alignV;
    }

    /**
     * Takes scaleY before scaleX, unlike the other constructors, and leaves wantHeight and
     * canGiveHeight at 0.
     */
    public ContentBean(Bitmap bitmap, int top, int left, int width, int defineHeight, int scaleY, int scaleX, byte align, byte alignV) {
        this.type = "image";
        this.bitmap = bitmap;
        this.top = top;
        this.left = left;
        this.width = width;
        this.defineHeight = defineHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.align = align;
        this.alignV = alignV;
    }
}
