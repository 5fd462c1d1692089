/*
 * Holds one payment record with its amounts, paid flag, link to a related record and list of
 * payment items. Every value is stored as set. No amount is computed from the others, so the
 * caller keeps receivable, exempt and actual amounts consistent.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

import com.eldalin.onkioskqsr.common.entity.base.DataEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.PaymentType;

import java.math.BigDecimal;
import java.util.List;

/**
 * 支付单：应收、抹零、实收与支付项
 */
public class Payment extends DataEntityBase {

    private static final long serialVersionUID = 1L;

    private PaymentType paymentType;

    /**
     * Compare these BigDecimal amounts with compareTo, because equals treats 10.0 and 10.00 as
     * different.
     */
    private BigDecimal receivableAmount;

    private BigDecimal exemptAmount;

    private BigDecimal actualAmount;

    private BigDecimal faceAmount;

    /**
     * A raw Integer with no enum mapping here, and it may be null.
     */
    private Integer isPaid;

    /**
     * Server id and uuid of the record this payment belongs to; relateUuid below holds the uuid.
     */
    private Long relateId;

    private String relateUuid;

    /**
     * The list is stored and returned as the same reference, so changes to it show through the
     * getter.
     */
    private List<PaymentItem> paymentItems;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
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

    public BigDecimal getFaceAmount() {
        return faceAmount;
    }

    public void setFaceAmount(BigDecimal faceAmount) {
        this.faceAmount = faceAmount;
    }

    public Integer getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

    public Long getRelateId() {
        return relateId;
    }

    public void setRelateId(Long relateId) {
        this.relateId = relateId;
    }

    public String getRelateUuid() {
        return relateUuid;
    }

    public void setRelateUuid(String relateUuid) {
        this.relateUuid = relateUuid;
    }

    public List<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public void setPaymentItems(List<PaymentItem> paymentItems) {
        this.paymentItems = paymentItems;
    }
}
