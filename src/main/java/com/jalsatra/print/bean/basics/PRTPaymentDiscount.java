/*
 * Plain holder of a discount type code, an amount and a currency symbol.
 */
package com.jalsatra.print.bean.basics;

import java.math.BigDecimal;

public class PRTPaymentDiscount {
    public Integer discountType;
    public BigDecimal mout;
    public String currencySymbol;

}
