/*
 * Holds a sold member card's number and fee for printing; isSame returns true for any argument.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

/**
 * 会员卡出售信息
 */
public class PRTCardSale extends AbsPRTBaseBean<PRTCardSale> {

    public String cardNum;// 会员卡号
    public BigDecimal cardCost;// 会员卡费用


    @Override public boolean isSame(PRTCardSale card) {
        return true;
    }
}
