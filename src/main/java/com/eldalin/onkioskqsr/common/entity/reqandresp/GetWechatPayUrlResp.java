/*
 * Response pairing the returned trade number with a payment link; both strings stay null until
 * their setters run.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class GetWechatPayUrlResp {
    /**
     * 返回交易号
     */
    private String outTradeNo;
    /**
     * 微信支付链接
     */
    private String payUrl;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

}
