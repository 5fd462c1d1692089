/*
 * Holds shared constants: a default scale of two decimals, valid and invalid flag values, and two
 * fixed privilege ids.
 */
package com.jalsatra.sdk.privilegeshare.calculator.constant;

public class Constants {

    /**
     * 计算的数字默认保留2位小数
     */
    public static int COMMON_SCALE = 2;

    public static int INVALID = 2;
    public static int VALID = 1;

    public static Long EXEMPT_TRADE_PRIVILEGE_ID = -2000L;
    public static Long HALF_UP_TRADE_PRIVILEGE_ID = -1000L;
}
