/*
 * Holds one consumption tax entry for a printed ticket and turns its name and two amounts into
 * display strings, with both amounts going through PRTUtil.formatAmount.
 */
package com.jalsatra.print.custom.data.foreground.bean;

import android.text.TextUtils;

import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;

/**
 * Description 消费税详情
 */
public class PRTConsumptionTaxDetailBean extends PRTBaseBean {
    //消费税名称
    public String consumptionTaxName;
    //消费税总金额
    public BigDecimal consumptionTaxTotalAmount;
    //消费税税额
    public BigDecimal consumptionTaxDutyAmount;

    /**
     * A null or empty name gives an empty string, so the printed line shows nothing instead of
     * null.
     */
    public String getConsumptionTaxDetailText() {
        return TextUtils.isEmpty(consumptionTaxName)
                ? "" : consumptionTaxName;
    }

    public String getConsumptionTaxTotalText() {
        return PRTUtil.formatAmount(consumptionTaxTotalAmount);
    }

    public String getConsumptionTaxDutyText() {
        return PRTUtil.formatAmount(consumptionTaxDutyAmount);
    }

    /**
     * Fixed at one and reads no field.
     */
    public String getConsumptionTaxListSizeText() {
        //当前消费税仅有一个
        return "1";
    }
}
