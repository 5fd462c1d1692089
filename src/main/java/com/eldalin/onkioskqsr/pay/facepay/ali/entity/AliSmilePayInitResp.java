package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

/**
 * Ali刷脸初始化响应，status 为 1000 表示成功
 */
public class AliSmilePayInitResp {
    public int status;
    public String message;
    private AliSmilePayInitData content;

    public AliSmilePayInitData getContent() {
        return content;
    }
}
