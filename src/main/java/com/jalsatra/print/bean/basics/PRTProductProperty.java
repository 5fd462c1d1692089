/*
 * Holds one product property (name, price, quantity, amount, type code, sort order) for printing.
 * Its isSame returns false for every pair, so no two properties ever count as the same.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTProductProperty extends AbsPRTBaseBean<PRTProductProperty> {
    public String       propertyName;
    public BigDecimal   amount;
    public BigDecimal   price;
    public BigDecimal   quantity;
    public Integer      propertyType;
    public Integer      sort;

    @Override
    public boolean isSame(PRTProductProperty o) {
        return false;
    }
}
