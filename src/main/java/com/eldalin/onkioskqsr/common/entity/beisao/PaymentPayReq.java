/*
 * Bundles an order request and its payment with the operator's id and name, all set through plain
 * setters.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

import com.eldalin.onkioskqsr.common.entity.reqandresp.TradeReq;

import java.io.Serializable;

/**
 * 支付请求：订单与支付单
 */
public class PaymentPayReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * TradeReq comes from the request package, not from the order entities in this package.
     */
    private TradeReq trade;

    private Payment payment;

    /**
     * The operator id is a String here, while entity creator and updator ids are Long.
     */
    private String operateId;

    private String operateName;

    public TradeReq getTrade() {
        return trade;
    }

    public void setTrade(TradeReq trade) {
        this.trade = trade;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }
}
