package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

/**
 * Ali刷脸初始化结果：发起刷脸认证所需的 zimId 和初始化数据
 */
public class AliSmilePayInitData {
    public String zimId;
    public String zimInitClientData;
}
