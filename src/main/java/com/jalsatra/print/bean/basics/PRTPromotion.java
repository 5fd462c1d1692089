/*
 * Holds a promotion's amount and source code. isSame returns true for any pair, so all promotions
 * count as the same.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTPromotion extends AbsPRTBaseBean<PRTPromotion> {
    public BigDecimal amount;
    public Integer    source;
    
    @Override
    public boolean isSame(PRTPromotion o) {
        return true;
    }
}
