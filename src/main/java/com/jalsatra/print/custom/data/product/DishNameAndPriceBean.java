/*
 * Holds a dish's name, quantity, amount and unit price as plain public fields.
 */
package com.jalsatra.print.custom.data.product;

import java.math.BigDecimal;

public class DishNameAndPriceBean {
    public String name;
    public BigDecimal quantity;
    public BigDecimal amount;
    public BigDecimal price; //单价
}
