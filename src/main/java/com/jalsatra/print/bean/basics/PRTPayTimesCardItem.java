/*
 * Describes a times card used in payment: a name, a type code and a list of per-product entries,
 * each with a product name and a before and an after times value; both isSame methods return true.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;
import java.util.List;

public class PRTPayTimesCardItem extends AbsPRTBaseBean<PRTPayTimesCardItem> {
    public String cardName;//次卡名
    public Integer cardType;//次卡类型
    public List<PRTPayTimesCardProduct> payTimesCardProductList;//次卡明细

    @Override
    public boolean isSame(PRTPayTimesCardItem payTimesCardItem) {
        return true;
    }

    /**
     * Static nested class, so entries need no outer card instance.
     */
    public static class PRTPayTimesCardProduct extends AbsPRTBaseBean<PRTPayTimesCardItem>{
        public String productName;//次卡下单品名
        public BigDecimal productTimesBefore;//次卡下单品优惠剩余次数
        public BigDecimal productTimesAfter;//次卡下单品优惠剩余次数
        @Override public boolean isSame(PRTPayTimesCardItem payTimesCardItem) {
            return true;
        }
    }

}
