/*
 * Plain value holder for one line of ticket output: its text, a byte alignment, a byte font size
 * and an int type code. All fields are public and mutable.
 */
package com.eldalin.onkioskqsr.print.ticket;

public class LineItem {
    public int type;//类型
    public String content;//内容
    public byte align;//对齐
    public byte font;//字体大小

    public LineItem(String content, byte align, byte font, int type) {
        this.content = content;
        this.align = align;
        this.font = font;
        this.type = type;

    }
}
