/*
 * A BigDecimal whose trailing zeros are stripped on construction and whose toString prints plain
 * notation. It is built only through valueOf, which maps null to null.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import java.math.BigDecimal;

/**
 * 去掉末尾零的BigDecimal，toString()返回不带指数的字符串<br>
 * exp:<br>
 * --valueOf(BigDecimal bigDecimal)：CSPDecimal.valueOf(0.10).toString() = "0.1"<br>
 */
public class CSPDecimal extends BigDecimal {

    private static final long serialVersionUID = 1L;

    private CSPDecimal(BigDecimal val) {
        super(CSPMathDecimal.toTrimZeroString(val));
    }

    @Override
    public String toString() {
        // toPlainString avoids the exponent form BigDecimal.toString can give, such as 1E+3.
        return toPlainString();
    }

    public static CSPDecimal valueOf(BigDecimal val) {
        if (val == null) {
            return null;
        }
        return new CSPDecimal(val);
    }
}
