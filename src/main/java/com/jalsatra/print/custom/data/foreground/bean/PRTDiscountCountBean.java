/*
 * Carries the counts of items inside and outside discounts and formats both for printing through
 * the amount formatter, not the quantity one.
 */
package com.jalsatra.print.custom.data.foreground.bean;

import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;

/**
 * Description 优惠信息
 */
public class PRTDiscountCountBean extends PRTBaseBean {
    //参与优惠商品个数
    public BigDecimal joinDiscountCount;
    //不参与优惠商品个数
    public BigDecimal unJoinDiscountCount;

    public String getJoinDiscountCountText() {
        return PRTUtil.formatAmount(joinDiscountCount);
    }

    public String getUnJoinDiscountCountText() {
        return PRTUtil.formatAmount(unJoinDiscountCount);
    }
}
