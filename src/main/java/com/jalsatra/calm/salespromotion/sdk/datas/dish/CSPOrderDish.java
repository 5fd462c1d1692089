/*
 * Immutable line item: set once in the constructor, read through getters, with the line amount
 * computed on demand.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.dish;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车中已点的商品：商品、数量、成交单价
 */
public class CSPOrderDish implements Serializable {

    private CSPDishShop dishShop;

    private BigDecimal totalQty; // 数量

    private BigDecimal actualPrice; // 成交单价

    public CSPOrderDish(CSPDishShop dishShop, BigDecimal totalQty, BigDecimal actualPrice) {
        this.dishShop = dishShop;
        this.totalQty = totalQty;
        this.actualPrice = actualPrice;
    }

    public CSPDishShop getDishShop() {
        return dishShop;
    }

    public BigDecimal getTotalQty() {
        return totalQty;
    }

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    /**
     * 成交金额 = 成交单价 × 数量
     */
    public BigDecimal getActualAmount() {
        // No rounding: 12.50 × 2 gives 25.00, and a weighed 0.500 of 12.50 gives 6.25000. A null
        // price or quantity throws.
        return actualPrice.multiply(totalQty);
    }

    public Long getBrandDishId() {
        // Needs a non-null dishShop.
        return dishShop.getBrandDishId();
    }
}
