/*
 * Holds third-party payment details linked to a payment item: the external transaction number,
 * channel, provider type and the item's id. It has no ORMLite annotations, so it is not mapped to
 * a table here.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

public class PaymentItemExtra {

    private String payTranNo;
    private int payChannel;
    private Long paymentItemId;

    /**
     * 微信的第三方支付，才会有值 0:关闭 1：微信支付；2：支付宝支付 （对应的数据字典标识不能修改）
     */
    private int payType;

    /**
     * 第三方支付返回的交易号
     *
     * @return
     */
    public String getPayTranNo() {
        return payTranNo;
    }

    public void setPayTranNo(String payTranNo) {
        this.payTranNo = payTranNo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public Long getPaymentItemId() {
        return paymentItemId;
    }

    public void setPaymentItemId(Long paymentItemId) {
        this.paymentItemId = paymentItemId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
