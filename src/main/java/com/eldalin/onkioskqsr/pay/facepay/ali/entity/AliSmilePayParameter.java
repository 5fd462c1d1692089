package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

import java.io.Serializable;

/**
 * Ali刷脸支付参数
 */
public class AliSmilePayParameter implements Serializable{
    /*合作者身份Id PID*/
    public String partnerId;
    public String appId; //支持刷脸的APPID
    public String alipayStoreId;
    /**
     * Boxed fields default to null, so unboxing sequence, memberId, payMode or payOrg needs a null
     * check first.
     */
    public Long sequence;  //服务端授权流水号
    public String merchantId;  //商户ID
    public Long memberId;  //'员工id'
    public String storeId;   //epayNo
    public Long payMode; //受理模式
    public Integer payOrg; //当前市场id
}
