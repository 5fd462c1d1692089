/*
 * Provides BigDecimal helpers for rounding and for dropping trailing zeros when amounts are shown.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import java.math.BigDecimal;

/**
 * BigDecimal 运算辅助
 */
public class CSPMathDecimal {

    /**
     * 四舍五入到指定小数位
     */
    public static BigDecimal round(BigDecimal value, int scale) {
        // Half-up rounding: 2.345 at scale 2 gives 2.35 and -2.345 gives -2.35; a null value
        // throws NullPointerException.
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 去掉末尾零后的字符串（不带指数），如 10.50 得 "10.5"，100 得 "100"
     */
    public static String toTrimZeroString(BigDecimal value) {
        if (value == null) {
            return null;
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 去掉末尾零的BigDecimal，显示用
     */
    public static BigDecimal trimZero(BigDecimal value) {
        return CSPDecimal.valueOf(value);
    }
}
