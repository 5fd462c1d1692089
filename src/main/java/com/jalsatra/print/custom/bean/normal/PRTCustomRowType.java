/*
 * Names the string values that a row's type may carry, such as the TYPE_TEXT and TYPE_LINE rows
 * built by the local pay beans.
 */
package com.jalsatra.print.custom.bean.normal;

/**
 * TYPE_BARCODE and TYPE_BARCODE_CASE differ only in letter case, so both spellings are listed for
 * case-sensitive matching; the QR code type is the string "code".
 */
public class PRTCustomRowType {
    /**
     * 文本
     */
    public static final String TYPE_TEXT = "text";

    /**
     * 图像
     */
    public static final String TYPE_IMAGE = "image";

    /**
     * logo
     */
    public static final String TYPE_LOGO = "logo";

    /**
     * 条码
     */
    public static final String TYPE_BARCODE = "barcode";

    /**
     * 二维码
     */
    public static final String TYPE_QRCODE = "code";

    /**
     * 列表
     */
    public static final String TYPE_LIST = "list";

    /**
     * 空行
     */
    public static final String TYPE_BLANK = "blankLine";

    /**
     * 分割线
     */
    public static final String TYPE_LINE = "line";

    /**
     * 可见的分割线
     */
    public static final String TYPE_LINE_VISIBLE = "line_visible";

    /**
     * 条码（大小写不同的写法）
     */
    public static final String TYPE_BARCODE_CASE = "barCode";

    /**
     * 一行多列
     */
    public static final String TYPE_POS_CUSTOM = "posCustom";
}
