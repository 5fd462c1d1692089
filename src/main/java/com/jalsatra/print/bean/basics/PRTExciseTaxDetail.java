/*
 * Holds an excise tax name with its levied and summed actual amounts; isSame returns false for any
 * argument, itself included.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTExciseTaxDetail extends AbsPRTBaseBean<PRTExciseTaxDetail>{

    public String exciseTaxName;//消费税名
    public BigDecimal taxAmount; //应征消费税额
    public BigDecimal amount;//消费税下属多个商品的实际税额汇总，说明最终消费税大于等于基础的
    @Override public boolean isSame(PRTExciseTaxDetail prtExciseTaxDetail) {
        return false;
    }
}
