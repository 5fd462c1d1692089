/*
 * Keeps the loopback printer address and the order-kind codes, 0 for the merchant's own orders and
 * negative for the rest. The codes are not final, so they cannot serve as switch case labels.
 */
package com.jalsatra.print.constant;

public class PRTConstant {
    /**
     * 打印机ip 回环地址
     */
    public final static String LOOP_BACK_ADDRESS = "127.0.0.1";

    /**
     * 商户自己的点餐
     */
    public static int S_ORDER_NORMAL = 0;

    /**
     * 第三方
     */
    public static int S_ORDER_THIRD = -1;

    /**
     * 备餐订单，如须保证菜品在第三方订单前面添加子订单标签
     */
    public static int S_ORDER_CHILD = -2;

    /**
     * 西饼 订单
     */
    public static int S_ORDER_WEST = -3;
}
