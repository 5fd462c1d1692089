package com.jalsatra.print.constant;

/**
 * 标签类型
 */
public enum LabelTypeEnum {
    /**
     * 文本
     */
    TYPE_TEXT,
    /**
     * 条码
     */
    TYPE_BARCODE
}
