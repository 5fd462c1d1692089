/*
 * Holds one payment line: face, useful and change amounts, mode and channel ids, status codes and
 * discounts; className records the concrete type and defaults to this class's simple name.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PRTPaymentItem extends AbsPRTBaseBean<PRTPaymentItem> {

    public static final String TAG = PRTPaymentItem.class.getSimpleName();

    public BigDecimal faceAmount; // 面值

    public BigDecimal usefulAmount; // 实际金额

    public BigDecimal changeAmount; // 找零金额

    public int payModeId; // 支付方式Id

    public int payChannel = 1; // 支付渠道Id 默认是CPS，后续该字段可能去除

    public String payModeName; // 支付名称

    public Integer payStatus; // 支付状态

    public Integer paySource; // 支付来源

    public String currencySymbol; // 货币类型

    public String relateId; // 关联的流水号

    /**
     * Cloning copies only this reference, so a clone shares the same list.
     */
    public ArrayList<PRTPaymentDiscount> paymentDiscountList;//支付折扣
    /**
     * A subclass such as PRTMacaoPayItem replaces this value in its constructor.
     */
    public String className = TAG;




    public PRTPaymentItem() {
        super();
    }

    @Override
    public boolean isSame(PRTPaymentItem newPaymentItem) {
        return true;
    }
}
