/*
 * Serializable payment record with a uuid, a type code, three money amounts and its payment items.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 支付单
 */
public class NPaymentReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    /**
     * A raw Integer code, not an enum, so nothing here limits its value.
     */
    private Integer paymentType;

    /**
     * The three BigDecimal amounts are independent, and nothing here derives one from another, so
     * the caller keeps them consistent. Compare them with compareTo, because equals treats 29.5
     * and 29.50 as unequal.
     */
    private BigDecimal receivableAmount;

    private BigDecimal exemptAmount;

    private BigDecimal actualAmount;

    /**
     * The setter stores the given list without copying it, and the field is null until set.
     */
    private List<PaymentItem> paymentItemList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(BigDecimal receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public BigDecimal getExemptAmount() {
        return exemptAmount;
    }

    public void setExemptAmount(BigDecimal exemptAmount) {
        this.exemptAmount = exemptAmount;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public List<PaymentItem> getPaymentItemList() {
        return paymentItemList;
    }

    public void setPaymentItemList(List<PaymentItem> paymentItemList) {
        this.paymentItemList = paymentItemList;
    }
}
