/*
 * Holds one SKU's id, name, price, quantity, amount and unit name; isSame returns false for any
 * argument, even itself.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTProductExtra extends AbsPRTBaseBean<PRTProductExtra> {
    public String skuUUID; // skuUUID
    public String skuName; // sku名称
    public BigDecimal price; // sku单价
    public BigDecimal quantity; // sku重量或体积
    /**
     * The amount is stored as given; nothing here computes price times quantity.
     */
    public BigDecimal amount; // sku总数量(=price*quantity)
    public String unitName; // 功能参数单位(规格名称)
    @Override
    public boolean isSame(PRTProductExtra newProductExtra) {
        return false;
    }
}
