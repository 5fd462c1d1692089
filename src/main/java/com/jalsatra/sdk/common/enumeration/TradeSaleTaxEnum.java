/*
 * Holds the TaxType enum, whose three constants carry codes 1 to 3 with one display name each; the
 * outer class has no members of its own.
 */
package com.jalsatra.sdk.common.enumeration;

/**
 * 销售税明细的类型
 */
public class TradeSaleTaxEnum {

    public enum TaxType {

        TRADE_ITEM_SALE_TAX(1, "菜品销售税"),
        ADDITION_SALE_TAX(2, "附加费销售税"),
        TIP_SALE_TAX(3, "服务费销售税");

        private int code;

        private String name;

        TaxType(int code, String name) {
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
