/*
 * Carries one consumption tax line for printing as public fields, with no checks on its amounts.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

/**
 * 消费税明细
 */
public class ConsumptionTaxDetail extends AbsPRTBaseBean<ConsumptionTaxDetail> {
    public String consumptionTaxName; //消费税名
    public BigDecimal consumptionTaxDutyAmount; //应征消费税额
    public BigDecimal consumptionTaxTotalAmount; //消费税下属多个商品的实际税额汇总，说明最终消费税大于等于基础的
    @Override
    public boolean isSame(ConsumptionTaxDetail consumptionTaxDetail) {
        // Any argument, even this object, gives false.
        return false;
    }
}
