/*
 * Holds a tax body name, a rate kept as text and an amount; both strings start empty and the
 * amount starts null.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

//消费税
public class ExciseTax extends AbsPRTBaseBean<ExciseTax> {
    //消费税主体
    public String taxName = "";

    //消费税
    public String taxRate = "";

    public BigDecimal exciseTaxAmout;


    @Override
    public boolean isSame(ExciseTax newExciseTax) {
        return true;
    }
}
