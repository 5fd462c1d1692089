/*
 * Serializable member login request holding login id, login type, brand, commercial and client
 * type, all kept as strings behind getters and setters.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.io.Serializable;

/**
 * Description: <br> 会员登录请求
 */
public class MemberLoginReq implements Serializable {
    //登录ID
    private String loginId;
    //登录类型
    private String loginType;
    //品牌ID
    private String brandId;
    //商户ID
    private String commercialId;
    //客户端类型
    private String clientType;

    /**
     * The brand id is a String here, so this class does no numeric parsing or validation.
     */
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(String commercialId) {
        this.commercialId = commercialId;
    }

    /**
     * Returns null until setLoginId is called; nothing here checks for empty values.
     */
    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
