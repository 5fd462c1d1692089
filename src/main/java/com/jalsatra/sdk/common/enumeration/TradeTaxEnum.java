/*
 * Holds TradeTaxType, codes 1 to 3 in the same order as TradeSaleTaxEnum's TaxType, but a separate
 * type, so a value of one cannot be passed as the other.
 */
package com.jalsatra.sdk.common.enumeration;

/**
 * 订单税收明细的类型
 */
public class TradeTaxEnum {

    public enum TradeTaxType {

        TRADE_ITEM_TAX(1, "菜品税"),
        ADDITION_TAX(2, "附加费税"),
        TIP_TAX(3, "服务费税");

        private int code;

        private String name;

        TradeTaxType(int code, String name) {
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
