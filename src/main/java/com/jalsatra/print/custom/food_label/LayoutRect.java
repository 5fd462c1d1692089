/*
 * Pairs a rectangle's original vertical span with the span it gets after relayout, so callers can
 * measure growth and downward shift. The constructor fills only the edges, the origin span and
 * canGiveHeight. layoutTop, layoutBottom, realOverY and munisHeight start at 0 and must be set
 * before the height checks mean anything. equals and hashCode cover all nine fields, so a rect
 * must not change while it is a hash key.
 */
package com.jalsatra.print.custom.food_label;

import java.util.Objects;

class LayoutRect {
    public int left;// 矩形的左边界。
    // 排版的矩形的起始高度
    public int layoutTop;
    public int right;// 矩形的右边界。
    // 排版矩形的底部高度
    public int layoutBottom;
    public int originTop;// 矩形原始的起始高度
    public int originBottom;// 矩形原始的结束高度
    public int canGiveHeight;// 矩形可供layout排版可以融洽的高度（只有表格的情况下使用）
    public int realOverY;// 专用于表格，纪录重新排版后原始最低点下移的高度
    public int munisHeight;// 专用于表格，不使用表格剩余高度的情况下，纪录可减小的高度值。

    public LayoutRect(int left, int top, int right, int bottom, int canGiveHeight) {
        this.left = left;
        this.originTop = top;
        this.right = right;
        this.originBottom = bottom;
        this.canGiveHeight = canGiveHeight;
    }

    // 矩形重新排版之后，需要增高的高度
    public int overSizeHeight() {
        // Example: origin 10..30 (20 tall) and layout 15..45 (30 tall) give 10; a negative result
        // means it shrank.
        return ((layoutBottom - layoutTop) - (originBottom - originTop));
    }

    // 是否下移
    public boolean isMoveDownY() {
        // Compares bottoms only, so a rect that keeps its height but starts lower still counts as
        // moved down.
        return (layoutBottom - originBottom) > 0;
    }

    // 是否需要增高
    public boolean isOverHeight() {
        return overSizeHeight() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LayoutRect that = (LayoutRect) o;
        return left == that.left &&
                layoutTop == that.layoutTop &&
                right == that.right &&
                layoutBottom == that.layoutBottom &&
                originTop == that.originTop &&
                originBottom == that.originBottom &&
                canGiveHeight == that.canGiveHeight &&
                realOverY == that.realOverY &&
                munisHeight == that.munisHeight;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, layoutTop, right, layoutBottom, originTop, originBottom, canGiveHeight, realOverY,
                munisHeight);
    }
}
