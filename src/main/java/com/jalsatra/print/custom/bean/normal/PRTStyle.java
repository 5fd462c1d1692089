/*
 * Converts a row's textual alignment and numeric font size into the byte codes the print code
 * uses. align and fontSize come from the constructor, while font is set directly and read by
 * isWite.
 */
package com.jalsatra.print.custom.bean.normal;

import android.text.TextUtils;

public class PRTStyle {
    public static final String ALINE_LEFT = "left";
    public static final String ALINE_CENTER = "center";
    public static final String ALINE_RIGHT = "right";
    private String align;
    private String verticalAlign;
    private Integer fontSize;

    public Integer font;


    public PRTStyle(String align, Integer fontSize) {
        this.align = align;
        this.fontSize = fontSize;
    }

    /**
     * An unset or unrecognised align gives 0, meaning left.
     */
    public byte getAlign() {
        return getAlign((byte) 0);
    }

    // 0：左对齐，1：居中，2：右对齐，其余返回传入值
    public byte getAlign(byte gravity) {
        // Matching is case-sensitive, so "Center" falls through to the passed value.
        if (TextUtils.equals(ALINE_LEFT, align))
            gravity = 0;
        else if (TextUtils.equals(ALINE_CENTER, align))
            gravity = 1;
        else if (TextUtils.equals(ALINE_RIGHT, align))
            gravity = 2;
        return gravity;
    }

    // 16：顶部，17：居中，18：底部，默认居中
    public byte getVerticalAlign(byte gravity) {
        // The passed gravity is overwritten in every branch, so unset or unknown values give 17
        // whatever the argument.
        if (TextUtils.equals("start", verticalAlign))
            gravity = 16;
        else if (TextUtils.equals("center", verticalAlign))
            gravity = 17;
        else if (TextUtils.equals("end", verticalAlign))
            gravity = 18;
        else
            gravity = 17;

        return gravity;
    }

    /**
     * 获取字号，获取不到自动设置为一倍
     */
    public byte getFontSize() {

        // Sizes 1 to 4 map to 0, 1, 16 and 17; null and any value outside 1 to 4, such as 5, give
        // 0.
        if (fontSize == null || fontSize == 1) {
            return 0;
        } else if (fontSize == 2) {
            return 1;
        } else if (fontSize == 3) {
            return 16;
        } else if (fontSize == 4) {
            return 17;
        }
        return 0;
    }


    public byte getConstantFontSize() {
        // Uses the same mapping as getFontSize.
        if (fontSize == null || fontSize == 1) {
            return 0;
        } else if (fontSize == 2) {
            return 1;
        } else if (fontSize == 3) {
            return 16;
        } else if (fontSize == 4) {
            return 17;
        }
        return 0;
    }

    public boolean isWite() {
        // True only when font is exactly 1; null gives false.
        return null != font && font == 1;
    }


}
