/*
 * Holds AA split payment data: total shares, amount due and the shares in this payment; isSame
 * returns true for any argument.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTAASplitPayInfo extends AbsPRTBaseBean<PRTAASplitPayInfo> {

    public Integer aaSplitPayCount;//AA总份数
    public BigDecimal shouldPay;//应付金额
    public Integer thisAASplitNum;//本次份数
    @Override public boolean isSame(PRTAASplitPayInfo prtAASplitPayInfo) {
        return true;
    }
}
