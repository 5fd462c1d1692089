/*
 * Serializable payment request that pairs an order with one payment record; both are stored by
 * reference and start null.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.Trade;

import java.io.Serializable;

/**
 * 订单支付请求（储值、零元结算）
 */
public class NPayReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the whole Trade entity, not just its id.
     */
    private Trade tradeInfo;

    private NPaymentReq payment;

    public Trade getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(Trade tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public NPaymentReq getPayment() {
        return payment;
    }

    public void setPayment(NPaymentReq payment) {
        this.payment = payment;
    }
}
