package com.jalsatra.print.custom.bean.label;

import java.io.Serializable;

/**
 * 标签打印设备参数
 */

public class PRTLabelDevice implements Serializable {

    public String address; // 设备地址

    public String deviceName; // 设备名称

    public int pageWidth; //标签宽度

    public int pageHeight; //标签高度

    public int gap; // 标签间隙

    /**
     * Direction 打印方向
     * 0 默认
     * 1 旋转180度打印
     */
    public int direction = -1;

    /**
     * 打印浓度
     *
     * 0 薄
     * 5 中
     * 15 厚
     * -1 标签机默认
     */
    public int density = -1;

    /**
     * 容错机制，页面宽度
     */
    public int formatPageWidth() {
        // Zero or negative size falls back to 40 wide, and to 30 high in formatPageHeight.
        return pageWidth < 1 ? 40 : pageWidth;
    }

    /**
     * 容错机制，页面高度
     */
    public int formatPageHeight() {
        return pageHeight < 1 ? 30 : pageHeight;
    }

    /**
     * 容错机制，间隙
     */
    public int formatGap() {
        // A gap of 0 is kept; only negative values become 2.
        return gap < 0 ? 2 : gap;
    }

    /**
     * 容错机制，打印方向
     *
     * 0 正常
     * 1 上下颠倒
     */
    public int formatDirection() {
        // Only exactly 0 yields 0. Unset (-1) and any positive value both yield 1, the rotated
        // setting.
        return direction < 0 ? 1 : direction > 0 ? 1 : 0;
    }

    /**
     * 容错机制，打印浓度
     *
     * -1-15 浓度
     */
    public int formatDensity() {
        // Anything outside 0..15 becomes -1, meaning the printer's own default; 20 gives -1, 5
        // stays 5.
        return density < 0 ? -1 : density > 15 ? -1 : density;
    }

}
