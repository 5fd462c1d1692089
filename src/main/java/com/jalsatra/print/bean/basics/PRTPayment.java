/*
 * Groups a payment's amounts with its item list; clone gives the copy its own list of cloned
 * items.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PRTPayment extends AbsPRTBaseBean<PRTPayment> {

    public Integer paymentType; // 是否处于混合支付状态

    public BigDecimal receivableAmount; // 应收金额

    public BigDecimal liquidatedAmount; // 抹零金额

    public BigDecimal exemptAmount; // 免单金额

    public BigDecimal actualAmount; // 实收金额

    public List<PRTPaymentItem> paymentItems; // 数据

    @Override
    public PRTPayment clone() throws CloneNotSupportedException {
        PRTPayment temp = super.clone();
        // A null or empty list is left as is, so an empty list stays shared between the original
        // and the copy.
        if (temp.paymentItems != null && temp.paymentItems.size() > 0) {
            List<PRTPaymentItem> newItems = new ArrayList<>();
            for (PRTPaymentItem item : temp.paymentItems) {
                // Object.clone keeps each item's runtime type but shares its discount list with
                // the original.
                newItems.add(item.clone());
            }
            temp.paymentItems = newItems;
        }
        return temp;
    }



    @Override
    public boolean isSame(PRTPayment prtPayment) {

        return true;
    }
}
