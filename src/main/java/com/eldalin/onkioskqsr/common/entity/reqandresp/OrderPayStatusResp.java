/*
 * Serializable payment-status snapshot for an order. It holds status codes, payment records, their
 * items and item extras, and member stored-value balances. Each is a separate list with no link
 * between entries beyond what the elements themselves carry, and any list may be null when the
 * sender leaves it unset.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItemExtra;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单支付状态：支付状态（3 已支付）、支付单和支付项，会员储值卡余额
 */
public class OrderPayStatusResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A list of raw Integer codes rather than one status; the same codes appear in TradePayStatus,
     * where 3 is PAID.
     */
    private List<Integer> tradePayStatus;

    private List<Payment> payments;

    private List<PaymentItem> paymentItems;

    private List<PaymentItemExtra> paymentItemExtras;

    private List<MemberValuecard> memberValuecard;

    public List<Integer> getTradePayStatus() {
        return tradePayStatus;
    }

    public void setTradePayStatus(List<Integer> tradePayStatus) {
        this.tradePayStatus = tradePayStatus;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public List<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public void setPaymentItems(List<PaymentItem> paymentItems) {
        this.paymentItems = paymentItems;
    }

    public List<PaymentItemExtra> getPaymentItemExtras() {
        return paymentItemExtras;
    }

    public void setPaymentItemExtras(List<PaymentItemExtra> paymentItemExtras) {
        this.paymentItemExtras = paymentItemExtras;
    }

    public List<MemberValuecard> getMemberValuecard() {
        return memberValuecard;
    }

    public void setMemberValuecard(List<MemberValuecard> memberValuecard) {
        this.memberValuecard = memberValuecard;
    }

    /**
     * 会员储值卡余额
     */
    public static class MemberValuecard implements Serializable {
        /**
         * A static nested class with public fields and no accessors, so its values are read and
         * written directly.
         */
        private static final long serialVersionUID = 1L;

        public BigDecimal currentRealValue;
        public BigDecimal currentSendValue;
        /**
         * Held as its own field; nothing here computes it from currentRealValue or
         * currentSendValue.
         */
        public BigDecimal endValue;
    }
}
