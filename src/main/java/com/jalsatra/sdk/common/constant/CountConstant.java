/*
 * Holds the default and maximum decimal scales for amount arithmetic.
 */
package com.jalsatra.sdk.common.constant;

public class CountConstant {
    /**
     * 默认计算精度
     */
    public static final int AMOUNT_DEFAULT_SALE = 5;
    /**
     *最大计算精度
     */
    public static final int AMOUNT_MAX_SALE = 16;
}
