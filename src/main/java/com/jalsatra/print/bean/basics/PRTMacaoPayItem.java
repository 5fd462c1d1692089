/*
 * Extends the payment item with third-party transaction ids, trade time and RCB amounts; isSame
 * defers to the parent and cloning is inherited, which keeps this runtime type.
 */
package com.jalsatra.print.bean.basics;

import java.math.BigDecimal;

public class PRTMacaoPayItem extends PRTPaymentItem {
    public static final String TAG = PRTMacaoPayItem.class.getSimpleName();
    public String payType;//支付类型
    public String transId;//支付订单号（第三方支付流水号）
    public String merchantTransId;//第三方订单号
    public String refundTransId;//第三方消费退款流水号
    public String tradeTime;//交易时间
    public BigDecimal receivableAmount;//应收支付金额（RCB）
    public BigDecimal actualAmount;//实际支付金额（RCB）
    public BigDecimal discountAmount;//折扣金额（RCB）
    public String accountType;//支付渠道
    public PRTMacaoPayItem() {
        super();
        // Runs after the parent's initializer has set className to the parent's tag, and replaces
        // it.
        className = TAG;
    }



    @Override
    public boolean isSame(PRTPaymentItem macaoPayItem) {
        return super.isSame(macaoPayItem);
    }


}
