/*
 * Holds the RelateType enum, whose two constants pair code 1 or 2 with a display name; the outer
 * class only groups the enum.
 */
package com.jalsatra.sdk.common.enumeration;

/**
 * 优惠分摊明细关联的对象类型
 */
public class TradePrivilegeDetailEnum {

    public enum RelateType {

        TRADE_ITEM_PRIVILEGE(1, "菜品优惠"),
        ADDITION_PRIVILEGE(2, "附加费优惠");

        /**
         * code and name are set only by the constructor and have no setters.
         */
        private int code;

        private String name;

        RelateType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
