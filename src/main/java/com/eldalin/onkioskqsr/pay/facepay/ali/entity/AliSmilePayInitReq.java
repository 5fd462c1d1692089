package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

/**
 * Ali刷脸初始化请求参数
 */
public class AliSmilePayInitReq {
    public Integer source; //1平板，2Phone
    public String zimmetainfo; //刷脸SDK采集的设备元信息
    public Long brandId; //品牌id
    public Long shopId; //门店id
}
