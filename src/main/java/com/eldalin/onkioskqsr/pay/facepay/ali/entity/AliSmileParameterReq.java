/*
 * Request body naming the app source, which defaults to "pos", plus brand and shop ids; toString
 * renders all three fields on one line.
 */
package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

/**
 * Ali刷脸支付请求参数
 */
public class AliSmileParameterReq {
    public String source = "pos"; //可用于标识应用来源
    public Long brandId; //品牌id
    public Long shopId;//门店id

    public AliSmileParameterReq() {}

    @Override
    public String toString() {
        return "AliSmileParameterReq{" +
                "source='" + source + '\'' +
                ", brandId=" + brandId +
                ", shopId=" + shopId +
                '}';
    }
}
