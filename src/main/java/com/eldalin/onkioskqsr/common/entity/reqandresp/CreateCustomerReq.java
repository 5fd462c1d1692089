/*
 * Serializable request to register a member. It carries the brand, a login id with its type, a
 * client type and a source code, all unchecked and null until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 注册会员请求
 */
public class CreateCustomerReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brandId;

    /**
     * loginId and loginType are independent fields, with no check that they match.
     */
    private String loginId;

    private Integer loginType;

    /**
     * clientType is a String while source is an Integer code, and neither is bound to an enum
     * here.
     */
    private String clientType;

    private Integer source;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
